/*
 * Keeps the launcher's folder database and cached folder icons in step with package install and
 * removal broadcasts, handling one intent at a time on the IntentService worker thread. A removal
 * deletes the package's row, recounts its folder, broadcasts the folder id and rebuilds the folder
 * icon from up to four remaining members. An addition takes one of two paths. If a recommend
 * folder already lists the package, the entry is marked installed. Otherwise, when
 * getFolderIdbyPkg2 reports -2, the app is filed under the folder chosen by SingleAppAcquire or
 * under a fallback folder. Either way the folder is then recounted and its icon extended. The icon
 * for folder fid is cached as a file named by fid in the app's files directory.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solsalix.amsuite.data.HomeCateData;
import com.solsalix.amsuite.data.acquire.SingleAppAcquire;
import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.MakeIconUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HandleAppChangedService extends IntentService {

	public HandleAppChangedService() {
		super("HandleAppChangedService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// Any failure inside either branch is caught and printed, so a bad intent ends only this
		// job and the service still takes the next queued intent.
		try {
			String action = intent.getAction();
			String pkgname = intent.getDataString();
			if (AmSuiteLog.DEBUG) {
				AmSuiteLog.xiaobao("HandleAppChangedService onHandleIntent action:"
						+ action);
				AmSuiteLog
						.xiaobao("HandleAppChangedService data:" + pkgname);
			}

			if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				HomeCateData data = new HomeCateData();
				// fid is read before deleteApp, so the recount, the broadcast and the icon rebuild
				// below all target the folder the package was in; -1 means no folder and skips the
				// recount.
				long fid = data.getFolderIdbyPkg(getApplicationContext(),
						pkgname);
				// 删除应用
				deleteApp(pkgname);

				if (fid != -1) {// 更新桌面文件夹数目
					int count = data.getFolderMemCount(
							getApplicationContext(), fid);
					data.updateFolderAppCount(getApplicationContext(), fid,
							count);
				}

				Intent inte = new Intent(
						"com.solsalix.amsuite.action.appstatus.ro.ok");
				// The broadcast goes out even when fid is -1, so receivers see that value as well.
				inte.putExtra("folderid", fid);
				getApplicationContext().sendBroadcast(inte);

				dealFolderIcon(data, fid, pkgname);
			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				HomeCateData homeData = new HomeCateData();
				// -1 means no recommend folder listed the package; any other id is recounted in
				// place after the entry is updated.
				long fid = homeData.isNewAppExistRecommendFid(
						getApplicationContext(), pkgname);

				if (fid != -1) {// 文件夹里已存在应用
					homeData.updateRecommendAppToInstall(
							getApplicationContext(), pkgname);

					int count = homeData.getFolderMemCount(
							getApplicationContext(), fid);
					homeData.updateFolderAppCount(getApplicationContext(), fid,
							count);

					Intent inte = new Intent(
							"com.solsalix.amsuite.action.appstatus.aro.ok");
					inte.putExtra("folderid", fid);
					getApplicationContext().sendBroadcast(inte);

					handleAddIcon(count, fid, pkgname);
				} else {// 文件夹里不存在应用
					HomeCateData data = new HomeCateData();
					long fidtemp = data.getFolderIdbyPkg2(
							getApplicationContext(), pkgname);
					// Any value other than -2 leaves the database untouched for this package.
					if (fidtemp == -2) {// 新安装应用也不存在桌面 1:查找数据库，2:添加到桌面
						ApplicationInfo pinfo = null;
						try {
							pinfo = getPackageManager().getApplicationInfo(
									pkgname,
									PackageManager.GET_META_DATA);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// If the label lookup fails, the app is still saved, with an empty name.
						String appname = "";
						if (pinfo != null) {
							appname = pinfo.loadLabel(getPackageManager())
									.toString();
						}
						// 解析获取应用文件夹
						HomeCategory home = acquireCate(pkgname);
						// When SingleAppAcquire yields no category, a new HomeCategory is built
						// with the fallback folder name and the package, so the app still lands in
						// a folder.
						if (home != null) {
							home.setName(appname);
							saveApp(home, pkgname);
						} else {
							HomeCategory newhome = new HomeCategory();
							newhome.setFname("其他");
							newhome.setPkg(pkgname);
							newhome.setName(appname);
							saveApp(newhome, pkgname);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.xiaobao("HandleAppChangedService has destory");
		}
		super.onDestroy();
	}

	private void deleteApp(String pkgName) {
		HomeCateData data = new HomeCateData();
		data.deleteAppByPkg(getApplicationContext(), pkgName);
	}

	/**
	 * Resolves the folder id from the category's folder name, inserts the app, then recounts, so
	 * the count handed to handleAddIcon already includes the new app; e.g. a folder holding two
	 * apps gives count 3 here.
	 */
	private void saveApp(HomeCategory home, String pkgname) {
		HomeCateData data = new HomeCateData();
		long fid = data.getFolderIdByFolder(getApplicationContext(),
				home.getFname());
		home.setFid(fid);
		data.addSigleApp(getApplicationContext(), home);
		int count = data.getFolderMemCount(getApplicationContext(), fid);
		data.updateFolderAppCount(getApplicationContext(), fid, count);

		handleAddIcon(count, fid, pkgname);
	}

	/*
	 * 增加文件夹 图标
	 */
	private void handleAddIcon(int count, long fid, String pkgName) {
		// The icon is only extended while the folder holds one to four apps; at count 5 the cached
		// icon is left as it is, matching the four-icon limit dealFolderIcon uses when rebuilding.
		if (count > 0 && count <= 4) {
			Bitmap bt = null;
			try {
				// The current icon is read from filesDir/<fid>, the same path dealFolderIcon
				// deletes; a missing file gives a null bitmap, and the new icon is then built with
				// dicon null.
				bt = BitmapFactory
						.decodeFile(getApplicationContext().getFilesDir()
								.getAbsolutePath() + File.separator + fid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 文件夹现有的图标
			Drawable dicon = null;
			if (bt != null) {
				dicon = new BitmapDrawable(bt);
			}

			Drawable d = null;
			try {
				d = getPackageManager().getApplicationIcon(pkgName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (d == null) {
				if (dicon != null) {
					((BitmapDrawable) dicon).getBitmap().recycle();
				}
			} else {
				// Both bitmaps are recycled right after saving, so neither bt nor dafter may be
				// used past this point.
				BitmapDrawable dafter = MakeIconUtil.createFolderIcFromExist(
						getApplicationContext(), count, dicon, d);
				MakeIconUtil.saveBitmap(getApplicationContext(), fid, dafter);

				if (bt != null) {
					bt.recycle();
				}
				dafter.getBitmap().recycle();
			}
		}
	}

	private HomeCategory acquireCate(String pkg) {
		SingleAppAcquire acquire = new SingleAppAcquire(
				this.getApplicationContext());
		HomeCategory home = acquire.getAppCategory(pkg);
		return home;
	}

	/*
	 * 处理删除软件后文件夹图标
	 */
	private void dealFolderIcon(HomeCateData data, long fid, String pkgname) {
		try {
			// A fid of -1 means the removed package had no folder, so nothing is redrawn.
			if (fid != -1 && fid != -1) {
				Cursor cursor = data.getAppsByFolderId(
						getApplicationContext(), fid);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					List<Drawable> imgList = new ArrayList<Drawable>();
					int count = 0;
					PackageManager pmgr = getApplicationContext()
							.getPackageManager();
					// Walks the cursor collecting at most four icons; packages whose icon lookup
					// throws are skipped without counting, so in a folder of six apps whose second
					// entry has no icon, the first, third, fourth and fifth are used.
					while (!cursor.isAfterLast() && count < 4) {
						String pkg = cursor.getString(cursor
								.getColumnIndex("package"));
						Drawable d = null;
						try {
							d = pmgr.getApplicationIcon(pkg);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						if (d == null) {
							cursor.moveToNext();
							continue;
						} else {
							count++;
						}
						imgList.add(d);
						cursor.moveToNext();
					}
					// If none of the listed packages has an icon, the cached file is removed
					// instead of an empty composite being saved.
					if (imgList.size() == 0) {
						String p = getApplicationContext().getFilesDir()
								.getAbsolutePath();
						File f = new File(p + File.separator + fid);
						if (f.exists()) {
							f.delete();
						}
					} else {
						BitmapDrawable bd = MakeIconUtil.createFolderIc(
								getApplicationContext(), imgList);
						MakeIconUtil.saveBitmap(getApplicationContext(), fid,
								bd);
						bd.getBitmap().recycle();
					}
				}

				if (cursor != null) {
					// An empty result set means the folder has no apps left, so its cached icon
					// file is deleted before the cursor is closed.
					if (cursor.getCount() == 0) {// 文件夹为空
						String p = getApplicationContext().getFilesDir()
								.getAbsolutePath();
						File f = new File(p + File.separator + fid);
						if (f.exists()) {
							f.delete();
						}
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
