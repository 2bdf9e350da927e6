/*
 * Broadcast receiver bound to a MyAppsFragment that keeps its shortcut list and grid of CellIcon
 * views in step with app-status broadcasts. Two actions set one app's status to 1 or 0, either
 * inside a folder found by id or on the first level-7 item. Two actions highlight or unhighlight
 * the selection. The last two actions either reload a folder's apps through HomeDataLoader and
 * broadcast a folder-UI update, or, when no folder id is given, add or remove a top-level icon. It
 * changes workspace.items and the grid's children in place.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.b;

import com.solsalix.amsuite.cleaner.HomeDataLoader;
import com.solsalix.amsuite.log.LogUtil;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.amsuite.widget.CellIcon;

import java.util.ArrayList;

/**
 * 监听app增删情况和下载状态的广播接收器
 */
final class AppStatusReceiver extends BroadcastReceiver {
	
	/**
	 * Private constructor, reached only through the package-level constructor below.
	 */
	private AppStatusReceiver(MyAppsFragment workspace){
		super();
		this.workspace=workspace;
	}
	
	/**
	 * The byte argument is ignored; it only gives the package-level constructor a signature
	 * distinct from the private one.
	 */
	AppStatusReceiver(MyAppsFragment workspace,byte b){
		this(workspace);
	}

