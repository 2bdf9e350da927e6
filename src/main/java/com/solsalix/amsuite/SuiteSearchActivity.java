/*
 * Runs the app search screen: a search box, a tag area filled with hot keywords from the local
 * recommendedkey table, a suggestion list and a paged result list that shows download state per
 * row. searchApps and loadSuggestions each start a new background thread with its own
 * AppSearchApi, and the adapters wrap the shared lists searchResults and resultItems. onCreate
 * registers the activity with DownloadManager and with two broadcast receivers, and onDestroy
 * removes all three. The download callbacks find row views in downloadItems by app id and update
 * their label and icon. keyword and category record whether the latest request was a keyword
 * search or a suggestion lookup.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.AppSearchApi;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.stats.RecommendedKeyDao;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.AnomalyHotView;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A class for the app search function
 */
public class SuiteSearchActivity extends TitleBaseActivity implements View.OnTouchListener,DownloadListener{
	
	EditText searchEdit;
	TextView emptyView;
	Button cancelButton;
	LoadingLayout loadingLayout;
	AnomalyHotView hotView;
	LinearLayout noNetworkLayout;
	RelativeLayout searchButtonLayout;
	PushRefreshListView resultList;
	ListView completeList;
	ImageView searchImage;
	BitmapUtils imageLoader;
	AppManager appStore;
	/**
	 * Created in the constructor, so it exists before onCreate runs.
	 */
	Handler handler;
	/**
	 * Created lazily in onCreate or loadSuggestions; loadRecommendedKeys sends it message 0 and
	 * relies on it being set first.
	 */
	SearchHandler2 loadHandler;
	UserActionStore  listCache;
	
	
	AppListAdapter5 resultAdapter;
	CompleteTitleAdapter completeAdapter;
	
	DownloadManager downloadManager;
	
	DownloadDao storageHelper;
	
	Drawable downloadingDrawable;
	Drawable downloadDrawable;
	
	/**
	 * Maps an app id to the DetailViews of its result row. The download callbacks act only on ids
	 * found here.
	 */
	Map downloadItems;
	Map cacheMap;
	
	DownloadAppInfo downloadHelper;
	
	/**
	 * searchResults backs completeAdapter and resultItems backs resultAdapter; both are handed to
	 * the adapters in onCreate.
	 */
	ArrayList searchResults;
	ArrayList resultItems;
	/**
	 * Keyword strings read from the keyname column of the recommendedkey table.
	 */
	ArrayList hotTags;
	
	/**
	 * pageIndex starts at 0 for the first page; setListMode sets it and setRequestMode moves it
	 * on.
	 */
	int pageSize=10;
	int pageIndex=0;
	
	/**
	 * searchApps sets keyword and clears category, loadSuggestions does the reverse, and addHotTag
	 * clears both.
	 */
	String keyword="";
	String category="";
	
	boolean searchEnabled=true;
	boolean refreshEnabled=true;
	
	/**
	 * Set in onCreate: true unless external storage reports MEDIA_MOUNTED.
	 */
	boolean noStorage;
	boolean loadOnStart=true;
	
	
	private Drawable finishedDrawable;
	
	private SearchReceiver countReceiver;
	
	private PackageChangeReceiver9 packageReceiver;
	
	
	private RecommendedKeyDao keyStore;
	
	
	
	public SuiteSearchActivity(){
		handler=new SearchHandler(this);
	}
	
	/**
	 * initialize image loader to provide thumbnails 
	 */
	private void initImageLoader(){
		imageLoader=new BitmapUtils(this);
		imageLoader.configDefaultBitmapMaxSize(100, 100);
		imageLoader.configMemoryCacheEnabled(true);
		imageLoader.configDiskCacheEnabled(true);
		imageLoader.configDefaultLoadingImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
		imageLoader.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
	}
	
	/**
	 * A new list asks for the given page, 0 for the first.
	 */
	static void setListMode(SuiteSearchActivity activity, int page){
		activity.pageIndex=page;
	}
	
	/**
	 * Load-more moves the page on by step before fetching.
	 */
	static void setRequestMode(SuiteSearchActivity activity, int step){
		// For example, from pageIndex 2 a step of 1 makes the next fetch ask for page 3.
		activity.pageIndex+=step;
	}
	
	/**
	 * A fresh result list starts at its top.
	 */
	void loadMoreData(){
		resultList.setSelection(0);
	}
	
