/*
 * Lists the device's audio files and lets the user play them inline, view details, delete or open
 * them, and set one as ringtone or notification sound. onCreateView builds the settings dialog,
 * detail dialog and popup once, then starts MyThread, which loads songs through SongInfoUtils off
 * the main thread and posts message 1 to MyHandler to bind the list. One MediaPlayer serves every
 * row; pstPlay and currentMediaView mark the playing row, and music_stop clears both. itemClick
 * holds the row the popup or settings dialog acts on, so it must be set before any of those
 * actions run.
 */
package com.solsalix.amsuite;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.data.AddUserAction;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.FileUtil;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.SongInfoUtils;
import com.solsalix.amsuite.widget.CommonToast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class Frg_Mgr_Res_Music extends Fragment implements View.OnKeyListener{

	/**
	 * Hosting activity, captured in onCreate; used for resources, toasts, the content resolver and
	 * the adapter's inflater.
	 */
	private Context context;
	private ListView listView;
	/**
	 * Filled on the loader thread; the adapter holds this same list object, so removals in the
	 * delete action show after notifyDataSetChanged.
	 */
	private List<Song> songList;
	private ListAdapter adapter;

	private TextView loading;

	/**
	 * Shared by every row; music_stop resets it to idle so a new data source can be set for the
	 * next file.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Path of the last row whose settings button or play icon was tapped, set by setMusicPath and
	 * read by musicPlay.
	 */
	private String musicPath = "";
	/**
	 * Row index used by the popup and settings dialog actions; written both by item clicks and by
	 * setMusicPath.
	 */
	private int itemClick = -1;
	
	private AddUserAction addaction;
	// 音乐播放时候自带的button
	private ImageView currentMediaView;
	private MyHandler handler;
	/**
	 * Set to false by the loader thread when no songs are found; MyHandler then shows the
	 * empty-state text instead of the list.
	 */
	private boolean isLoad = true;

	/**
	 * Static so the static MyHandler can hide the wait panel directly; reassigned on each
	 * onCreateView.
	 */
	private static LinearLayout rl_music_wait;
	private TextView tv_content;

	private View view;
	private LayoutInflater inflater ;

	private View dialogView;
	private Dialog dialog_setting;
	private TextView tv_music_dlg_cancle;
	
	private Mgr_ResActivity mgr_ResActivity;
	
	// 弹出窗口
	private PopupWindow popupWindow;
	private View popupWindowView;
	
	private TextView tv_detail;
	private TextView tv_del;
	private TextView tv_open;
	private TextView tv_music_detail_close;
	
	// 详情弹出
	private Dialog dialog_detail;
	private View dialogDetailView;
	
	/**
	 * Position of the playing row, or -1; getView uses it to give the pause icon to whichever
	 * recycled view now shows that row.
	 */
	private int pstPlay = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// The cast ties this fragment to Mgr_ResActivity; its window manager sizes the dialogs and
		// popup.
		this.mgr_ResActivity = (Mgr_ResActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater = inflater;
		view = inflater.inflate(R.layout.suite_mgr_res_music, null);
		
		tv_content = (TextView) view.findViewById(R.id.tv_music_nocontent);
		listView = (ListView) view.findViewById(R.id.listView_music);
		loading = (TextView) view.findViewById(R.id.overlay_tv);
		listView.setOnItemClickListener(new MyListItemListener());
		// Dialogs need mgr_ResActivity, which onCreate has already set.
		initDlgView(inflater);
		// Created before MyThread starts, since the thread posts its result through it.
		handler = new MyHandler(this);
		
		rl_music_wait = (LinearLayout) view.findViewById(R.id.rl_music_wait);
		
		mediaPlayer = new MediaPlayer();
		// When a file finishes, the listener resets the player and the row icon.
		mediaPlayer.setOnCompletionListener(new MediaPlayerListener());
		
		initDialogMusicDetail(inflater);
		
		adapter = new ListAdapter();
		
		// Must run before the PopupWindow is built, because it inflates popupWindowView, which the
		// window takes as content.
		musicItemAction();
		
		 // Popup width is half the display width; height wraps its content.
		 popupWindow = new PopupWindow(
					popupWindowView,
					mgr_ResActivity.getWindowManager()
					.getDefaultDisplay().getWidth() / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			
		// The wait panel stays until MyHandler receives message 1.
		rl_music_wait.setVisibility(View.VISIBLE);
		new MyThread().start();
		return view;
	}

	/**
	 * Builds the bottom settings dialog once; cancel, ringtone and notification each get a
	 * ButtonListener, which picks the action from the view id.
	 */
	private void initDlgView(LayoutInflater inflater) {
		dialogView = inflater.inflate(R.layout.mgr_res_music_dlg, null);
		dialog_setting = new Dialog(mgr_ResActivity,R.style.dialog_music);
		dialog_setting.setContentView(dialogView);
		tv_music_dlg_cancle = (TextView) dialogView.findViewById(R.id.tv_music_dlg_cancle);
		tv_music_dlg_cancle.setOnClickListener(new ButtonListener());
		RelativeLayout rl_music_ringtone = (RelativeLayout) dialogView.findViewById(R.id.rl_music_ringtone);
		rl_music_ringtone.setOnClickListener(new ButtonListener());
		RelativeLayout rl_music_notification = (RelativeLayout) dialogView
				.findViewById(R.id.rl_music_notification);
		rl_music_notification.setOnClickListener(new ButtonListener());
	}

	/**
	 * Detail dialog is built once and refilled by dialogDetailShow each time it opens.
	 */
	private void initDialogMusicDetail(LayoutInflater inflater) {
		dialogDetailView = inflater.inflate(R.layout.suite_mgr_res_music_dlg_detail, null);
		tv_music_detail_close = (TextView) dialogDetailView.findViewById(R.id.tv_music_detail_close);
		dialog_detail = new Dialog(mgr_ResActivity, R.style.dialog_music);
		tv_music_detail_close.setOnClickListener(new ButtonListener());
		dialog_detail.setContentView(dialogDetailView);
	}

	/**
	 * 获取数据
	 * @param v
	 */
	private void initListViewData(View v){
		// Called from MyThread, so the song query runs off the main thread; songList is replaced,
		// not merged.
		SongInfoUtils songInfoUtils = new SongInfoUtils(context);
		songList = songInfoUtils.getResultSongsList();
	}
	
	/**
	 * popwin 每个具体item内容设置
	 */
	private void musicItemAction(){
		// Popup views are built once and reused for every row; their actions read itemClick to
		// know which song they apply to.
		popupWindowView = LayoutInflater.from(context).inflate(R.layout.suite_mgr_res_music_item_popupwin, null);
		tv_detail = (TextView) popupWindowView.findViewById(R.id.tv_detail);
		tv_del = (TextView) popupWindowView.findViewById(R.id.tv_del);
		tv_open = (TextView) popupWindowView.findViewById(R.id.tv_open);
		tv_detail.setOnClickListener(new ButtonListener());
		tv_del.setOnClickListener(new ButtonListener());
		tv_open.setOnClickListener(new ButtonListener());
	}
	
	
	/**
	 * 得到listView适配器
	 */
	public ListAdapter getAdapter() {
		return this.adapter;
	}
	/**
	 * 
	 * @ClassName: MyHandler
	 * @Description: 主线程消息处理
	 */
	static class MyHandler extends Handler {
		/**
		 * Weak so a queued message does not keep a destroyed fragment alive; messages for a
		 * collected fragment are dropped.
		 */
		private final WeakReference<Frg_Mgr_Res_Music> ref;

		public MyHandler(Frg_Mgr_Res_Music frg) {
			ref = new WeakReference<Frg_Mgr_Res_Music>(frg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Frg_Mgr_Res_Music frg = ref.get();
			if (frg != null) {
				switch (msg.what) {
				case 1: // Init LiskView;
					rl_music_wait.setVisibility(View.INVISIBLE);
					// isLoad and songList were written on the loader thread before sendMessage, so
					// their values are visible here.
					if (frg.isLoad) {
						frg.getAdapter().setAppList(frg.songList);
						frg.listView.setAdapter(frg.getAdapter());
						frg.listView.setVisibility(View.VISIBLE);
					} else {
						frg.tv_content.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 
	 * @ClassName: MyThread
	 * @Description: 执行数据初始化(非主线程)
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			// The message is sent only after loading, so the handler always runs with songList
			// already assigned.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			initListViewData(view);
			// With 0 songs, isLoad flips to false and the handler shows tv_content instead of the
			// list.
			if (songList.size() == 0) {
				isLoad = false;
			}

			handler.sendMessage(msg);
		}
	}

	/**
	 * 播放音乐
	 */
	private void musicPlay(){

		Uri mUri = Uri.parse(musicPath);
		
		try {
			// Errors here are only printed; a player left without a source then fails in prepare
			// below, and music_stop resets the row.
			mediaPlayer.setDataSource(musicPath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Toggle: an idle player is prepared and started from the beginning with the pause icon
		// shown; a playing one is stopped and reset.
		if (!mediaPlayer.isPlaying()) {
			try {
				// prepare is synchronous, so the UI thread waits until the file is ready.
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				music_stop();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				music_stop();
				return;
			}
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			// currentMediaView was set by the icon click just before musicPlay.
			if (currentMediaView != null) {
				currentMediaView.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.media_audio_pause));
			}
		} else {
			mediaPlayer.stop();
			music_stop();
		}
	}

	/**
	 * 停止播放音乐
	 */
	private void music_stop(){
		// Reset returns the player to idle; then the play icon is restored and the playing markers
		// cleared, so currentMediaView must be non-null when this runs.
		mediaPlayer.reset();
		currentMediaView.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.media_audio_play));
		currentMediaView = null;
		pstPlay = -1;
	}
	
	
	
	/**
	 * 初始化dialog
	 */
	private void initDialog(){
		// Shown first, then its window styled: bottom-anchored, display width minus 20 and one
		// third of display height, e.g. 1080x1920 gives 1060x640.
		dialog_setting.show();
		Window mWindow = dialog_setting.getWindow();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mWindow.setWindowAnimations(R.style.dlg_music_window_style);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = mgr_ResActivity.getWindowManager()
				.getDefaultDisplay().getWidth() - 20;
		lp.height = mgr_ResActivity.getWindowManager()
				.getDefaultDisplay().getHeight()/3;
		mWindow.setAttributes(lp);
	}
	
	
	private void setMusicPath(View v) {
		// The tag set in getView holds the row position; both itemClick and musicPath follow it.
		itemClick = (Integer) v.getTag();
		musicPath = songList.get(itemClick).getmFilePath();
	}

	/**
	 * MediaPlayer监听器
	 * 
	 * @ClassName: MediaPlayerListener
	 * @Description: 当音乐播放完成后执行监听事件
	 */
	class MediaPlayerListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			music_stop();
		}
	}

	/**
	 * 
	 * @ClassName: ListAdapter
	 * @Description: 适配器
	 */
	class ListAdapter extends BaseAdapter {
		/**
		 * Built from the fragment's context when the adapter is created in onCreateView.
		 */
		LayoutInflater inflater = LayoutInflater.from(context);
		List<Song> list;

		public ListAdapter() {
			super();
		}

		/**
		 * Must be called before the list is bound, since getCount reads list.size().
		 */
		public void setAppList(List<Song> songList) {
			this.list = songList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids shift when a row is deleted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child lookups run once per inflated row; recycled rows reuse the ViewHolder stored
			// in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.suite_mgr_res_music_item,
						null);
				holder = new ViewHolder();
				holder.iv_appIcon = (ImageView) convertView
						.findViewById(R.id.music_icon);
				holder.tv_appName = (TextView) convertView
						.findViewById(R.id.music_name);
				holder.tv_appSize = (TextView) convertView
						.findViewById(R.id.music_size);
				holder.rl_setting = (RelativeLayout) convertView
						.findViewById(R.id.rl_music_settings);
				holder.tv_timeDuration = (TextView) convertView
						.findViewById(R.id.music_duration);
				convertView.setPadding(0, 5, 0, 5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_appName.setText(list.get(position).getmFileName());
			holder.tv_appSize.setText(list.get(position).getmFileSize());
			holder.tv_timeDuration.setText(FileUtil
					.getDurationTime(songList.get(position).getmDuration()));
			// Each listener picks its action from the view id; the row position travels in the
			// tags set below.
			holder.rl_setting.setOnClickListener(new ButtonListener());
			holder.iv_appIcon.setOnClickListener(new ButtonListener());
			
			// Recycled views may carry another row's icon, so both branches set it; the playing
			// row also repoints currentMediaView at the view now on screen.
			if (position == pstPlay){
				holder.iv_appIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.media_audio_pause));
				currentMediaView = holder.iv_appIcon;
			}else{
				holder.iv_appIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.media_audio_play));
			}
			// Read back by setMusicPath and by the play branch of ButtonListener.
			holder.iv_appIcon.setTag(position);
			holder.rl_setting.setTag(position);
			holder.filePath = list.get(position).getmFilePath();
			
			return convertView;
		}
	}


	/**
	 * 
	 * @ClassName: MyListItemListener
	 * @Description: ListView里面的每一项点击的时候 弹出窗口
	 */
	class MyListItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			
			final int sdk = android.os.Build.VERSION.SDK_INT;
			// Recorded before the popup shows, so detail, delete and open act on this row.
			itemClick = position;
			// Rows whose top is within twice their height of the list top get the popup below;
			// others get it above. Example: height 100, top 150 gives 150 <= 200, below; top 300
			// gives y offset -215 from the row bottom, above the row.
			if (view.getTop() <= view.getHeight() * 2) {
				if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
					popupWindowView.setBackgroundResource(R.drawable.apppopwin_slider_background_up);
				} else {
					popupWindowView.setBackgroundResource(R.drawable.apppopwin_slider_background_up);
				}
				popupWindow.setContentView(popupWindowView);
				popupWindow.setAnimationStyle(R.style.Animation_PopList);
				popupWindow.showAsDropDown(view, 20, 0);
			} else {
				if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
					popupWindowView.setBackgroundResource(R.drawable.apppopwin_slider_background_down);
				} else {
					popupWindowView.setBackgroundResource(R.drawable.apppopwin_slider_background_down);
				}
				popupWindow.setContentView(popupWindowView);
				popupWindow
						.setAnimationStyle(R.style.Animation_PopList_reverse);
				popupWindow.showAsDropDown(view, 20,
						view.getHeight() * -2 - 15);
			}

		}
	}
	
	/**
	 * 具体按钮监听器
	 * @ClassName: ButtonListener 
	 */
	class ButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// One listener class serves list rows, the settings dialog, the detail dialog and the
			// popup.
			switch (v.getId()) {
			case R.id.rl_music_settings:
				// Records row and path, then shows the bottom dialog from which ringtone or
				// notification is chosen.
				setMusicPath(v);
				initDialog();
				break;
			case R.id.rl_music_ringtone:
				// Acts on itemClick set by the settings button, then logs a user action of type 2
				// with the label string.
				Frg_Mgr_Res_Music.this.setMyRingtone(itemClick);
				dialog_setting.dismiss();
				// Created lazily with the application context, then reused for later actions.
				if(addaction == null){
					addaction = new AddUserAction(getActivity().getApplicationContext());
				}
				addaction.addUserAction(
						2, 
						getResources().getString(R.string.set_phone), 
						"");
				break;
			case R.id.rl_music_notification:
				Frg_Mgr_Res_Music.this.setMyNotification(itemClick);
				dialog_setting.dismiss();
				if(addaction == null){
					addaction = new AddUserAction(getActivity().getApplicationContext());
				}
				addaction.addUserAction(
						2, 
						getResources().getString(R.string.set_message), 
						"");
				break;
			case R.id.tv_music_dlg_cancle:
				dialog_setting.dismiss();
				break;
			case R.id.tv_music_detail_close:
				dialog_detail.dismiss();
				break;
				
				
			case R.id.music_icon:
				
				setMusicPath(v);
				ImageView iv = (ImageView) v;
				
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.Leeyl("currentMediaView:" + currentMediaView);
					AmSuiteLog.Leeyl("imageView:" + iv);
				}
				// Another row was playing: stop and reset it first so one row at most shows pause;
				// tapping the same row lets musicPlay toggle it off.
				if (currentMediaView != null && !currentMediaView.equals(iv)) {
					mediaPlayer.stop();
					music_stop();
				}

				// Set before musicPlay; music_stop restores -1 on stop, completion or failure.
				pstPlay = (Integer)iv.getTag();
				currentMediaView = iv;
				
				musicPlay();
				break;
				
			case R.id.tv_del:
				// Shown before the deletion result is known.
				Toast.makeText(context, "删除", Toast.LENGTH_LONG).show();
				File file = new File(songList.get(itemClick).getmFilePath());
				// A file that no longer exists still has its row removed; only a failed delete of
				// an existing file keeps the row.
				if(file.exists()){
					if(!file.getAbsoluteFile().delete()){
						popupWindow.dismiss();
						CommonToast.makeText_2(context, "删除失败", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				System.gc();
				// Keeps pstPlay on the playing song as rows shift up: playing 5, deleting 2 gives
				// 4.
				if (itemClick < pstPlay) {
					pstPlay--;
				}
				// The adapter holds the same list object, so notifyDataSetChanged redraws without
				// the removed row.
				songList.remove(itemClick);
				adapter.setAppList(songList);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				break;
			case R.id.tv_detail:
				dialogDetailShow();
				popupWindow.dismiss();
				break;
			case R.id.tv_open:
				Intent it = new Intent(Intent.ACTION_VIEW);
				// The URI is a file URI of the path, and the type is fixed to audio/mp3.
				// The activity starts only if at least one app handles the intent.
				Uri uri = Uri.fromFile(new File(songList.get(itemClick).getmFilePath()));
				it.setDataAndType(uri, "audio/mp3");
				if(LocalAppUtil.handleIntentCount(context, it) > 0){
					startActivity(it);
				}else{
					CommonToast.makeText_2(context, "没有打开此文件的应用", Toast.LENGTH_SHORT).show();
				}
				popupWindow.dismiss();
				break;

			default:
				break;
			}
		}
		
		/**
		 * 详情弹窗显示
		 */
		private void dialogDetailShow(){
			// Fields are filled from the itemClick row: creation time comes from FileUtil.getTime
			// on the path and the type is prefixed with "audio/"; the window is centred at display
			// width minus 20.
			TextView tv_songUser = (TextView) dialogDetailView.findViewById(R.id.tv_songUser);
			TextView tv_songAlbum = (TextView) dialogDetailView.findViewById(R.id.tv_songAlbum);
			TextView tv_songCreateTime = (TextView) dialogDetailView.findViewById(R.id.tv_songCreateTime);
			TextView tv_songDuration = (TextView) dialogDetailView.findViewById(R.id.tv_songDuration);
			TextView tv_songPath = (TextView) dialogDetailView.findViewById(R.id.tv_songPath);
			TextView tv_songSize = (TextView) dialogDetailView.findViewById(R.id.tv_songSize);
			TextView tv_songType = (TextView) dialogDetailView.findViewById(R.id.tv_songType);
			TextView tv_songName = (TextView) dialogDetailView.findViewById(R.id.songName);
			tv_songUser.setText(songList.get(itemClick).getmSinger());
			tv_songAlbum.setText(songList.get(itemClick).getmAlbum());
			tv_songCreateTime.setText(FileUtil.getTime(songList.get(itemClick).getmFilePath()));
			tv_songDuration.setText(FileUtil.getDurationTime((songList.get(itemClick).getmDuration())));
			tv_songPath.setText(songList.get(itemClick).getmFilePath());
			tv_songSize.setText(songList.get(itemClick).getmFileSize());
			tv_songType.setText("audio/"+songList.get(itemClick).getmFileType());
			tv_songName.setText(songList.get(itemClick).getmFileName());
			dialog_detail.show();
			Window mWindow = dialog_detail.getWindow();
			mWindow.setGravity(Gravity.CENTER);
			mWindow.setWindowAnimations(R.style.dlg_music_from_top_window_style);
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.width = mgr_ResActivity.getWindowManager()
					.getDefaultDisplay().getWidth() - 20;
			mWindow.setAttributes(lp);
		}
	}
