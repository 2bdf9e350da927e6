/*
 * Robolectric tests that open the main screen on its manager tab ("pindex" 3), tap one option row,
 * and check the screen that row starts. Each test builds that screen from the Intent the main
 * screen started, using follow(), and then works its views directly. The image, scan and feedback
 * checks wait on background work, so they use idle(), which sleeps in real time and also advances
 * the main looper. LocalServers.start() runs before every test, and the scan and feedback tests
 * reach its app-store server through appStore(). The app field and the paused Choreographer are
 * the only state the tests share.
 */
package com.solsalix.amsuite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.icp.R;
import com.solsalix.amsuite.multhreaddownload.FileDownloader;
import com.solsalix.localserver.LocalServer;
import com.solsalix.localserver.LocalServers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Manager tab jobs: resources, QR scan, feedback and about, from the manager tab. */
@RunWith(RobolectricTestRunner.class)
public class ManagerToolsJobsTest {

    /**
     * The Robolectric application, set again before each test; its content resolver and system
     * services are the ones the screens under test see.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // frames wait for the clock, so the speed-up ball's endless rotation doesn't spin idle()
        ShadowChoreographer.setPaused(true);
        // Must run before any test calls LocalServers.appStore(), because the scan and feedback
        // URLs come from its base URL.
        LocalServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Advances in 100 ms slices, each a real sleep followed by the same time on the main looper,
     * so background threads can finish and post back; ms is rounded up to a whole slice: idle(250)
     * runs three slices, 300 ms, and idle(0) does nothing.
     */
    private void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Precondition: from must have started an activity, otherwise next is null and the call
     * throws; the new screen gets the very Intent that was sent, so its extras and data reach it
     * unchanged.
     */
    private Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the name in the Intent's component, and asSubclass makes the cast
        // checked before setup() runs create, start and resume.
        Activity to = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle(300);
        return to;
    }

    /** The main screen on its manager tab; taps option row pos and opens the screen it starts. */
    private Activity option(int pos) throws Exception {
        // The main screen is built fresh for each call, so no selection or scroll state carries
        // over from an earlier option().
        ActivityController<IcpMainActivity> main = Robolectric.buildActivity(IcpMainActivity.class,
                new Intent(app, IcpMainActivity.class).putExtra("pindex", 3)).setup();
        ListView options = main.get().findViewById(R.id.function_list);
        // A null view is passed, so the row listener can only go by pos.
        options.performItemClick(null, pos, 0);
        // The main screen is paused and stopped before the next screen is built, the order the
        // lifecycle has when a real screen covers it.
        main.pause().stop();
        return follow(main.get());
    }

    @Test
    public void imagesByFolderSelectAllAndDelete() throws Exception {
        // Robolectric's own media provider answers MediaStore queries: the images go in through it
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            // Only the display name is given; the paths the activity later lists are the ones the
            // provider records for these rows.
            ContentValues image = new ContentValues();
            image.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        // Option row 4 starts the screen whose gv_img grid lists image folders.
        Activity res = option(4);
        idle(500);
        GridView folders = res.findViewById(R.id.gv_img);
        // The click goes to the folder cell's title view, not to the grid item, because that
        // view's own click starts the inner screen.
        folders.getChildAt(0).findViewById(R.id.iv_imgTitle).performClick();
        Mgr_Res_ImgInnerActivity inner = (Mgr_Res_ImgInnerActivity) follow(res);
        GridView grid = inner.findViewById(R.id.gv_img_inner);
        // Both inserted images land in the one folder, so its grid holds 2.
        assertEquals(2, grid.getCount());
        // Creates an empty file at the first listed path, so the check at the end can tell that
        // the delete removed it from disk.
        File picture = onStorage((String) inner.currentImages.get(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("file://" + inner.currentImages.get(0), shadowOf(inner).getNextStartedActivity().getDataString());
        // The long-click listener is called directly with position 1; it must check that item's
        // box.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.cb_img_inner)).isChecked());
        // select all and delete sit in the top and bottom popups
        popupView(R.id.tv_mgr_selectall).performClick();
        // After select all, item 0 is checked as well as item 1.
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_img_inner)).isChecked());
        popupView(R.id.tv_mgr_res_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The grid, the file on disk and the provider's rows must all be empty after the delete.
        assertEquals(0, grid.getCount());
        assertTrue(!picture.exists());
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }

        // a video on storage: the music tab (its pager builds the video page too), then the video tab
        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, "v.mp4");
        video.put(MediaStore.Video.Media.DURATION, 61000);
        // Inserts the video row, then queries the returned Uri to read back the DATA path recorded
        // for it, and creates that file.
        try (Cursor row = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video), null, null, null, null)) {
            row.moveToFirst();
            onStorage(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        res.findViewById(R.id.tv_res_music).performClick();
        // Each tab switch gets 500 ms so the list behind it can load.
        idle(500);
        res.findViewById(R.id.tv_res_video).performClick();
        idle(500);
        ListView videos = res.findViewById(R.id.listView_video);
        assertEquals(1, videos.getCount());
        // The duration is in milliseconds: 61000 ms is 61 s, which is 1 minute 1 second, shown as
        // "01:01".
        assertEquals("01:01", ((TextView) videos.getChildAt(0).findViewById(R.id.video_duration)).getText().toString());
    }

    /**
     * Creates the parent directories and an empty file; if the file already exists, createNewFile
     * just returns false, so the same path can be passed twice.
     */
    private static File onStorage(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** A view of the popups (windows of their own) showing now. */
    private static View popupView(int id) {
        // Checks every root view the window manager holds, skipping windows not shown, so a
        // dismissed popup whose views still exist is not matched; the first match wins, and null
        // comes back when none has the id.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void qrScanBeepsAndResultDownloads() throws Exception {
        // The camera feature and mounted storage must be in place before the scan screen opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets an empty MediaInfo, so the beep player can be prepared without a
        // real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer as it is made, so the beep can be checked afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Option row 5 starts Mgr_Res_ScanActivity.
        Activity scan = option(5);
        SurfaceView preview = scan.findViewById(R.id.sv_scan_preview);
        // The callbacks are copied into a new list first, so calling surfaceCreated does not
        // iterate a list those callbacks may change.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera field is private, so reflection is the only way to reach the opened Camera
        // and its preview size.
        Field field = Mgr_Res_ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = LocalServers.appStore().getBaseUrl() + "files/chess-3.0.apk";
        // The frame is built at the camera's own preview size, so the width and height the decoder
        // assumes match the bytes it gets.
        shadowOf(camera).invokePreviewCallback(nv21(url, size.width, size.height));
        // The first player made is playing once the decode succeeds.
        assertTrue(players.get(0).isPlaying());
        Activity result = follow(scan);
        assertEquals(url, ((TextView) result.findViewById(R.id.tv_scan_result)).getText().toString());
        TextView download = result.findViewById(R.id.tv_scan_download);
        download.performClick();
        // Polls up to 100 times at about 100 ms each, stopping once the label shows the text that
        // marks the download finished.
        for (int i = 0; i < 100 && !download.getText().equals("安装"); i++) {
            idle(100);
        }
        assertEquals("安装", download.getText().toString());
        download.performClick();
        // The second click, after the download, starts an install Intent with the apk MIME type
        // and a file that is not empty.
        Intent install = shadowOf(result).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // The open button views the scanned URL itself.
        result.findViewById(R.id.tv_scan_open).performClick();
        assertEquals(url, shadowOf(result).getNextStartedActivity().getDataString());
    }

    /** A scan download stopped partway goes on from where it stopped: the whole file, and its size reached. */
    @Test
    public void scanDownloadResumesWhereItStopped() throws Exception {
        String url = LocalServers.appStore().getBaseUrl() + "files/chess-3.0.apk";
        // The served apk is read straight from the server's data directory, to compare with what
        // ends up on disk.
        byte[] whole = Files.readAllBytes(new File(LocalServer.dataDir(), "files/chess-3.0.apk").toPath());
        File dir = new File(app.getFilesDir(), "AtSuite");
        // what a pause leaves: the first half on disk and its length in the download log
        new FileDownloader(app, url, dir, url, 1, url, "chess-3.0.apk", "", "", "").update(1, whole.length / 2);
        // Writes exactly the first half, so the file on disk and the logged length agree.
        Files.write(new File(dir, "chess-3.0.apk").toPath(), Arrays.copyOf(whole, whole.length / 2));
        // Built with the same arguments as the downloader that logged the half length.
        FileDownloader resumed = new FileDownloader(app, url, dir, url, 1, url, "chess-3.0.apk", "", "", "");
        // download must return the full length; the progress listener does nothing.
        assertEquals(whole.length, resumed.download((size, going) -> { }));
        // The file on disk must end up byte for byte equal to the served apk.
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, "chess-3.0.apk").toPath()));
    }

    /** A preview frame showing a QR code of text: its NV21 luminance plane, the colour planes grey. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The writer scales the code to fill width by height pixels.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds a full-size luminance plane followed by interleaved colour samples at a
        // quarter of the resolution, half as many bytes again; 640 by 480 gives 307200 + 153600 =
        // 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // In the luminance plane, index i is pixel x = i % width, y = i / width: a set module
            // is 0 (black), any other pixel 255 (white); every byte after that plane is 128, the
            // middle of the colour range, so the frame is grey.
            frame[i] = i < width * height && code.get(i % width, i / width) ? 0 : (byte) (i < width * height ? 255 : 128);
        }
        return frame;
    }

    @Test
    public void feedbackNeedsNetworkThenReachesServer() throws Exception {
        // Option row 8 starts FeedBackActivity.
        Activity feedback = option(8);
        EditText content = feedback.findViewById(R.id.edit);
        TextView submit = feedback.findViewById(R.id.action_query);
        // Submit stays disabled while the text is empty and turns enabled once text is entered.
        assertTrue(!submit.isEnabled());
        content.setText("slow start");
        assertTrue(submit.isEnabled());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline check.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the submit must stop at the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit.performClick();
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.suite_no_net), R.id.content));
        shadowOf(cm).setActiveNetworkInfo(online);
        submit.performClick();
        // Waits up to 50 rounds for the server to record a post to Feedback/backMsg, then 300 ms
        // more so the reply can reach the main thread.
        for (int i = 0; i < 50 && LocalServers.appStore().received("Feedback/backMsg").isEmpty(); i++) {
            idle(100);
        }
        idle(300);
        assertTrue(LocalServers.appStore().received("Feedback/backMsg").get(0).contains("slow start"));
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.suite_feedback_success), R.id.content));
        // After the reply, feedbackDialog must no longer be showing.
        assertTrue(!((FeedBackActivity) feedback).feedbackDialog.isShowing());
    }

    @Test
    public void aboutLinksOpenInBrowser() throws Exception {
        // Option row 9 starts the about screen.
        Activity about = option(9);
        about.findViewById(R.id.about_weibo).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link leaves the app as an ACTION_VIEW Intent whose data starts with "http".
        assertTrue(link.getDataString().startsWith("http"));
        about.findViewById(R.id.action_back).performClick();
        assertTrue(about.isFinishing());
    }
}