	/**
	 * Sizes the list to the sum of its rows' heights.
	 */
	void TraverseMenuGroup(ListView list){
		// Inflates each row with no parent view, measures it with unspecified sizes and adds up
		// the heights, then adds one divider between each pair of rows. Three rows of 60 px with a
		// 2 px divider give 180 + 4 = 184.
		if(list.getAdapter()==null){
			return;
		}
		int height=0;
		for(int i=0;i<list.getAdapter().getCount();i++){
			View item=list.getAdapter().getView(i, null, list);
			item.measure(0, 0);
			height+=item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params=list.getLayoutParams();
		params.height=height+list.getDividerHeight()*(list.getAdapter().getCount()-1);
		list.setLayoutParams(params);
	}
	
	/**
	 * Toggles, so the keyboard opens when hidden and closes when shown; HIDE_NOT_ALWAYS leaves it
	 * open if the user opened it explicitly.
	 */
	void toggleSoftInput(){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Clears the empty and no-network views and shows the loading view before the query starts.
	 * Page and size are passed to AppQueryTask as strings, and each call starts a new thread.
	 */
	void searchApps(int page, int size, String keyword){
		this.category="";
		this.keyword=keyword;
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
		if (noNetworkLayout.getVisibility() == View.VISIBLE) {
			noNetworkLayout.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		AppSearchApi api=new AppSearchApi(this);
		AppQueryTask runnable=new AppQueryTask(this, String.valueOf(page), String.valueOf(size), keyword, api);
		new Thread(runnable).start();
	}
	
	/**
	 * shows the given list and hides the other one
	 */
	void showListView(View view){
		// Passing completeList hides resultList and the reverse; any other non-null view is only
		// made visible, and null does nothing.
		if(view!=null){
			if(view==completeList){
				resultList.setVisibility(View.GONE);
			}else if(view==resultList){
				completeList.setVisibility(View.GONE);
			}else if(view==null){
				resultList.setVisibility(View.GONE);
				completeList.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * An empty or null path does nothing. Otherwise the file is opened with the package-archive
	 * MIME type so the system installer handles it; NEW_TASK lets the installer start as its own
	 * task.
	 */
	void installApk(String path){
		if(!TextUtils.isEmpty(path)){
			Uri uri=Uri.fromFile(new File(path));
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	/**
	 * Old suggestions are cleared before the lookup starts, so completeAdapter's list stays empty
	 * until new ones are added. The API is built on the given context rather than on this
	 * activity.
	 */
	void loadSuggestions(String text, Context context){
		this.keyword="";
		this.category=text;
		if(searchResults!=null&&searchResults.size()>0){
			searchResults.clear();
		}
		if(loadHandler==null){
			loadHandler=new SearchHandler2(this);
		}
		AppSearchApi api=new AppSearchApi(context);
		ComListLoader runnable=new ComListLoader(this, text, api);
		new Thread(runnable).start();
	}
	
	@Override
	public void onBackPressed() {
	    // The fade transition must be set right after finishing to replace the default exit
	    // animation.
	    super.onBackPressed();
	    overridePendingTransition(R.anim.suite_alpha_in,	R.anim.suite_alpha_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_search);
		
		if(imageLoader==null){
			initImageLoader();
		}
		
		appStore=AppManager.getInstance(this);
		
		hotTags=new ArrayList();
		
		searchResults=new ArrayList();
		resultItems=new ArrayList();
		
		if(loadHandler==null){
			loadHandler=new SearchHandler2(this);
		}
		resultAdapter=new AppListAdapter5(this,this, resultItems);
		completeAdapter=new CompleteTitleAdapter(this,this, searchResults);
		
		cancelButton=(Button)findViewById(R.id.search_cancle);
		searchEdit=(EditText)findViewById(R.id.search_edittext);
		resultList=(PushRefreshListView)findViewById(R.id.search_result_list);
		completeList=(ListView)findViewById(R.id.complete_list);
		searchImage=(ImageView)findViewById(R.id.search_image);
		emptyView=(TextView)findViewById(R.id.list_empty);
		searchButtonLayout = (RelativeLayout)findViewById(R.id.search_btn);
		loadingLayout=(LoadingLayout)findViewById(R.id.suite_searchpro);
		noNetworkLayout=(LinearLayout)findViewById(R.id.nonetwork);
		hotView=(AnomalyHotView)findViewById(R.id.hotview);
		
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);

		searchEdit.setCursorVisible(true);
		
		cancelButton.setVisibility(View.VISIBLE);
		
		completeList.setAdapter(completeAdapter);
		
		if(imageLoader==null){
			initImageLoader();
		}
		
		downloadingDrawable=getResources().getDrawable(R.drawable.suite_app_downloading);
		downloadDrawable=getResources().getDrawable(R.drawable.suite_app_download);
		finishedDrawable=getResources().getDrawable(R.drawable.suite_app_downloadfinished);
		
		downloadingDrawable.setBounds(0, 0, 0, 0);
		downloadDrawable.setBounds(0, 0, 0, 0);
		finishedDrawable.setBounds(0, 0, 0, 0);
		cacheMap=new HashMap();
		downloadItems=new HashMap();
		
		@SuppressWarnings("unused")
		HashMap cacheQueue= new HashMap();
		
		downloadManager= DownloadManager.getInstance(this);
		downloadManager.addListener(this);
		
		storageHelper=new DownloadDao(this);
		
		// Only the MEDIA_MOUNTED state counts as usable storage; any other state sets noStorage
		// and shows a short toast.
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			noStorage=false;
		}else{
			noStorage=true;
			CustomToast.makeText(this, "未检测到存储设备", Toast.LENGTH_SHORT).show();
		}
		
		// Package add and remove broadcasts carry a package: data URI, so the filter needs the
		// package scheme to match them.
		packageReceiver =new PackageChangeReceiver9(this,this);
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);  
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);  
		intentFilter.addDataScheme("package");  
		
		this.registerReceiver(packageReceiver, intentFilter);
		
		// Listens for the suite's own download-count broadcast.
		countReceiver=new SearchReceiver(this,this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.solsalix.amsuite.action.download.count");
        this.registerReceiver(countReceiver, filter);
		
		cancelButton.setOnClickListener(new SearchBackClickListener(this));
		
		final Drawable drawable = getResources().getDrawable(
				R.drawable.suite_search);
		// setCompoundDrawables draws a drawable with the bounds it already has, so they are set to
		// its minimum size here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		searchEdit.setCompoundDrawables(drawable, null, null, null);
		
		// hotTags was just created empty, so on each creation the tags are loaded, one view is
		// added per tag and the tag area is shown.
		if (hotTags != null && hotTags.size() > 0) {
		} else {
			loadRecommendedKeys();
			for (int i = 0; i < hotTags.size(); i++) {
				addHotTag(i);
			}
			hotView.setVisibility(View.VISIBLE);
		}
		
		completeList.setOnItemClickListener(new SuggestionItemClickListener(this));
		
		noNetworkLayout.setOnClickListener(new SearchClickListener4(this));
		
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		
		resultList.setHasMore(true);
		
		resultList.setDataAdapter(resultAdapter);
		
		resultList.setLoadMoreListener(new SearchRetryListener(this));
		
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		searchEdit.setOnTouchListener(new ClearTextTouchListener(this));
		
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters both receivers and the download listener so that no broadcast or download
		// callback reaches the destroyed activity, then releases the image caches.
		super.onDestroy();
		if(packageReceiver!=null){
			this.unregisterReceiver(packageReceiver);
		}
        
        if(countReceiver!=null){
			this.unregisterReceiver(countReceiver);
		}
		if(downloadManager!=null){
			downloadManager.removeListener(this);
		}
		
		imageLoader.clearMemoryCache();
		imageLoader.closeCache();
	}
	
	
	
	/**
	 * Reads every row of recommendedkey and appends its keyname to hotTags without clearing the
	 * list, so a second call repeats tags. The cursor is closed whether or not it had rows, and
	 * loadHandler gets message 0 only when at least one tag is present.
	 */
	final void loadRecommendedKeys(){
		if(this.keyStore==null){
			this.keyStore=new RecommendedKeyDao();
		}
		
		Cursor c=SuiteDatabaseHelper.getWritableDb(this).query("recommendedkey", null, null, null, null, null, null);
		
		if(c!=null&&c.getCount()>0){
			
			if(hotTags==null){
				hotTags=new ArrayList();
			}
			
			c.moveToFirst();
			
			while(!c.isAfterLast()){
				String key=c.getString(c.getColumnIndex("keyname"));
				hotTags.add(key);
				
				c.moveToNext();
			}
		}
		
		if(c!=null){
			c.close();
		}
		
		
		if(hotTags!=null&&hotTags.size()>0){
			loadHandler.sendEmptyMessage(0);
		}
		
		
	}
	
	/**
	 * The index must lie within hotTags. Each tag clears keyword and category and is added as a
	 * single-line view of at most 400 x 200 pixels that is ellipsized at the end.
	 */
	void addHotTag(int index) {
		this.keyword = "";
		this.category = "";
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
		if (noNetworkLayout.getVisibility() == View.VISIBLE) {
			noNetworkLayout.setVisibility(View.GONE);
		}
		
		TextView hotTextView = new TextView(this);
		hotTextView.setGravity(Gravity.CENTER);
		hotTextView.setText((String) hotTags.get(index));
		hotTextView.setBackgroundResource(R.drawable.suite_hottagbg);
		ViewGroup.LayoutParams tagParam = new ViewGroup.LayoutParams(400, 200);
		hotTextView.setLayoutParams(tagParam);
		hotTextView.setSingleLine(true);
		hotTextView.setTextColor(getResources().getColor(R.color.suite_text_grey));
		
		// The inner padding is used on the left, right and bottom, and the top padding is zero.
		hotTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.suite_hotView_ninnerpadding), 0, getResources().getDimensionPixelSize(R.dimen.suite_hotView_ninnerpadding), getResources().getDimensionPixelSize(R.dimen.suite_hotView_ninnerpadding));
		hotTextView.setEllipsize(TextUtils.TruncateAt.END);
		
		hotTextView.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.suite_hotview_min_width));
		hotTextView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.suite_hotview_min_height));
		