/** 
* 设置为来电铃声 
*  
* @param position 
* 歌曲在列表中的位置 
*/ 
	public void setMyRingtone(int position) {
		// Inserts a new MediaStore row for the file flagged only as ringtone, then makes the
		// returned URI the default ringtone; getContentUriForPath picks the content table from the
		// path.
		File sdfile = new File(songList.get(position).getmFilePath());
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(sdfile
		.getAbsolutePath());
		Uri newUri2 = context.getContentResolver().insert(uri2, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
		RingtoneManager.TYPE_RINGTONE, newUri2);
		CommonToast.makeText_2(context, "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
    }
	
	/** 
	 * 设置为短信铃声 
	 *  
	 * @param position 
	 * 歌曲在列表中的位置 
	 */ 
		public void setMyNotification(int position) {
			// Same steps as setMyRingtone, but flags the row as notification only and sets
			// TYPE_NOTIFICATION.
			File sdfile = new File(songList.get(position).getmFilePath());
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			
			Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(sdfile
			.getAbsolutePath());
			Uri newUri2 = context.getContentResolver().insert(uri2, values);
			RingtoneManager.setActualDefaultRingtoneUri(context,
			RingtoneManager.TYPE_NOTIFICATION, newUri2);
			CommonToast.makeText_2(context, "设置短信铃声成功！", Toast.LENGTH_SHORT).show();
			 
		}
		
		/** 
		 * 设置为闹钟铃声 
		 *  
		 * @param position 
		 * 歌曲在列表中的位置 
		 */ 
			public void setMyAlarm(int position) {
				// Same steps as setMyRingtone, but flags the row as alarm only and sets
				// TYPE_ALARM.
				File sdfile = new File(songList.get(position).getmFilePath());
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				 
				Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(sdfile
				.getAbsolutePath());
				Uri newUri2 = context.getContentResolver().insert(uri2, values);
				RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_ALARM, newUri2);
				CommonToast.makeText_2(context, "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
			}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Windows are dismissed so they do not outlive the activity window; the player is then
		// released and cannot be used again.
		if (dialog_setting != null) {
			dialog_setting.dismiss();
		}
		if (dialog_detail != null) {
			dialog_detail.dismiss();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		mediaPlayer.release();
		
		if (adapter != null){
			adapter = null;
		}
		if (songList != null){
			// The adapter shares this list object, so clearing it also empties the adapter's data.
			songList.clear();
			songList = null;
		}
		if (mediaPlayer != null){
			mediaPlayer = null;
		}
	}


	int flag = 0;
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves key events to default handling.
		return false;
	}
	
	
	private void settingRingertone(String path){
		ContentValues cv = new ContentValues();
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		// Looks up the existing MediaStore row by its DATA path instead of inserting a new one.
		Cursor cursor = getActivity().getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA+"=?", new String[]{path}, null);
		if (cursor.moveToFirst() && cursor.getCount() > 0){
			// Reads the first column of the matched row as its id, later appended to the content
			// URI.
			String _id = cursor.getString(0);
			
			cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			cv.put(MediaStore.Audio.Media.IS_ALARM, true);
			cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
			
			// Flags the row as alarm only, then points the default alarm at the content URI plus
			// that id.
			getActivity().getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA+"=?", new String[]{path});
			Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
			RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);
		}
	}

}
