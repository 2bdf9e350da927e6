/*
 * Lists the user-installed apps that can be uninstalled, sorted by APK file size with the largest
 * first. onCreateView shows a wait panel and starts MyThread. MyThread fills appList through
 * getPackageInfo off the main thread, then posts message 1 to MyHandler, which hides the panel and
 * binds ListAdapter or shows the empty text. PackageReceiver is registered in onCreateView and
 * unregistered in onDestroyView. It rebuilds the list when a package is installed and drops the
 * matching row when one is removed. Each row's uninstall button asks the system to uninstall that
 * package, and tapping a row opens the system app-details screen. The worker thread, the handler,
 * the receiver and the adapter all share the one appList instance.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.FileUtil;
import com.solsalix.amsuite.widget.ComonApplication;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Frg_Mgr_uninstall extends Fragment implements View.OnClickListener,View.OnTouchListener{
    private View viewTitle;
    private View view;
	private ListView listView;
	private Context context;
	private MgrSoftActivity mgrActivity;
	private TextView loading;
	/**
	 * The only list instance, created in onCreateView and handed to the adapter by reference. Row
	 * positions are used as indexes into it by the button listener, MyTask and the item click
	 * handler.
	 */
	List<Packageinfo> appList;
	private ListAdapter adapter;
	private TextView tv_back;
	private PackageReceiver receiver;
	private MyHandler handler;

	private LinearLayout rl_uninstall_wait;//等待界面
	private TextView tv_uninstall_nocontent;//无内容显示
	private List<PackageInfo> packages;
	/**
	 * Set by ButtonUninstallListener just before uninstallPackage reads it.
	 */
	private String uninstallPackageName = "";
	private int itemClick = 0;//item 点击事件的pos值
	/**
	 * These component and extra-key constants are used only by showInstalledAppDetails on API
	 * levels below 9.
	 */
	private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_PKG_NAME_22 = "pkg";
    /**
     * Package broadcasts carry data of the form package:<name>, so the filter needs this scheme to
     * match them. The same scheme builds the details Uri.
     */
    private static final String SCHEME = "package";
    /**
     * Incremented once for each kept app in getPackageInfo and not reset there, so the count
     * accumulates across rebuilds.
     */
    int flag = 0;//累计找到的非系统应用数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();	
		// The cast requires the host activity to be a MgrSoftActivity; any other host throws
		// ClassCastException here.
		mgrActivity = (MgrSoftActivity)getActivity();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.suite_mgr_uninstall, null);
		viewTitle = inflater.inflate(R.layout.suite_activity_mgr_soft, null);
		tv_back = (TextView) viewTitle.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		
		listView = (ListView) view.findViewById(R.id.listView_uninstall);
		rl_uninstall_wait = (LinearLayout) view.findViewById(R.id.uninstall_wait);
		tv_uninstall_nocontent = (TextView) view.findViewById(R.id.tv_uninstall_nocontent);
		loading = (TextView) view.findViewById(R.id.overlay_tv);
		// Stays visible until MyHandler receives message 1.
		rl_uninstall_wait.setVisibility(View.VISIBLE);
		appList = new ArrayList<Packageinfo>();
		adapter = new ListAdapter();
		registerAppChange();
		// The handler must exist before MyThread starts, because run() calls
		// handler.obtainMessage.
		handler = new MyHandler(this);
		
		new BitmapUtils(getActivity());
		
		// Started last, because run() needs appList, adapter and handler to be set.
		new MyThread().start();		
		return view;
	}
	/**
	 * 注册广播，系统信息卸载和安装广播
	 */
	private void registerAppChange(){
		
		receiver =new  PackageReceiver(this); 
		IntentFilter intentFilter =new  IntentFilter(); 
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme(SCHEME);
		// Registered on the host activity; onDestroyView unregisters it with the same context.
		context.registerReceiver(receiver, intentFilter);
	}
	
	
	/**
	 * 获取已经安装的应用程序信息
	 * @param context
	 */
	public synchronized void getPackageInfo(Context context) {
		
		// This rebuilds appList from every installed package. It keeps apps without FLAG_SYSTEM,
		// except this suite and com.solsalix.icp. appSize receives the APK path (publicSourceDir),
		// which the comparator and FileUtil.getSize read as a file. It runs on MyThread and again
		// from PackageReceiver on PACKAGE_ADDED.
		packages = context.getPackageManager().getInstalledPackages(0);
		// The same list is cleared in place rather than replaced, so the adapter, which holds this
		// reference, sees the new contents after notifyDataSetChanged.
		if(appList.size()>0){
			appList.clear();
		}	
		
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			//跳过系统应用、本应用及 com.solsalix.icp
			if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)&&!packageInfo.packageName.equalsIgnoreCase("com.solsalix.amsuite")&&!packageInfo.packageName.equalsIgnoreCase("com.solsalix.icp")) {
				flag++;
				Packageinfo appInfo = new Packageinfo();
				appInfo.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString().trim();
				appInfo.appSize = packageInfo.applicationInfo.publicSourceDir;
				appInfo.icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
				appInfo.packageName = packageInfo.packageName;
				appInfo.versionCode = packageInfo.versionCode;
				appList.add(appInfo);
			}
			
		}	
		
		// Sorting happens only when there are three or more entries, so a list of one or two apps
		// keeps the order PackageManager returned.
		if(appList.size()>2){
			Collections.sort(appList,new CompratorByFileSize());//按文件大小排序
		}
		
		
	}
	/**
	 * 卸载应用程序
	 */
	private void uninstallPackage(){
		// Builds package:<name>. ACTION_DELETE hands the request to the system uninstaller, and a
		// completed removal comes back as PACKAGE_REMOVED through PackageReceiver.
		Uri packageURI = Uri.parse("package:"+uninstallPackageName);  
		Intent intent = new Intent(Intent.ACTION_DELETE,packageURI);
		if(AmSuiteLog.DEBUG) AmSuiteLog.Leeyl("------Intent delete package----"+Intent.ACTION_DELETE+",packageName="+uninstallPackageName);        
		startActivity(intent);
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(receiver!=null){
			context.unregisterReceiver(receiver);
		}
	}
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.tv_back:
			// Back navigates by starting MainActivity rather than finishing this screen.
			Intent intent = new Intent(context,MainActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The cast assumes the listener is attached only to TextViews; getView attaches it to the
		// uninstall label.
		TextView tv = (TextView)v;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			
			// The pressed look is applied on down and restored on up or cancel. Cancel covers the
			// list taking over the gesture while scrolling.
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.download_install_press);
			
	    }
		if(event.getAction() == MotionEvent.ACTION_UP){
	    	
	    	tv.setTextColor(getResources().getColor(R.color.text_blue));
	    	tv.setBackgroundResource(R.drawable.download_install);
			
	    }
		if(event.getAction() == MotionEvent.ACTION_CANCEL){
	    	
	    	tv.setTextColor(getResources().getColor(R.color.text_blue));
	    	tv.setBackgroundResource(R.drawable.download_install);
			
	    }
		// Returning false leaves the event unconsumed, so the label's click listener still fires.
		return false;
	}
	
	/**
	 * From API 9 up, this uses ACTION_APPLICATION_DETAILS_SETTINGS with package:<name> data. Below
	 * that, it targets the settings details activity explicitly and passes the package name as an
	 * extra.
	 */
	public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
            
        } else {
          
            // Example: on apiLevel 8 the extra key is APP_PKG_NAME_22; on 7 or lower it is
            // APP_PKG_NAME_21.
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }
	/**
	 * 卸载按钮监听
	 */
	class ButtonUninstallListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag is the row position set in getView. It is kept in itemClick.
			itemClick = (Integer)v.getTag();
			
			
			// The index is resolved against appList at click time, not at bind time.
			uninstallPackageName = appList.get(itemClick).packageName;
			uninstallPackage();
			
			
			
		}
	}
	/**
	 * 卸载程序列表适配器
	 */
	class ListAdapter extends BaseAdapter{

		LayoutInflater inflater = LayoutInflater.from(context);
		/**
		 * Null until setAppList. The handler calls setAppList before setAdapter, and the receiver
		 * calls it before notifyDataSetChanged, so getCount sees a list.
		 */
		List<Packageinfo> list;
		
		public ListAdapter(){
			
			
		}
		
		public void setAppList(List<Packageinfo> appList){
			list = appList;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its ViewHolder and skips inflation and the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.suite_mgr_uninstall_item, null);
				holder = new ViewHolder();
				
				convertView.findViewById(R.id.package_uninstall);
		        holder.iv_appIcon = (ImageView) convertView.findViewById(R.id.package_icon);
		        holder.tv_appName = (TextView) convertView.findViewById(R.id.package_name);
		        holder.tv_appSize = (TextView) convertView.findViewById(R.id.package_size);   
		        holder.tv_uninstall = (TextView) convertView.findViewById(R.id.package_uninstall);
		        
		        convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				
			}
			
			
			// Listeners and tags are set on every bind, because a recycled view may have last
			// shown another position.
			holder.tv_uninstall.setOnTouchListener(Frg_Mgr_uninstall.this);
	        holder.tv_appName.setText(list.get(position).appName);
	        
	        // appSize holds the APK path, so FileUtil.getSize is given a file path, not a number.
	        String sizeFormat = FileUtil.getSize(list.get(position).appSize);
	        
	        holder.tv_appSize.setText(sizeFormat);
	        
	        holder.tv_uninstall.setOnClickListener(new ButtonUninstallListener());
	        holder.tv_uninstall.setTag(position);
	        // The icon's tag lets MyTask tell whether this view still shows the same position when
	        // it finishes.
	        holder.iv_appIcon.setTag(position);
	        //启动异步任务绑定icon
	        new MyTask(holder,position).execute();
			
			
	        return convertView;
			
		}
		
		
	}
	/**
	 * 消息机制
	 */
	static class MyHandler extends Handler {
		/**
		 * Holds the fragment weakly, so queued messages do not keep it alive.
		 */
		private final WeakReference<Frg_Mgr_uninstall> ref; 
		public MyHandler(Frg_Mgr_uninstall frg) { 
			ref = new WeakReference<Frg_Mgr_uninstall>(frg); 
		}
		@Override
		public void handleMessage(android.os.Message msg) { 
			super.handleMessage(msg);
			final Frg_Mgr_uninstall frg = ref.get();
			if(frg == null || ref.get() == null) {
				return;
			}
			switch (msg.what) {
			// Message 1 is the only code handled. MyThread sends it after loading, and
			// PackageReceiver sends it when no adapter has been set yet.
			case 01:
				
				frg.rl_uninstall_wait.setVisibility(View.INVISIBLE);
				
				// With an empty list, no adapter is set. This is why PackageReceiver checks
				// getAdapter() == null and sends message 1 again after an install.
				if(frg.appList.size()>0 ){
					frg.adapter.setAppList(frg.appList);
					frg.listView.setAdapter(frg.adapter);
					frg.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							// The clicked position indexes appList directly, since the adapter
							// shows that same list.
							showInstalledAppDetails(frg.getActivity(), frg.appList.get(position).packageName);
							
						}
					});
					frg.listView.setVisibility(View.VISIBLE);
					frg.tv_uninstall_nocontent.setVisibility(View.GONE);
				}else{
					frg.tv_uninstall_nocontent.setVisibility(View.VISIBLE);
				}
				
				break;

				
			default:
				break;
			}
		}
	}
	/**
	 * 信息工作线程
	 */
	class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			getPackageInfo(context);
			// obtainMessage ties the message to the handler, so handleMessage runs on the
			// handler's thread. msg.obj is filled, but the handler reads frg.appList instead.
			Message msg = handler.obtainMessage(); 
			msg.what = 01;
			msg.obj = appList;
			handler.sendMessage(msg);  
			
		}
	}
	/**
	 * 异步任务 加载icon
	 */
	class MyTask extends AsyncTask<Void,Void,Drawable>{
		
		private int position;
		private ViewHolder vh;
		
		public MyTask(ViewHolder vh,int position){
			this.position = position;
			this.vh = vh;
		}
		
		
		
		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// The Integer tag is unboxed and compared by value. Example: a task for position 3
			// that finishes after the row was rebound to position 10 leaves the icon unchanged.
			if((Integer)vh.iv_appIcon.getTag()==position){
				vh.iv_appIcon.setImageDrawable(result);
			}
			
		}

		@Override
		protected Drawable doInBackground(Void... params) {
						
			// Icons were already loaded in getPackageInfo, so this step only reads the drawable at
			// this position.
			return appList.get(position).icon;
		}
		
		
		
	}
	
	public static class PackageReceiver extends BroadcastReceiver {
    	
		ComonApplication comonApplication;
		/**
		 * Weak, so the registered receiver does not keep the fragment alive.
		 */
		private final WeakReference<Frg_Mgr_uninstall> ref; 
		public PackageReceiver(Frg_Mgr_uninstall frg) { 
			ref = new WeakReference<Frg_Mgr_uninstall>(frg); 
			comonApplication = ComonApplication.getInstance();
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			final Frg_Mgr_uninstall frg = ref.get();
			if(frg == null ) {
				return;
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
			{
				String packageName = intent.getDataString(); 
				if(AmSuiteLog.DEBUG) AmSuiteLog.Leeyl("unInstall 安装了:"+packageName+"包名的程序");
				// Rebuilds the whole list on the receiving thread. getPackageInfo is synchronized,
				// so this cannot interleave with MyThread's call.
				frg.getPackageInfo(frg.getActivity());
				// If the first load found no apps, no adapter was set; message 1 binds it now.
				if (frg.listView.getAdapter() == null) {
					frg.handler.sendEmptyMessage(01);
				}
				
				frg.adapter.setAppList(frg.appList); 
				frg.adapter.notifyDataSetChanged();
					
				
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
			{
				String packageName = intent.getDataString();  
				
				if(AmSuiteLog.DEBUG) AmSuiteLog.Leeyl("unInstall 卸载了:"+packageName+"包名的程序");
				if(AmSuiteLog.DEBUG) AmSuiteLog.Leeyl("unInstall---卸载前appList.size----"+frg.appList.size());
				
				// This drops the row whose package name matches the one in the broadcast.
				String removedName = intent.getData().getSchemeSpecificPart();
				// Walking backwards keeps the remaining indexes valid while rows are removed.
				// Every row with a matching name is dropped.
				for (int i = frg.appList.size() - 1; i >= 0; i--) {
					if (frg.appList.get(i).packageName.equals(removedName)) {
						frg.appList.remove(i);
					}
				}
				
				frg.adapter.setAppList(frg.appList); 
				frg.adapter.notifyDataSetChanged();
				if(AmSuiteLog.DEBUG) AmSuiteLog.Leeyl("unInstall-----卸载后appList.size-------"+frg.appList.size());
				
				
			}
			
			
		}
		
	}
	
	/**
	 * 卸载列表
	 * 列表比较器按文件大小比较
	 */
	private class CompratorByFileSize implements Comparator<Packageinfo>{

		@Override
		public boolean equals(Object object) {
			
			return true;
		}

		@Override
		public int compare(Packageinfo appinfo1, Packageinfo appinfo2) {
			
			// Orders by APK file length, largest first: -1 puts appinfo1 earlier, and 1 puts it
			// later. Example: 5 MB against 2 MB gives -1. File.length() returns 0 for a missing
			// path, so such entries sort last. Lengths are converted to float before comparing.
			return Float.valueOf(new File(appinfo1.appSize).length()) > 
			Float.valueOf(new File(appinfo2.appSize).length()) ?-1:  
			Float.valueOf(new File(appinfo1.appSize).length()).floatValue() == 
			Float.valueOf(new File(appinfo2.appSize).length()).floatValue() ?0:1; 
			 
		}
		
		
		
	}
	
	
	
}
