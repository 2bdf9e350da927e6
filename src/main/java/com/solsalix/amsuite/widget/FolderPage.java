/*
 * Shows a folder cell's apps in a full-screen popup built entirely in the constructor. The grid is
 * filled directly rather than through an adapter: each app becomes a ShortcutView paired with an
 * AppCell and is added to the FolderCellView. Rows come from the folder's database rows, or from
 * recent tasks when the cell's property is ERecent. The loading stub is inflated before loading
 * and hidden afterwards, and loading runs synchronously. A tap maps the view back to its cell and
 * launches it only when it is an app cell.
 */
package com.solsalix.amsuite.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.data.ApplistData;
import com.solsalix.amsuite.data.loader.InstalledAppLoader;
import com.solsalix.amsuite.domain.AppCell;
import com.solsalix.amsuite.domain.Cell;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.MakeIconUtil;

import java.util.List;

public class FolderPage implements AdapterView.OnItemClickListener{
	private Context mContext;
	private View mAnchorView;
	private PopupWindow mPopWindow;
	private FolderCellView mFloderPanel;
	private Cell mCell;
	private ViewStub mStubView;
	public FolderPage(Context context,View anchorView,Cell cell){
		this.mContext = context;
		this.mAnchorView = anchorView;
		this.mCell = cell;
		mPopWindow = new PopupWindow(mContext);
		String[] array = context.getResources().getStringArray(R.array.pop_menu_item);
		View cView = initContentView(array);
		// The stub is looked up by initContentView, so it can only be inflated after that call.
		mStubView.inflate();
		mPopWindow.setContentView(cView);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_translate_white));
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置动画
		mPopWindow.setAnimationStyle(R.style.Animation_PopList);
		
		Cell.EProperty pro = cell.getProperty();
		if(pro == Cell.EProperty.ERecent){
			loadRecentApps();
		}else{
			loadApps();
		}
	}
	public void show(){
		mPopWindow.showAtLocation(mAnchorView, Gravity.LEFT, 0, 0);
	}
	public void dissmis(){
		mPopWindow.dismiss();
	}
	public boolean isShowing(){
		return mPopWindow.isShowing();
	}
	private View initContentView(String[] texts){
		LayoutInflater layInflater = LayoutInflater.from(mContext);
	    View view = layInflater.inflate(R.layout.fragment_folder, null);
	    mFloderPanel = (FolderCellView) view.findViewById(R.id.cell_folder);
	    mStubView = (ViewStub) view.findViewById(R.id.stub_load);
	    TextView tv  = (TextView) view.findViewById(R.id.name);
	    tv.setText(mCell.getName());
	    mFloderPanel.setPage(this);
	    mFloderPanel.setOnItemClickListener(this);
	    return view;
	}
	
	/**
	 * Reads the folder's rows synchronously and closes the cursor itself; a null or empty cursor
	 * adds nothing but still hides the stub.
	 */
	private void loadApps(){
		ApplistData data = new ApplistData();
	    Cursor c = data.getAppsByFolderId(mContext,mCell.getId());
	    if(c != null && c.getCount() > 0){
	    	PackageManager pm = mContext.getPackageManager();
	    	c.moveToFirst();
			while(!c.isAfterLast()){
				String name = c.getString(c.getColumnIndex("name"));
				String pkg = c.getString(c.getColumnIndex("package"));
				ShortcutView view1 = new ShortcutView(mContext,0);
				view1.setTextColor(Color.BLACK);
				view1.setText(name);
				Drawable d = null;
		        try {
			        d = pm.getApplicationIcon(pkg);           
		        } catch (PackageManager.NameNotFoundException e) {
			        e.printStackTrace();
		        }
		        // Packages whose icon lookup fails get the folder artwork before createAppIc
		        // shapes the icon.
		        if(d == null) d = mContext.getResources().getDrawable(R.drawable.bg_floder);
		        BitmapDrawable icon = MakeIconUtil.createAppIc(mContext, d);
		        view1.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		        AppCell app = new AppCell();
		        app.setIcon(icon);
		        app.setName(name);
		        app.setPakage(pkg);
		        mFloderPanel.addView(view1, app);
			    c.moveToNext();
			};
	    }
	    if(c != null) c.close();
	    mStubView.setVisibility(View.GONE);
	}
	/**
	 * Asks for 17 recent tasks, resolves each base intent to an activity, and skips tasks that do
	 * not resolve or that belong to this app's own package.
	 */
	private void loadRecentApps(){
		List<ActivityManager.RecentTaskInfo> appList = InstalledAppLoader
				.loadRecentUsedApps(mContext, 17);
		PackageManager pm = mContext.getPackageManager();
		for(ActivityManager.RecentTaskInfo info : appList){
			Intent intent = info.baseIntent;
			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
			if(resolveInfo != null){
				String pkgName = resolveInfo.activityInfo.packageName;
				if(!pkgName.equals("com.solsalix.amsuite")){
					ShortcutView view1 = new ShortcutView(mContext,0);
					view1.setTextColor(Color.WHITE);
					String name = resolveInfo.loadLabel(pm).toString();
					view1.setText(name);
					Drawable d = resolveInfo.loadIcon(pm);
					Drawable icon = MakeIconUtil.createAppIc(mContext, d);
					view1.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			        AppCell app = new AppCell();
			        app.setIcon(icon);
			        app.setName(name);
			        app.setPakage(pkgName);
			        mFloderPanel.addView(view1, app);
				}
			}
		}
		mStubView.setVisibility(View.GONE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The panel maps the tapped view back to its cell; cells that are not apps are ignored.
		Cell cell = mFloderPanel.getClickedCell(view);
		Cell.EProperty epro = cell.getProperty();
		if(epro == Cell.EProperty.EApp){
			AppCell aCell  = (AppCell)cell;
			LocalAppUtil.lanuchApp(mContext, aCell.getPakage());
		} 
	}
}
