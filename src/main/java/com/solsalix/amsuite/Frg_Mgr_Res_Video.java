/*
 * Lists the device's local videos and lets the user play, inspect or delete one. onCreateView
 * builds the list adapter, the row action popup and the detail dialog, then starts MyThread, which
 * loads the list through VideoInfoUtils and posts message 1 to MyHandler. MyHandler hides the wait
 * panel and either attaches the adapter or shows the no-content text. Each row shows a default
 * icon until MyTask fetches a MediaStore thumbnail in the background and stores it in an LruCache
 * keyed by row position, guarded by a lock shared with getBitmap. A row tap stores its index in
 * itemClick, and the popup's detail and delete actions then act on that index.
 */
package com.solsalix.amsuite;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.FileUtil;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.VideoInfoUtils;
import com.solsalix.amsuite.widget.CommonToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Frg_Mgr_Res_Video extends Fragment {
	private Context context;
	private Mgr_ResActivity mgr_ResActivity;
	private View view, popupWindowView, dialogDetailView;
	private TextView loading, tv_del_video, tv_detail_video,
			tv_video_detail_close,tv_video_nocontent;
	private PopupWindow popupWindow;
	/**
	 * Index into videoList of the last tapped row or play button; dialogDetailShow and the delete
	 * action both read it, so it must be set before either runs.
	 */
	private int itemClick;
	private ListView listView;
	/**
	 * Shared by getBitmap and the cache's entryRemoved callback, so a cache read never overlaps an
	 * eviction.
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * Written by MyThread from initListView's result and read by MyHandler on the main thread once
	 * message 1 arrives.
	 */
	private boolean isLoad = true; // 记录是否有本地视频文件
	private ListAdapter adapter;
	private MyHandler handler;
	private Dialog dialog_detail;
	private TextView tv_videoCreateTime, tv_videoDuration, tv_videoName,
			tv_videoPath, tv_videoSize, tv_videoType;
	private LinearLayout rl_video_wait;//等待数据加载
	/**
	 * The adapter is handed this same list object, so a removal here shows in the list after
	 * notifyDataSetChanged.
	 */
	private List<MyVideo> videoList;
	

	public List<MyVideo> getVideoList() {
		return videoList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mgr_ResActivity = (Mgr_ResActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.suite_mgr_res_video, null);
		tv_video_nocontent = (TextView) view.findViewById(R.id.tv_video_nocontent);
		rl_video_wait = (LinearLayout) view.findViewById(R.id.rl_video_wait);
		listView = (ListView) view.findViewById(R.id.listView_video);
		loading = (TextView) view.findViewById(R.id.overlay_tv);
		listView.setOnItemClickListener(new MyListItemListener());
		// Stays visible until MyHandler handles message 1.
		rl_video_wait.setVisibility(View.VISIBLE);		
		handler = new MyHandler(this);
		adapter = new ListAdapter();		
		LayoutInflater popupInflater = LayoutInflater.from(context);
		// The return value is ignored here; MyThread calls initListView again and keeps its result
		// in isLoad.
		initListView();
		initPopupWindow(popupInflater);
		initDlgDetail();
		// Started last, because run posts to handler and initListView reads adapter.list, and both
		// must already exist.
		new MyThread().start();
		return view;
	}

	private void initPopupWindow(LayoutInflater inflater) {
		popupWindowView = inflater.inflate(R.layout.mgr_res_video_item_popupwin,
				null);
		// The popup is half the display width, and its height wraps its content.
		popupWindow = new PopupWindow(popupWindowView, mgr_ResActivity
				.getWindowManager().getDefaultDisplay().getWidth() / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(),(Bitmap)null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		tv_del_video = (TextView) popupWindowView
				.findViewById(R.id.tv_del_video);
		tv_detail_video = (TextView) popupWindowView
				.findViewById(R.id.tv_detail_video);
		// Both actions share ButtonListener, which tells them apart by view id.
		tv_del_video.setOnClickListener(new ButtonListener());
		tv_detail_video.setOnClickListener(new ButtonListener());
	}

	/**
	 * Returns false when the loaded list is null or empty. Otherwise it returns true only while
	 * adapter.list is unset. For example, on a first load of 5 videos adapter.list is still null,
	 * so the result is true.
	 */
	private boolean initListView() {
		VideoInfoUtils videoInfoUtils = new VideoInfoUtils(context);
		videoList = videoInfoUtils.getList();
		if (videoList == null || videoList.size() == 0) {
			return false;
		}
		
		return adapter.list == null;		
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	// 弹出Dialog视频详情
	private void dialogDetailShow() {
		// Every field reads videoList at itemClick, so this method relies on a prior row tap.
		tv_videoName = (TextView) dialogDetailView.findViewById(R.id.videoName);
		tv_videoCreateTime.setText(FileUtil.getTime(videoList.get(itemClick)
				.getPath()));
		tv_videoDuration.setText(FileUtil
				.getDurationTime((int) videoList.get(itemClick).getDuration()));
		tv_videoPath.setText(videoList.get(itemClick).getPath());
		tv_videoSize.setText(FileUtil.getSize(videoList.get(itemClick)
				.getPath()));
		tv_videoType.setText(videoList.get(itemClick).getMimeType());
		tv_videoName.setText(videoList.get(itemClick).getDisplayName());
		dialog_detail.show();
		Window mWindow = dialog_detail.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.dlg_music_from_top_window_style);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The dialog is 20 pixels narrower than the display, and the new attributes are applied
		// after show().
		lp.width = mgr_ResActivity.getWindowManager().getDefaultDisplay()
				.getWidth() - 20;
		mWindow.setAttributes(lp);
	}

	// 视频详情初始化
	private void initDlgDetail() {
		dialogDetailView = LayoutInflater.from(context).inflate(
				R.layout.suite_mgr_res_video_dlg_detail, null);
		tv_video_detail_close = (TextView) dialogDetailView
				.findViewById(R.id.tv_video_detail_close);
		dialog_detail = new Dialog(mgr_ResActivity, R.style.dialog_music);
		tv_video_detail_close.setOnClickListener(new ButtonListener());
		dialog_detail.setContentView(dialogDetailView);
		tv_videoCreateTime = (TextView) dialogDetailView
				.findViewById(R.id.tv_videoCreateTime);
		tv_videoDuration = (TextView) dialogDetailView
				.findViewById(R.id.tv_videoDuration);
		tv_videoPath = (TextView) dialogDetailView
				.findViewById(R.id.tv_videoPath);
		tv_videoSize = (TextView) dialogDetailView
				.findViewById(R.id.tv_videoSize);
		tv_videoType = (TextView) dialogDetailView
				.findViewById(R.id.tv_videoType);
	}

	/**
	 * 获取视频缩略图
	 */
	private Bitmap getVideoThumbnail(Context context, String path) {
		Bitmap bitmap = null;
		// RGB_565 stores 2 bytes per pixel, half of ARGB_8888.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		ContentResolver cr = context.getContentResolver();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		if (null == path) {
			return null;
		}
		// Finds the MediaStore row whose DATA column equals the file path; only its _ID is needed
		// to ask for the thumbnail.
		String whereClause = MediaStore.Video.Media.DATA + " = ?";
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, whereClause,
				new String[] { path }, null);
		// When there is no match, the method returns null and the row keeps its default icon.
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		cursor.moveToFirst();
		String videoId = cursor.getString(cursor
				.getColumnIndex(MediaStore.Audio.Media._ID));
		cursor.close();
		if (videoId != null) {
			long videoIdLong = Long.parseLong(videoId);
			// MICRO_KIND requests the smallest thumbnail size MediaStore offers.
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoIdLong,
					MediaStore.Images.Thumbnails.MICRO_KIND, options);
		}
		return bitmap;
	}

	// 获取相应item的bitmap
	public Bitmap getBitmap(int position) {
		// Returns null when the position is not cached.
		Bitmap bitmap;
		lock.lock();
		bitmap = cache.get(position);
		lock.unlock();
		return bitmap;
	}

	/**
	 * Keeps its own list reference, set only through setVideoList. getCount dereferences it, so
	 * setVideoList must run before the adapter is attached.
	 */
	class ListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<MyVideo> list;
		public ListAdapter() {
			inflater = LayoutInflater.from(context);
		}
		public void setVideoList(List<MyVideo> videoList) {
			list = videoList;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when none is recycled, and its holder travels in the view's
			// tag.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.suite_mgr_res_video_item, null);
				holder = new ViewHolder();
				holder.iv_appIcon = (ImageView) convertView
						.findViewById(R.id.video_icon);
				holder.tv_appName = (TextView) convertView
						.findViewById(R.id.video_name);
				holder.tv_appSize = (TextView) convertView
						.findViewById(R.id.video_size);
				holder.tv_timeDuration = (TextView) convertView
						.findViewById(R.id.video_duration);
				holder.tv_video_play = (TextView) convertView
						.findViewById(R.id.tv_play);
				convertView.setPadding(0, 5, 0, 5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_appName.setText(list
					.get(position).getDisplayName());
			holder.tv_appSize
					.setText(FileUtil
							.getSize(videoList.get(position).getPath()));
			if (AmSuiteLog.DEBUG) {
				AmSuiteLog.Leeyl(",,,,,,,,"
						+ list.get(position).getSize());
			}
			holder.tv_timeDuration.setText(FileUtil
					.getDurationTime((int) list.get(position).getDuration()));
			// A new listener is attached on every bind, and the tag carries the row position,
			// which ButtonListener reads to choose the video to play.
			holder.tv_video_play.setOnClickListener(new ButtonListener());
			holder.tv_video_play.setTag(position);
			holder.filePath = list.get(position).getPath();
			Bitmap bm = getBitmap(position);
			// A bitmap the cache has already recycled is treated the same as a missing one.
			if (bm == null || bm.isRecycled()) {
				// The icon's tag records which position its pending load belongs to. For example,
				// a recycled view tagged 3 that now shows row 12 fails the tag match, so a task
				// for 12 starts. MyTask sets its result only if the tag still matches.
				holder.iv_appIcon
						.setImageDrawable(getResources().getDrawable(
								R.drawable.media_video_default));
				// 仅在图标未绑定当前位置或当前位置的缩略图尚未缓存时才加载
				if (holder.iv_appIcon.getTag() == null
						|| ((Integer) holder.iv_appIcon.getTag()).intValue() != position
						|| cache.get(position) == null && holder.iv_appIcon.getTag() != null
						&& ((Integer) holder.iv_appIcon.getTag()).intValue() == position) {
					holder.iv_appIcon.setTag(position);
					MyTask task = new MyTask(holder, position);
					task.execute(videoList.get(position).getPath());
				}
			} else {
				holder.iv_appIcon.setImageBitmap(bm);
			}
			return convertView;
		}

	}

	/**
	 * Runs the list query off the UI thread and reports completion through handler.
	 */
	class MyThread extends Thread {

		@Override	
		public void run() {
			super.run();
			// What value 1 is the only code MyHandler acts on.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			isLoad = initListView();
			handler.sendMessage(msg);
		}

	}

	/**
	 * Static, with a weak reference, so a pending message does not keep the fragment alive. If the
	 * fragment is gone, the message is ignored.
	 */
	static class MyHandler extends Handler {
		private WeakReference<Frg_Mgr_Res_Video> ref;

		public MyHandler(Frg_Mgr_Res_Video frg) {
			ref = new WeakReference<Frg_Mgr_Res_Video>(frg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Frg_Mgr_Res_Video frg = ref.get();
			if (frg != null) {
				switch (msg.what) {
				case 1:
					frg.rl_video_wait.setVisibility(View.INVISIBLE);
					if (frg.isLoad) {
						// The list is set before setAdapter because getCount reads it.
						frg.getAdapter().setVideoList(frg.getVideoList());
						frg.listView.setAdapter(frg.getAdapter());
						frg.listView.setVisibility(View.VISIBLE);
					}else {
						frg.tv_video_nocontent.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * One listener serves the play, detail, close and delete views, branching on the clicked
	 * view's id.
	 */
	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.tv_play) {
				// The position comes from the tag set in getView, and is stored in itemClick as
				// well.
				itemClick = (Integer) v.getTag();
				Uri uri = Uri.fromFile(new File(videoList.get(itemClick)
						.getPath()));
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("oneshot", 0);
				intent.putExtra("configchange", 0);
				intent.setDataAndType(uri, "video/*");
				// The player is started only when LocalAppUtil.handleIntentCount returns a
				// positive number; otherwise a toast is shown.
				if (LocalAppUtil.handleIntentCount(context,intent) > 0) {
					startActivity(intent);
				} else {
					CommonToast.makeText_2(context, "没有打开此文件的应用", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (vId == R.id.tv_detail_video) {
				dialogDetailShow();
				popupWindow.dismiss();
			} else if (vId == R.id.tv_video_detail_close) {
				dialog_detail.dismiss();
			} else if (vId == R.id.tv_del_video) {
				// If the file exists but can't be deleted, the list is left unchanged. If the file
				// is already gone, its entry is still removed.
				File file = new File(videoList.get(itemClick).getPath());
				if (file.exists()) {
					if (!file.getAbsoluteFile().delete()) {
						popupWindow.dismiss();
						CommonToast.makeText_2(context, "删除失败", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				videoList.remove(itemClick);
				// The cache is keyed by position, so every row after the removed one shifts down.
				// For example, deleting index 1 of 5 leaves size 4, and keys 1 through 4 are
				// dropped so the shifted rows reload their thumbnails.
				for (int i = itemClick; i <= videoList.size(); i++) {
					cache.remove(i);
				}
				adapter.setVideoList(videoList);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				CommonToast.makeText_2(context, "删除成功", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class MyListItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			itemClick = position;
			int sdk = Build.VERSION.SDK_INT;
			// A row whose top lies within two row heights of the list top gets the popup below it.
			// Any lower row gets it above, using a y offset of -2 × height − 15. With a height of
			// 100, a row at top 150 gets the popup below, while a row at 300 gets an offset of
			// -215.
			if(view.getTop() <= view.getHeight() * 2) {
				// setBackground exists only from API 16, so older versions use
				// setBackgroundDrawable.
				if (sdk < 16) {
					popupWindowView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.apppopwin_slider_background_up));
				}else {
					popupWindowView.setBackground(getResources().getDrawable(
							R.drawable.apppopwin_slider_background_up));
				}
				popupWindow.setContentView(popupWindowView);
				popupWindow.setAnimationStyle(R.style.Animation_PopList);
				popupWindow.showAsDropDown(view, 20, 0);
			}else {
				if (sdk < 16) {
					popupWindowView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.apppopwin_slider_background_down));
				}else {
					popupWindowView.setBackground(getResources().getDrawable(
							R.drawable.apppopwin_slider_background_down));
				}
				popupWindow.setContentView(popupWindowView);
				popupWindow.setAnimationStyle(R.style.Animation_PopList_reverse);
				popupWindow.showAsDropDown(view, 20, -2 * view.getHeight() -15);
			}
		}
	}

	/**
	 * The limit is in bytes, because sizeOf returns pixel bytes, so the cache holds 3 MiB of pixel
	 * data. A 96×96 RGB_565 bitmap, for example, takes 192 × 96 = 18432 bytes.
	 */
	LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(3 * 1024 * 1024) {
		@Override
		protected void entryRemoved(boolean evicted, Integer key,
				Bitmap oldValue, Bitmap newValue) {
			// Only evicted bitmaps are recycled. Entries dropped by explicit remove calls, as in
			// the delete loop, are not.
			lock.lock();
			if (evicted) {
				oldValue.recycle();
				remove(key);
				System.out.println("----------正在回收-----------");
			}
			lock.unlock();
		}

		@Override
		protected int sizeOf(Integer key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	class MyTask extends AsyncTask<String, Void, Bitmap> {

		private int position;
		private ViewHolder vh;

		public MyTask(ViewHolder vh, int position) {
			this.position = position;
			this.vh = vh;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				cache.put(position, result);
				// The bitmap is cached in any case, but shown only if the icon is still tagged
				// with this task's position.
				if ((Integer) vh.iv_appIcon.getTag() == position) {
					vh.iv_appIcon.setImageBitmap(result);
					vh.iv_appIcon.setPadding(10, 0, 0, 0);
				}
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The MediaStore query and thumbnail fetch run on the background thread.
			return getVideoThumbnail(context, params[0]);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog and popup here keeps their windows from outliving the activity.
		if (dialog_detail != null) {
			dialog_detail.dismiss();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// Drops the detail view and video list references once the fragment is destroyed.
		if (dialog_detail != null || videoList != null) {
			dialogDetailView = null;
			videoList = null;
		}
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.Leeyl("----------->>>frg have destory");
		}
	}
}
