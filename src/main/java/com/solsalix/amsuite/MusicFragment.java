/*
 * Lists audio files and lets the user play one, set it as the ringtone, notification or alarm
 * sound, or open a per-row popup. b(Bundle) stores the host activity. a(...) then inflates the
 * list, the ringtone and detail dialogs and the popup, creates the single MediaPlayer, and starts
 * MusicPlayThread behind a visible loading view. The static helpers work on selection state that
 * listeners share: selectMusic records the tapped row and its path, and togglePlay starts or stops
 * that path. s() dismisses the windows and releases the player, after which the player can't be
 * reused.
 */
package com.solsalix.amsuite;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.log.AudioLoader;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Music list with one MediaPlayer, a ringtone dialog, a detail dialog and a per-row popup.
 * playingIndex and clickedPosition are -1 while no row is chosen.
 */
public final class MusicFragment extends Fragment
  implements View.OnKeyListener
{
  private TextView cancelText;
  Context context;
  Mgr_ResActivity activity;
  MusicListAdapter adapter;
  private TextView deleteText;
  private View dialogView;
  Dialog detailDialog;
  View detailView;
  private TextView detailCloseText;
  private TextView detailText;
  int playingIndex = -1;
  /**
   * Path of the chosen track, taken from the row's AppInfo description; empty until selectMusic
   * runs.
   */
  String playingPath = "";
  View popupView;
  PopupWindow popup;
  MediaPlayer player;
  /**
   * Icon of the row now playing; togglePlay switches it to the pause image and resetPlayer
   * switches it back to play.
   */
  ImageView playingIcon;
  int clickedPosition = -1;
  private TextView openText;
  View rootView;
  ListView listView;
  TextView emptyText;
  MusicHandler imageLoader;
  List musicList;
  /**
   * Starts true; disableAutoPlay is the only shown code that changes it.
   */
  boolean autoPlay = true;
  /**
   * Static, so the latest a(...) call on any instance decides which layout it points to.
   */
  static LoadingLayout loadingLayout;
  Dialog ringtoneDialog;
  UserActionStore dialog;

  /**
   * Returns the player to its idle state so that setDataSource can be called again, and clears the
   * row selection. playingIcon must be non-null here, because it is updated before it is cleared.
   */
  final void resetPlayer()
  {
    this.player.reset();
    this.playingIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.suite_media_audio_play));
    this.playingIcon = null;
    this.playingIndex = -1;
  }

  /**
   * The view's tag must be an Integer row index into musicList. The row's AppInfo description is
   * the file path that is later passed to setDataSource.
   */
  static void selectMusic(MusicFragment fragment, View view)
  {
    fragment.clickedPosition = ((Integer)view.getTag()).intValue();
    fragment.playingPath = ((AppInfo)fragment.musicList.get(fragment.clickedPosition)).getDescription();
  }

  /**
   * Always clears autoPlay and returns false, whatever flag is passed.
   */
  static boolean disableAutoPlay(MusicFragment fragment, boolean flag)
  {
    fragment.autoPlay = false;
    return false;
  }

  /**
   * Replaces musicList with a fresh scan. The adapter isn't updated here, so callers must refresh
   * it before the list on screen changes.
   */
  static void reloadMusicList(MusicFragment fragment, View view)
  {
    fragment.musicList = new AudioLoader(fragment.context).loadSongs();
  }

  static void showRingtoneDialog(MusicFragment fragment)
  {
    fragment.ringtoneDialog.show();
    Window window = fragment.ringtoneDialog.getWindow();
    // bottom, centred horizontally
    window.setGravity(81);
    window.setWindowAnimations(R.style.dlg_music_window_style);
    // The window is adjusted after show(). Its width is the display width less 20 pixels and its
    // height a third of the display height, for example 1060 by 640 on a 1080 by 1920 screen.
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = fragment.activity.getWindowManager().getDefaultDisplay().getWidth() - 20;
    params.height = fragment.activity.getWindowManager().getDefaultDisplay().getHeight() / 3;
    window.setAttributes(params);
  }

  // Starts the selected track, or stops it if the player is already playing.
  static void togglePlay(MusicFragment fragment)
  {
    Uri.parse(fragment.playingPath);
    try
    {
      // MediaPlayer accepts a data source only while idle. Failures here are printed and the
      // method continues, so the later prepare() decides whether playback happens.
      fragment.player.setDataSource(fragment.playingPath);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // When not playing, the player prepares synchronously, rewinds and starts. A failed prepare
    // resets the player and returns without starting.
    if (!fragment.player.isPlaying())
    {
      try
      {
        fragment.player.prepare();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
        fragment.resetPlayer();
        return;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        fragment.resetPlayer();
        return;
      }
      fragment.player.seekTo(0);
      fragment.player.start();
      // playingIcon may still be null here, so the pause image is applied only when a row icon is
      // known.
      if (fragment.playingIcon != null)
        fragment.playingIcon.setImageDrawable(fragment.context.getResources().getDrawable(R.drawable.suite_media_audio_pause));
    }
    else
    {
      // When already playing, the player stops, and resetPlayer then restores the play icon and
      // clears playingIndex.
      fragment.player.stop();
      fragment.resetPlayer();
    }
  }

  public final MusicListAdapter getAdapter()
  {
    return this.adapter;
  }

  @Override
  public final View a(LayoutInflater inflater, ViewGroup container)
  {
    // Relies on activity and context having been set by b(Bundle), because the dialogs, the popup
    // and the popup inflater use them.
    this.rootView = inflater.inflate(R.layout.suite_mgr_res_music, null);
    this.listView = ((ListView)this.rootView.findViewById(R.id.listView_music));
    this.emptyText = ((TextView)this.rootView.findViewById(R.id.tv_music_nocontent));
    this.listView.setOnItemClickListener(new MusicItemClickListener(this));
    this.dialogView = inflater.inflate(R.layout.suite_mgr_res_music_dlg, null);
    this.ringtoneDialog = new Dialog(this.activity, R.style.dialog_music);
    this.ringtoneDialog.setContentView(this.dialogView);
    this.cancelText = ((TextView)this.dialogView.findViewById(R.id.tv_music_dlg_cancle));
    // The cancel text, the three tone rows, the detail close text and the three popup items each
    // get their own MusicActionListener bound to this fragment.
    this.cancelText.setOnClickListener(new MusicActionListener(this));
    ((RelativeLayout)this.dialogView.findViewById(R.id.rl_music_ringtone)).setOnClickListener(new MusicActionListener(this));
    ((RelativeLayout)this.dialogView.findViewById(R.id.rl_music_notification)).setOnClickListener(new MusicActionListener(this));
    ((RelativeLayout)this.dialogView.findViewById(R.id.rl_music_alarm)).setOnClickListener(new MusicActionListener(this));
    this.imageLoader = new MusicHandler(this);
    loadingLayout = (LoadingLayout)this.rootView.findViewById(R.id.rl_music_wait);
    // The one player that togglePlay and resetPlayer use; it is released in s().
    this.player = new MediaPlayer();
    this.player.setOnCompletionListener(new MusicCompletionListener(this));
    this.detailView = inflater.inflate(R.layout.suite_mgr_res_music_dlg_detail, null);
    this.detailCloseText = ((TextView)this.detailView.findViewById(R.id.tv_music_detail_close));
    this.detailDialog = new Dialog(this.activity, R.style.dialog_music);
    this.detailCloseText.setOnClickListener(new MusicActionListener(this));
    this.detailDialog.setContentView(this.detailView);
    this.adapter = new MusicListAdapter(this);
    this.popupView = LayoutInflater.from(this.context).inflate(R.layout.suite_mgr_res_music_item_popupwin, null);
    this.detailText = ((TextView)this.popupView.findViewById(R.id.tv_detail));
    this.deleteText = ((TextView)this.popupView.findViewById(R.id.tv_del));
    this.openText = ((TextView)this.popupView.findViewById(R.id.tv_open));
    this.detailText.setOnClickListener(new MusicActionListener(this));
    this.deleteText.setOnClickListener(new MusicActionListener(this));
    this.openText.setOnClickListener(new MusicActionListener(this));
    // Popup width is half the display width; -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for
    // its height.
    this.popup = new PopupWindow(this.popupView, this.activity.getWindowManager().getDefaultDisplay().getWidth() / 2, -2);
    this.popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
    this.popup.setTouchable(true);
    this.popup.setFocusable(true);
    // The loading view is shown before the thread starts.
    loadingLayout.setVisibility(View.VISIBLE);
    new MusicPlayThread(this).start();
    return this.rootView;
  }

  public final void setAsRingtone(int position)
  {
    // position indexes musicList, and the description is the file path. A new MediaStore row is
    // inserted with only is_ringtone true. Its Uri becomes the default for type 1,
    // RingtoneManager.TYPE_RINGTONE, and a short toast follows.
    File file = new File(((AppInfo)this.musicList.get(position)).getDescription());
    ContentValues values = new ContentValues();
    values.put("_data", file.getAbsolutePath());
    values.put("title", file.getName());
    values.put("mime_type", "audio/*");
    values.put("is_ringtone", Boolean.valueOf(true));
    values.put("is_notification", Boolean.valueOf(false));
    values.put("is_alarm", Boolean.valueOf(false));
    values.put("is_music", Boolean.valueOf(false));
    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
    Uri toneUri = this.context.getContentResolver().insert(contentUri, values);
    RingtoneManager.setActualDefaultRingtoneUri(this.context, 1, toneUri);
    CustomToast.makeText(this.context, "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
  }

  public final void setAsNotification(int position)
  {
    // Same steps as setAsRingtone, but only is_notification is true and the Uri is set for type 2,
    // RingtoneManager.TYPE_NOTIFICATION.
    File file = new File(((AppInfo)this.musicList.get(position)).getDescription());
    ContentValues values = new ContentValues();
    values.put("_data", file.getAbsolutePath());
    values.put("title", file.getName());
    values.put("mime_type", "audio/*");
    values.put("is_ringtone", Boolean.valueOf(false));
    values.put("is_notification", Boolean.valueOf(true));
    values.put("is_alarm", Boolean.valueOf(false));
    values.put("is_music", Boolean.valueOf(false));
    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
    Uri toneUri = this.context.getContentResolver().insert(contentUri, values);
    RingtoneManager.setActualDefaultRingtoneUri(this.context, 2, toneUri);
    CustomToast.makeText(this.context, "设置通知铃声成功！", Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void b(Bundle savedInstanceState)
  {
    super.b(savedInstanceState);
    // context and activity are the same host object; the cast requires the host to be a
    // Mgr_ResActivity, or a ClassCastException follows.
    this.context = getActivity();
    this.activity = ((Mgr_ResActivity)getActivity());
  }

  public final void setAsAlarm(int position)
  {
    // Same steps as setAsRingtone, with only is_alarm true and type 4, RingtoneManager.TYPE_ALARM.
    File file = new File(((AppInfo)this.musicList.get(position)).getDescription());
    ContentValues values = new ContentValues();
    values.put("_data", file.getAbsolutePath());
    values.put("title", file.getName());
    values.put("mime_type", "audio/*");
    values.put("is_ringtone", Boolean.valueOf(false));
    values.put("is_notification", Boolean.valueOf(false));
    values.put("is_alarm", Boolean.valueOf(true));
    values.put("is_music", Boolean.valueOf(false));
    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
    Uri toneUri = this.context.getContentResolver().insert(contentUri, values);
    RingtoneManager.setActualDefaultRingtoneUri(this.context, 4, toneUri);
    CustomToast.makeText(this.context, "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Returns false, so key events pass on unconsumed.
    return false;
  }

  @Override
  public final void s()
  {
    super.s();
    // Each window is dismissed only if it was created. player.release() has no such guard, so
    // a(...) must have run first.
    if (this.ringtoneDialog != null)
      this.ringtoneDialog.dismiss();
    if (this.detailDialog != null)
      this.detailDialog.dismiss();
    if (this.popup != null)
      this.popup.dismiss();
    this.player.release();
  }
}
