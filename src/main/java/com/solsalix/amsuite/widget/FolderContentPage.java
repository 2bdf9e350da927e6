/*
 * Shows a folder's contents in a full-screen popup. The contents are either a cursor of folder
 * entries loaded asynchronously or, for type 4 homes, a list of recent apps loaded synchronously.
 * A tap launches an installed app or opens a download prompt. A long press starts a drag that
 * floats a copy of the icon under the finger and reveals an operation bar; releasing over its
 * position 4 reports a move to the listener set through setTransationEvent. On dismissal the
 * cursor is closed and, for type 2 homes, an edited name is reported, so that listener must be set
 * before a drop or dismissal.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.R;
import com.solsalix.amsuite.bgo.DownloadApkService;
import com.solsalix.amsuite.data.loader.FolderContentLoader;
import com.solsalix.amsuite.data.loader.InstalledAppLoader;
import com.solsalix.amsuite.domain.AppInfo;
import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.SizeFitUtil;

import java.util.ArrayList;
import java.util.List;

public class FolderContentPage implements AdapterView.OnItemClickListener,FolderContentLoader.IContentLoaderResponse,PopupWindow.OnDismissListener,
                                                            AdapterView.OnItemLongClickListener,View.OnTouchListener{
	private Context mContext;
	private View mAnchorView;
	private PopupWindow mPopWindow;
	private FolderContentView mPanelGrid;
	private HomeCategory mHome;
	private AppAdapter mAdapter;
	
	private RecentAdapter  mreRecentAdapter;
	
	private ViewStub mStubView;
	/**
	 * Cursor handed over by the loader and owned here; dissmis and onDismiss close it and set it
	 * to null so it is not closed twice.
	 */
	private Cursor mCursor;
	/**
	 * Set once the popup is gone so that a loader result arriving later is closed instead of bound
	 * to the grid.
	 */
	private boolean mDismissed = false;
	private OperationZone mUnboundZone;
	private ITransaitonMoveEvent mTansationEvent;
	
	private EditText mNameView;
	private ShortcutView mParentClickView;
	
	/**
	 * Drag state: true from a successful long press until the next ACTION_UP; touch moves are
	 * ignored while it is false.
	 */
	private boolean mLongClick = false;
	private ShortcutView mDraggedView;
	private HomeCategory mDraggedHome = null;
	/**
	 * Width of the default icon plus 10sp, used to centre the floating drag icon on the finger
	 * (see onTouch).
	 */
	private int mCellSize = 0;
	private DragFolatVindow mDragWindow;
	
	/**
	 * Grid position of the dragged entry, reset to -1 after each release.
	 */
	private int mDraggedPos;
	
	public FolderContentPage(Context context,View anchorView,HomeCategory home,ShortcutView clickView){
		this.mContext = context;
		this.mAnchorView = anchorView;
		this.mHome = home;
		this.mParentClickView = clickView;
		mPopWindow = new PopupWindow(mContext);
		// The content view must be built before the load calls below, because they use the grid,
		// stub and name view that initContentView looks up.
		View cView = initContentView();
		mPopWindow.setContentView(cView);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_translate_white));
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setAnimationStyle(R.style.Animation_PopList);
		mPopWindow.setOnDismissListener(this);
		// Type 4 fills the grid synchronously from recent apps; any other type starts the async
		// folder load, and only type 2 makes the name editable, matching the check in onDismiss
		// that saves an edit.
		int pro = mHome.getType();
		if(pro == 4){
			toLoadRecent();
		}else{
			if(pro == 2){
				mNameView.setEnabled(true);
			}
			toLoad();
		}
		mCellSize = mContext.getResources().getDrawable(R.drawable.default_icon).getIntrinsicWidth()+
				SizeFitUtil.sp2px(mContext, 10.0F);
		
	}
	public void setTransationEvent(ITransaitonMoveEvent event){
		this.mTansationEvent = event;
	}
	/**
	 * Callbacks to the owner: a folder rename, an entry dropped on the move operation, and a fresh
	 * list of leading icons after such a move.
	 */
	public interface ITransaitonMoveEvent{
		public void handleFolderNameChanged(ShortcutView oldView,long id,String newName,String oldName);
		public void obtionMoveEvent(long id,String name,String pkg,Drawable icon);
		public void handlerIconChanged(long id,int idX,List<Drawable> plist);
	}
	private View initContentView(){
		LayoutInflater layInflater = LayoutInflater.from(mContext);
	    View view = layInflater.inflate(R.layout.layout_folder_content, null);
	    mPanelGrid = (FolderContentView) view.findViewById(R.id.cell_grid);
	    mStubView = (ViewStub) view.findViewById(R.id.stub_load);
	    mUnboundZone = (OperationZone) view.findViewById(R.id.o_bar);
	    mNameView = (EditText) view.findViewById(R.id.name);
	    mNameView.setText(mHome.getName());
	    view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dissmis();
			}
		});
	    mNameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNameView.setCursorVisible(true);
			}
		});
	    mPanelGrid.setOnItemClickListener(this);
	    mPanelGrid.setOnTouchListener(this);
	    mPanelGrid.setOnItemLongClickListener(this);
	    mUnboundZone.showFolderAppOperations();
	    return view;
	}
	private void toLoad(){
		// The loading stub is shown first; ContentResponse hides it when the cursor arrives,
		// whether or not it is null.
		mStubView.inflate();
		FolderContentLoader loader = new FolderContentLoader(mContext, mHome.getId(), this);
		loader.startAsyncContentLoder();
	}
	private void toLoadRecent(){
		List<AppInfo> apps = InstalledAppLoader.loadRecentApps(mContext, 9);
		mreRecentAdapter = new RecentAdapter(apps);
		mPanelGrid.setAdapter(mreRecentAdapter);
	}
	public void show(){
		mPopWindow.showAtLocation(mAnchorView, Gravity.LEFT, 0, 0);
	}
	public void dissmis(){
		// Closing the cursor here leaves mCursor null, so onDismiss skips its own close.
		if(mCursor != null){
			mCursor.close();
			mCursor = null;
		}
		mPopWindow.dismiss();
	}
	public boolean isShowing(){
		return mPopWindow.isShowing();
	}
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Recent-app rows resolve straight to a package name; folder rows go through the cursor
		// adapter.
		if(mHome.getType() == 4){
			if(mreRecentAdapter != null){
				String pkg = mreRecentAdapter.getItem(position);
				LocalAppUtil.lanuchApp(mContext, pkg);
			}
		}else if(mAdapter != null){
			HomeCategory home = mAdapter.getItem(position);
			int status = home.getStatus();
			if(status == 0){
				String pkg = home.getPkg();
				if(LocalAppUtil.checkAppExist(mContext, pkg)){
					LocalAppUtil.lanuchApp(mContext, pkg);
				}else{
					CommonToast.makeText_3(mContext, R.string.app_not_exit, Toast.LENGTH_SHORT).show();
				}
			}else{
				// Entries with a nonzero status are not launched but open the download
				// confirmation.
				downloadAppTip(home);
			}
		}
	}
	
	/**
	 * Fills the dialog from the entry's download fields and copies the same fields into an
	 * AppDetailBean, which the OK button passes to DownloadApkService under the extra "dentry".
	 */
	private void downloadAppTip(HomeCategory home){
		DownloadAppConfirmDlg dConfirmDlg = new DownloadAppConfirmDlg(mContext);
		dConfirmDlg.setAppdesc(home.getAppDesc());
		dConfirmDlg.setAppName(home.getName());
		// The shown text is the size, two spaces, then the user percentage and the localized
		// suffix.
		dConfirmDlg.setAppSize(home.getAppSize() + "  "+home.getAppuper()+
				mContext.getResources().getString(R.string.user_percent));
		final AppDetailBean bean = new AppDetailBean();
		bean.setAppName(home.getName());
		bean.setAppId(home.getAppid());
		bean.setAppSize(home.getAppSize());
		bean.setAppUserPercent(home.getAppuper());
		bean.setAppIcon(home.getAppIcon());
		dConfirmDlg.setBean(bean);
		
		dConfirmDlg.setOkButton(R.string.download, new DownloadAppConfirmDlg.OnCommBtnClickListener() {
			
			@Override
			public void onClick(DownloadAppConfirmDlg dlg) {
				Intent i = new Intent(mContext,DownloadApkService.class);
				i.putExtra("dentry", bean);
				mContext.startService(i);
				dlg.dismiss();
			}
		});
		dConfirmDlg.setCancelButton(R.string.cancel, new DownloadAppConfirmDlg.OnCommBtnClickListener() {
			
			@Override
			public void onClick(DownloadAppConfirmDlg dlg) {
				dlg.dismiss();
			}
		});
		dConfirmDlg.show();
	} 
	@Override
	public void ContentResponse(Cursor cursor) {
		if(mDismissed){
			if(cursor != null){
				cursor.close();
			}
			return;
		}
		mCursor = cursor;
		if(cursor == null) {
			mStubView.setVisibility(View.GONE);
		}else{
			// The adapter is created only for the first non-null cursor; later responses rebind
			// that same adapter.
			if(mAdapter == null){
				mAdapter = new AppAdapter(mContext, mCursor);
			}
			mPanelGrid.setAdapter(mAdapter);
			mStubView.setVisibility(View.GONE);
		}
	}
	/**
	 * Adapts the folder cursor; every row reads name, package and status, and rows with nonzero
	 * status also read the download columns.
	 */
	private class AppAdapter extends CursorAdapter{
	    private PackageManager mPkgMgr;
	    private int count = 0;
	    public AppAdapter(Context context, Cursor c) {
	        super(context, c);
	        mPkgMgr = context.getPackageManager();
	        count = c.getCount();
	    }
	    /**
	     * Walks the cursor from the start, skipping packages whose icon lookup fails; the loop
	     * stops once the count passes 5, so at most 6 icons come back, e.g. 6 from a 10-row folder
	     * of installed apps. It moves the shared cursor, so its position is not kept.
	     */
	    public List<Drawable> getImgTopList(){
	    	Cursor c = getCursor();
	    	c.moveToFirst();
	    	int count = 0;
	    	List<Drawable> mTopImglist = new ArrayList<Drawable>();
	    	while(!c.isAfterLast() && count <= 5){
				String pkg = c.getString(c.getColumnIndex("package"));
				Drawable d = null;
		    	try {
					d = mPkgMgr.getApplicationIcon(pkg);           
			    } catch (PackageManager.NameNotFoundException e) {
				    e.printStackTrace();
			    }
		    	if(d != null){
		    		count++;
		    		mTopImglist.add(d);
		    	}
		    	c.moveToNext();
	    	};
	    	return mTopImglist;
	    }
	    @Override
	    public HomeCategory getItem(int position){
	    	Cursor c = getCursor();
	    	HomeCategory home = null;
	    	if(c != null){
	    		c.moveToPosition(position);
	    		int status = c.getInt(c.getColumnIndex("status"));
	    		home = new HomeCategory();
				long id = c.getLong(c.getColumnIndex("_id"));
				String name = c.getString(c.getColumnIndex("name"));
				home.setId(id);
				home.setName(name);
				if(status == 0){
					// status 0: locally installed app
					String pkg = c.getString(c.getColumnIndex("package"));
					home.setPkg(pkg);
				}else{
					String appid = c.getString(c.getColumnIndex("appid"));
					String appdurl = c.getString(c.getColumnIndex("durl"));
					String appSize = c.getString(c.getColumnIndex("appsize"));
					String appicon = c.getString(c.getColumnIndex("appicon"));
					String appdesc = c.getString(c.getColumnIndex("appdesc"));
					String appuper = c.getString(c.getColumnIndex("appuper"));
					home.setAppDesc(appdesc);
					home.setAppIcon(appicon);
					home.setAppSize(appSize);
					home.setDurl(appdurl);
					home.setAppid(appid);
					home.setAppuper(appuper);
				}
				home.setStatus(status);
	    	}
	    	return home;
	    }
	    @Override
	    public void bindView(View view, Context context,
	            Cursor cursor) {
	        CacheItem cache = (CacheItem) view.getTag();
	        String name = cursor.getString(cursor.getColumnIndex("name"));
	        String pkg = cursor.getString(cursor.getColumnIndex("package"));
	        int status = cursor.getInt(cursor.getColumnIndex("status"));
	        
	        Drawable d = null;
	        // Status 1 rows show the default artwork; other rows use the installed icon and fall
	        // back to that same artwork when the lookup fails.
	        if(status == 1){
	        	d = mContext.getResources().getDrawable(R.drawable.bg_app_default);
	        	cache.nameView.setCompoundDrawables(null, d, null, null);
	        }else{
		        try {
		        	d = mPkgMgr.getApplicationIcon(pkg);           
			    } catch (PackageManager.NameNotFoundException e) {
				    e.printStackTrace();
			    }
		        if(d == null){
		        	d = mContext.getResources().getDrawable(R.drawable.bg_app_default);
		        }
		        cache.nameView.setCompoundDrawables(null, d, null, null);
	        }
	        cache.nameView.setText(name);
	    }
	    @Override
	    public View newView(Context context, Cursor cursor,
	            ViewGroup parent) {
	    	LayoutInflater inflater = LayoutInflater.from(mContext);
	        View view = inflater.inflate(R.layout.layout_folder_app_item, parent, false);
	        // The ShortcutView is cached in the tag so bindView and getItem's callers avoid
	        // findViewById.
	        CacheItem cache = new CacheItem();
	        cache.nameView = (ShortcutView) view.findViewById(R.id.title);
	        view.setTag(cache);
	        return view;
	    }
	}
	/**
	 * Holder kept in each row view's tag by both adapters.
	 */
	private static class CacheItem{
	    ShortcutView nameView;
	}
	
	@Override
	public void onDismiss() {
		mDismissed = true;
		if(mCursor != null){
			mCursor.close();
			mCursor = null;
		}
		if(mHome.getType() == 2){
			String newName = mNameView.getText().toString();
			if(newName != null && newName.length() > 0){
				// Strips line breaks; the character class also removes any '|', so "Work\nApps"
				// becomes "WorkApps".
				newName = newName.replaceAll("[\\n|\\r]", "");
			}
			String oldName = mHome.getName();
			if(!oldName.equals(newName)){
				// A name that is blank after trimming falls back to the default folder name, but
				// only when it differs from the old name.
				if(newName.trim().isEmpty()){
					newName = mContext.getResources().getString(R.string.new_folder_dname);
				}
				if(mParentClickView != null){
					mParentClickView.setText(newName);
				}
				mHome.setName(newName);
				// The parent shortcut and mHome already hold the new name when the listener is
				// told.
				mTansationEvent.handleFolderNameChanged(mParentClickView, mHome.getId(), newName, oldName);
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		int pro = mHome.getType();
		if(pro == 4){
			return false;
		}else{
			mDraggedHome = mAdapter.getItem(position);
			int status = mDraggedHome.getStatus();
			if(status == 1){
				return false;
			}
			// The grid cell stays hidden while its floating copy follows the finger; ACTION_UP
			// shows it again.
			view.setVisibility(View.INVISIBLE);
			mDraggedView = (ShortcutView) view;
			// Index 1 of getCompoundDrawables is the top drawable, the icon above the label.
			mDraggedHome.setImgDrawable(mDraggedView.getCompoundDrawables()[1]);
			mLongClick = true;
			mDraggedPos = position;
			showOpZone();
			return true;
		}
	}
	/**
	 * One drag window is reused across drags and gets a new ShortcutView with the dragged icon and
	 * name each time.
	 */
	private void popDragWindow(int startX,int startY){
    	if(mDraggedHome != null){
    		if(mDragWindow == null){
    			mDragWindow = new DragFolatVindow(mContext);
    		}
        	mDragWindow.setPosition(startX, startY);
        	ShortcutView sview = new ShortcutView(mContext, 1);
        	sview.setCompoundDrawablesWithIntrinsicBounds(null, mDraggedHome.getImgDrawable(), null, null);
        	sview.setText(mDraggedHome.getName());
        	mDragWindow.setView(sview);
        	mDragWindow.showWindow();
    	}
	}
	
    private void showOpZone(){
		mUnboundZone.setVisibility(View.VISIBLE);	
	}
	private void hideOpZone(){
		mUnboundZone.setVisibility(View.GONE);	
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float mRawX = 0f,mRawY = 0f;
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			if(!mLongClick){
				break;
			}
			mRawX = event.getRawX();
			mRawY = event.getRawY();
			if(mDragWindow != null && mDragWindow.isShowing()){
				// Offset by half a cell so the finger sits at the icon's centre: with mCellSize 60
				// and a touch at (300, 500) the window goes to (270, 470).
				mDragWindow.updatePosition((int)mRawX - mCellSize/2, (int)mRawY - mCellSize/2);
			}else{
				popDragWindow((int)mRawX- mCellSize/2, (int)mRawY - mCellSize/2);
			}
			if(mUnboundZone != null){
				// The operation bar gets every move so it can track which item is under the
				// finger.
				mUnboundZone.handleTouch(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(mDragWindow != null && mDragWindow.isShowing()){
				mDragWindow.closeWindow();
			}
			if(mUnboundZone.getVisibility() !=View.GONE){
				hideOpZone();
				OperationView operView = mUnboundZone.getSelectedItem();
				if(operView != null && mLongClick){
					int code = operView.getPosition();
					// A release over position 4 reports the move; the icon list is resent only
					// when mDraggedPos is 0 to 3, and the popup then closes, which also closes the
					// cursor.
					if(code == 4){
						mTansationEvent.obtionMoveEvent(mDraggedHome.getId(),mDraggedHome.getName(),
								mDraggedHome.getPkg(),mDraggedHome.getImgDrawable());
						if(mDraggedPos >=0 && mDraggedPos < 4){
							mTansationEvent.handlerIconChanged(mHome.getId(), mDraggedPos, mAdapter.getImgTopList());
						}
						dissmis();
					}
				}
			}
			if(mLongClick && mDraggedView != null){
				mDraggedView.setVisibility(View.VISIBLE);
			}
			// Drag state is cleared on every release, even when no drag was in progress.
			mLongClick = false;
			mDraggedHome = null;
			mDraggedView = null;
			mDraggedPos = -1;
			break;
		}
		return false;
	}
	/**
	 * Adapts the recent-app list; items are package names and ids are positions.
	 */
	private class RecentAdapter extends BaseAdapter{
		private LayoutInflater inflater = LayoutInflater.from(mContext);
		private List<AppInfo> appList;
		public RecentAdapter(List<AppInfo> appList){
			this.appList = appList;
		}
		@Override
		public int getCount() {
			return appList.size();
		}
		@Override
		public String getItem(int position) {
			return appList.get(position).getPkg();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem cache = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_folder_app_item, parent, false);
		        cache = new CacheItem();
		        cache.nameView = (ShortcutView) convertView.findViewById(R.id.title);
		        convertView.setTag(cache);
			}else{
				cache = (CacheItem) convertView.getTag();
			}
			AppInfo app = appList.get(position);
			cache.nameView.setText(app.getName());
			cache.nameView.setCompoundDrawables(null, app.getIcon(), null, null);
			return convertView;
		}
		
	}
}
