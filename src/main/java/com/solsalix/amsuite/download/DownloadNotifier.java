/*
 * Posts download notifications: one shared in-progress notification under id 48, titled by the
 * comma-joined app names kept in names, plus a failure (305 + id) and a completion (50 + id)
 * notification per task. On API 14 and later the in-progress one is built through the reused K in
 * builder; older versions use a Notification with a RemoteViews layout. showDownloading creates
 * builder or views and must precede updateProgress, while updateTitle and removeName do nothing
 * until manager has been fetched. clearNotification cancels id 48 and empties names.
 */
package com.solsalix.amsuite.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.K;
import android.widget.RemoteViews;

import com.solsalix.amsuite.MgrSoftActivity;
import com.solsalix.icp.R;

/**
 * 下载通知类
 * 
 */
public final class DownloadNotifier {
    /**
     * Reused for every update of id 48 on API 14 and later; null until showDownloading.
     */
    private K builder;
    private Context context;
    private NotificationManager manager;
    /**
     * Comma-joined names shown as the in-progress title; appendName, removeName and
     * clearNotification maintain it.
     */
    private StringBuilder names;
    /**
     * Pre-API-14 path: rebuilt on each showDownloading, while views is kept and reused.
     */
    private Notification notification;
    private RemoteViews views;