	private MyAppsFragment workspace;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		// Every broadcast is dropped while workspace.c() is null, the action is missing, or the
		// grid has not been built, since most branches below touch the grid or the item list.
		if(workspace.c()== null|| action == null || workspace.cellView == null){
			return;
		}
		if(action.equals("com.solsalix.amsuite.action.appstatus.rsuite")){
			String packageName=intent.getStringExtra("package");
			// A folderid of -1, which is also the default when the extra is absent, means the app
			// is not inside a folder.
			long folderId=intent.getLongExtra("folderid",-1);
			if(folderId != -1){
				// Only level 1 and 2 items are treated as folders (ShortcutList); the outer break
				// stops at the first folder whose id matches, even when the package is not among
				// its entries.
				for(int i=0;i < workspace.items.size();i++){
					ShortcutBase item=workspace.items.get(i);
					int level=item.getLevel();
					if(level == 1 || level == 2){
						if(item.getId() == folderId){
							ShortcutList packageList=(ShortcutList)item;
							ArrayList<ShortcutInfo> packageInfos=packageList.getItems();
							if(packageInfos != null){
								for(ShortcutInfo cinfo:packageInfos){
									if(packageName.equals(cinfo.getPackageName())){
										cinfo.setStatus(1);
										break;
									}
								}
							}
							break;
						}
					}
				}
			}else{
				if(workspace.items != null){
					for(int i=0;i < workspace.items.size();i++){
						ShortcutBase item=workspace.items.get(i);
						// Without a folder id only the first level-7 item is changed, whatever its
						// package; with two level-7 items, only the earlier one gets status 1.
						if(item.getLevel() == 7){
							((ShortcutInfo)item).setStatus(1);
							break;
						}
					}
				}
			}

		}else if(action.equals("com.solsalix.amsuite.action.appstatus.asuite")){
			String packageName=intent.getStringExtra("package");
			long folderId=intent.getLongExtra("folderid",-1);
			if(folderId != -1){
				for(int i=0;i < workspace.items.size();i++){
					ShortcutBase item=workspace.items.get(i);
					int level=item.getLevel();
					if(level == 1 || level == 2){
						if(item.getId() == folderId){
							ShortcutList packageList=(ShortcutList)item;
							ArrayList<ShortcutInfo> packageInfos=packageList.getItems();
							if(packageInfos != null){
								for(ShortcutInfo cinfo:packageInfos){
									if(packageName.equals(cinfo.getPackageName())){
										cinfo.setStatus(0);
										break;
									}
								}
							}
							break;
						}
					}
				}
			}else{
				if(workspace.items != null){
					for(int i=0;i < workspace.items.size();i++){
						ShortcutBase item=workspace.items.get(i);
						if(item.getLevel() == 7){
							((ShortcutInfo)item).setStatus(0);
							break;
						}
					}
				}
			}
		}
		//选择状态
		else if(action.equals("com.solsalix.amsuite.action.cell.expand")){
			workspace.highlightSelected();
		}
		else if(action.equals("com.solsalix.amsuite.action.cell.shrink")){
			workspace.unhighlightSelected();
		}
		//添加到推荐运营位打开状态
		else if(action.equals("com.solsalix.amsuite.action.appstatus.aro.ok")){
			String packageName=intent.getStringExtra("package");
			long folderId=intent.getLongExtra("folderid",-1);
			// The folder is searched for among the grid's child views and their tags rather than
			// in workspace.items, so only folders currently shown as icons can be updated.
			CellIcon mOfficalFolderView=null;
			if(folderId != -1){
				int cellCount=workspace.cellView.getChildCount();
				for(int i=0;i < cellCount;i++){
					CellIcon cellIcon=(CellIcon)workspace.cellView.getChildAt(i);
					ShortcutBase item=(ShortcutBase)cellIcon.getTag();
					int level=item.getLevel();
					if(level == 1 || level == 2){
						if(item.getId() == folderId){
							mOfficalFolderView=cellIcon;
							break;
						}
					}
				}
				if(mOfficalFolderView != null){
					ShortcutList packageList=(ShortcutList)mOfficalFolderView.getTag();
					// HomeDataLoader reloads the folder's apps into packageList; invalidate() then
					// redraws the icon, and the broadcast carries packageList.getMode() as
					// newapp_count for whoever redraws the folder UI.
					HomeDataLoader.addCategoryApps(workspace.context,workspace.folderStore,folderId,packageList);
					mOfficalFolderView.invalidate();
					Intent playsIntent=new Intent("com.solsalix.amsuite.action.update.folder.ui");
					playsIntent.putExtra("newapp_count",packageList.getMode());
					workspace.context.sendBroadcast(playsIntent);
				}
			}else{
				LogUtil.log("receiced ACTION_APPSTATUS_ADD_RECOMMEND_OPERA_OK .........NO_FOLDER");
				String appName=intent.getStringExtra("appname");
				long recommendId=intent.getLongExtra("rid",-1);
				// A top-level icon is added only when a recommendation id and a non-empty name
				// arrived and no item with this package exists yet, so a repeated broadcast does
				// not add a duplicate.
				if(recommendId != -1 && appName != null && appName.length() > 0 && !workspace.isExistItem(packageName)){
					ShortcutInfo info=new ShortcutInfo();
					info.setId(recommendId);
					info.setLabel(appName);
					info.setPackageName(packageName);
					info.setStatus(0);
					info.setState(-101);
					Drawable d=b.a(context,context.getPackageManager(),packageName);
					info.setIcon(d);
					CellIcon iconCell=CellIcon.createFolderIcon(workspace.context,info);

					// The icon always goes into the grid, but the list gets the item only when it
					// exists, so with a null list the grid holds an icon the list lacks.
					workspace.cellView.addIcon(iconCell);
					if(workspace.items != null){
						workspace.items.add(info);
					}
				}
			}
		}
		//从添加推荐或运营推荐中删除
		else if(action.equals("com.solsalix.amsuite.action.appstatus.ro.ok")){
			long folderId=intent.getLongExtra("folderid",-1);
			String packageName=intent.getStringExtra("package");
			CellIcon mOfficalFolderView=null;
			// With no folder id this removes a top-level app: the first level-0 icon whose package
			// matches is dropped from the grid, and its tag object is dropped from
			// workspace.items.
			if(folderId == -1){
				int cellCount=workspace.cellView.getChildCount();
				for(int i=0;i < cellCount;i++){
					CellIcon cellIcon=(CellIcon)workspace.cellView.getChildAt(i);
					ShortcutBase item=(ShortcutBase)cellIcon.getTag();
					if(item.getLevel() == 0){
						if(((ShortcutInfo)item).getPackageName().equals(packageName)){
							mOfficalFolderView=cellIcon;
							break;
						}
					}
				}
				if(mOfficalFolderView != null){
					ShortcutBase item=(ShortcutBase)mOfficalFolderView.getTag();
					workspace.cellView.removeView(mOfficalFolderView);
					if(workspace.items != null){
						workspace.items.remove(item);
					}
				}
			}else{
				// With a folder id the folder is reloaded and announced exactly as in the add
				// branch, so removing an app from a folder depends on HomeDataLoader re-reading
				// the folder's apps.
				int cellCount=workspace.cellView.getChildCount();
				for(int i=0;i < cellCount;i++){
					CellIcon cellIcon=(CellIcon)workspace.cellView.getChildAt(i);
					ShortcutBase item=(ShortcutBase)cellIcon.getTag();
					int level=item.getLevel();
					if(level == 1 || level == 2){
						if(item.getId() == folderId){
							mOfficalFolderView=cellIcon;
							break;
						}
					}
				}
				if(mOfficalFolderView != null){
					ShortcutList packageList=(ShortcutList)mOfficalFolderView.getTag();
					HomeDataLoader.addCategoryApps(workspace.context,workspace.folderStore,folderId,packageList);
					mOfficalFolderView.invalidate();
					Intent playsIntent=new Intent("com.solsalix.amsuite.action.update.folder.ui");
					playsIntent.putExtra("newapp_count",packageList.getMode());
					workspace.context.sendBroadcast(playsIntent);
				}
			}
		}
	}

}