		// The listener keeps a reference to the tag's view.
		hotTextView.setOnClickListener(new SuggestionClickListener(this,hotTextView));
		hotView.addView(hotTextView);
	}
	
	/**
	 * Builds a new adapter over the same resultItems list and then restores the saved scroll
	 * position, so the list stays where the user left it.
	 */
	final void refreshResults(){
		if(resultItems!=null){
			
			resultAdapter=new AppListAdapter5(this,this, resultItems);
			resultList.setDataAdapter(resultAdapter);
			resultList.setSelectionFromTop(resultList.getSavedPosition(), resultList.getSavedOffset());
			
		}
	}
	
	@Override
	public final void onProgress(String aid, int progress) {
		
		if(downloadItems!=null){
			DetailViews item=(DetailViews)downloadItems.get(aid);
			
			if(item!=null&&!(resultList.isScrollingNow())){
				if(downloadItems.containsKey(aid)){
					resultAdapter.notifyDataSetChanged();
				}
				item.versionView.setText(progress+"%");
				item.versionView.setCompoundDrawablesWithIntrinsicBounds(null, downloadingDrawable, null, null);
			}
		}
	}
	
	public final void showToast(int toast) {

		CustomToast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onStart(String id) {
		if(downloadItems.get(id)!=null){
			((DetailViews)downloadItems.get(id)).versionView.setText("下载中…");
			((DetailViews)downloadItems.get(id)).versionView.setCompoundDrawablesWithIntrinsicBounds(null, downloadingDrawable, null, null);
		}
		
		refreshResults();
	}

	@Override
	public final void onSuccess(String sid) {
	}

	@Override
	public final void onFailure(String aid) {
		
		if(downloadItems!=null){
			DetailViews item=(DetailViews)downloadItems.get(aid);
			
			if(item!=null&&!(resultList.isScrollingNow())){
				item.versionView.setText("");
				item.versionView.setCompoundDrawablesWithIntrinsicBounds(null, downloadDrawable, null, null);
				showToast(R.string.suite_download_exception_try);
				new Thread(new DelayedMessageRunnable(this)).start();
			}
		}
	}

	@Override
	public final void onCancel(String id) {
		if(downloadItems!=null){
			DetailViews item=(DetailViews)downloadItems.get(id);
			if(item!=null){
				item.versionView.setText("");
				item.versionView.setCompoundDrawablesWithIntrinsicBounds(null, downloadDrawable, null, null);
				refreshResults();
			}
		}
		
		
	}
	
	
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	TextView tv = (TextView) v;
        
        if(event.getAction () == event.ACTION_DOWN) {  
        	tv.setTextColor(getResources().getColor(R.color.suite_white));      
        } 
        
        if(event.getAction () == event.ACTION_UP) {  
        	tv.setTextColor(getResources().getColor(R.color.suite_text_blue));   
        }
        
        if(event.getAction () == event.ACTION_CANCEL) {  
        	tv.setTextColor(getResources().getColor(R.color.suite_text_blue));  
        }
             
		return false;
	}

}