    public DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        this.names = new StringBuilder();
    }

    /**
     * 组合下载名称
     *
     * @param name APP名称
     * @return 如果APP名称已经存在 不操作返回 否则返回组合过的名称
     */
    private String appendName(String name) {
        // Whole names are compared. Adding "A" and then "B" gives "A,B"; adding "A" again
        // changes nothing.
        String result = names.toString();
        // Wrapping both sides in commas compares whole entries: with names "AB", the text ",AB,"
        // lacks ",A,", so A is added and the list becomes "AB,A".
        if (!("," + result + ",").contains("," + name + ",")) {
            if (names.length() > 0)
                names.append(",");
            names.append(name);
            result = names.toString();
        }
        return result;
    }

    /** 清除通知栏 */
    public final void clearNotification() {
        if (manager == null)
            manager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
        // 48 is the one id shared by every in-progress update.
        manager.cancel(48);
        names.setLength(0);
    }

    /**
     * 更新进度条
     *
     * @param progress 进度值
     */
    public final void updateProgress(int progress) {
        // Assumes showDownloading already ran on this API level, setting manager and builder or
        // views. A progress of 37 shows "37%" and fills 37 of 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.b(progress + "%");
            builder.a(100, progress, false);
            manager.notify(48, builder.a());
        } else {
            views.setTextViewText(R.id.bar_per, progress + "%");
            views.setProgressBar(R.id.bar_pg_download, 100, progress, false);
            manager.notify(48, notification);
        }
    }

    /**
     * The id is status + 305, where status is the task id from DownloadRunnable, matching
     * cancelFailure; task 12 gives 317.
     */
    public final void showFailure(int status, String name) {
        NotificationManager manager1 = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        K notification = new K(context);
        notification.c
                (name + context.getResources().getString(R.string.suite_download_exception_click_try));

        notification.a(name);
        notification.a(R.drawable.suite_icp_notify_small);
        notification.b
                (context.getResources().getString(R.string.suite_download_exception_click_try));
        notification.a(true);

        Intent intetnt = new Intent(context, MgrSoftActivity.class);
        intetnt.putExtra("showFrg", "download");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification that opens
        // MgrSoftActivity this way share one PendingIntent, whose extras are replaced by the
        // latest.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, intetnt,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.a(pintent);
        manager1.notify(status + 305, notification.a());
    }

    /**
     * Posts the completion notice under status + 50 (task 12 gives 62), then also opens the
     * installer at once.
     */
    public final void showComplete(int status, String name, String path) {
        NotificationManager manager1 =
                (NotificationManager) context.getSystemService
                        (Context.NOTIFICATION_SERVICE);
        K notification = new K(context);

        notification.c
                (name + context.getResources().getString(R.string.suite_download_ok_in));

        notification.a(name);
        notification.a(R.drawable.suite_icp_notify_small);
        notification.b
                (context.getResources().getString(R.string.suite_download_ok_in));
        notification.a(true);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is required because this context is the application context, not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.a(pendingIntent);
        manager1.notify(status + 50, notification.a());
        Context context = this.context;
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the same view directly, so installation begins without a tap on the notice.
        context.startActivity(intent2);
    }

    /**
     * 显示下载中通知栏
     *
     * @param name 当前显示的名称
     */
    public final void showDownloading(String name) {
        if (manager == null)
            manager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);

        // The title becomes every name added since the last clear, not just this one.
        name = appendName(name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (builder == null)
                builder = new K(context);

            builder.c
                    (context.getResources().getString(R.string.suite_su_download_ing));
            builder.a(name);
            builder.a(android.R.drawable.stat_sys_download);
            builder.b("0%");
            builder.a(false);
            builder.a(0, 0, true);

            Intent intent = new Intent(context, MgrSoftActivity.class);
            intent.putExtra("showFrg", "download");
            PendingIntent pintent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.a(pintent);

            manager.notify(48, builder.a());
        } else {
            // Ongoing and no-clear flags keep the user from swiping it away while downloading.
            notification = new Notification
                    (android.R.drawable.stat_sys_download, context.getResources().getString
                            (R.string.suite_su_download_ing), 0);

            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;

            if (views == null)
                views = new RemoteViews(context
                        .getPackageName(), R.layout.suite_notify_dclient_bar);

            views.setTextViewText(R.id.bar_title, name);
            // Starts with an empty bar; updateProgress later sets the maximum to 100.
            views.setProgressBar(R.id.bar_pg_download, 0, 0, false);
            views.setTextViewText(R.id.bar_per, "0%");
            notification.contentView = views;

            Intent intent = new Intent(context, MgrSoftActivity.class);
            intent.putExtra("showFrg", "download");
            PendingIntent pintent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pintent;

            manager.notify(48, notification);
        }
    }

    /**
     * Fetches manager itself, so it works before any in-progress notification exists; 305 + status
     * matches showFailure.
     */
    public final void cancelFailure(int status) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
        }
        // 取消对应的错误信息通知
        manager.cancel(305 + status);

    }

    /**
     * Adds the name to the title of the in-progress notification
     *
     * @param name Name
     */
    public final void updateTitle(String name) {
        // Without manager, the name is not even recorded; when called from
        // DownloadManager.enqueue, manager is already set because cancelFailure runs just before.
        if (manager != null) {
            name = appendName(name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (builder != null) {
                    builder.a(name);
                    manager.notify(48, builder.a());
                }
            } else {
                if (views != null && notification != null) {
                    views.setTextViewText(R.id.bar_title, name);
                    manager.notify(48, notification);
                }
            }
        }
    }

    /**
     * 50 + ids matches the id that showComplete posts under.
     */
    public final void cancelCompleted(int ids) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
        }
        // Cancel the corresponding completion notice
        manager.cancel(50 + ids);
    }

    /**
     * Remove the names of completed tasks
     *
     * @param name task completed names
     */
    public final void removeName(String name) {
        // There are three cases. With "A,B,C", removing A hits ",A," and gives "B,C"; removing C
        // matches only the trailing ",C" and gives "A,B"; removing the sole name A falls to the
        // plain replace and leaves "".
        if (manager != null) {
            String oldname = names.toString();
            // The existence of name
            if (("," + oldname + ",").contains("," + name + ",")) {
                String temp = name + ",";
                // Existence of name plus commas
                if (("," + oldname).contains("," + temp)) {
                    String result = ("," + oldname).replace("," + temp, ",").substring(1);
                    names.setLength(0);
                    names.append
                            (result);
                } else {
                    // Exists comma plus name
                    temp = "," + name;
                    if (oldname.endsWith(temp)) {
                        String result = oldname.substring(0, oldname.length() - temp.length());
                        names.setLength(0);
                        names.append(result);
                    } else {
                        // Name without commas
                        String result = oldname.replace(name, "");
                        names.setLength(0);
                        names.append(result);
                    }
                }
            }

            // An empty or blank list cancels the in-progress notice entirely; otherwise the
            // shortened title is reposted.
            String result = names.toString();

            // No names left: clear the notification
            if (result == null || result.trim().length() <= 0) {
                clearNotification();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (builder != null) {
                        builder.a(result);
                        manager.notify(48, builder.a());
                    }
                } else {
                    if (views != null && notification != null) {
                        views.setTextViewText(R.id.bar_title, result);
                        manager.notify(48, notification);
                    }
                }
            }
        }
    }
}
