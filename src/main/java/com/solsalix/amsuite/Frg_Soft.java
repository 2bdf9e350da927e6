/*
 * Hosts a two-page ViewPager with a games page and an apply page. Two tab labels stay in step with
 * the pager through changeStatus. A button opens the download manager page, and a red dot marks
 * downloads in progress. The dot starts from DownloadEngine's count and is then driven by the
 * DownloadCallback methods. The callback is registered in onCreateView and unregistered in
 * onDestroyView. A broadcast receiver is registered in onResume and unregistered in onPause.
 * mPageIndex records the selected tab so that a recreated view reopens on it.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.data.AddUserAction;
import com.solsalix.amsuite.download.DownloadCallback;
import com.solsalix.amsuite.download.DownloadEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Frg_Soft extends Fragment implements DownloadCallback{
	
	private ViewPager mPager;
	private TextView tvgame;
	private TextView tvapply;
	private TextView tvAppAdd;
	private ImageView icon_red_label;
	private DownloadcountReceiver downloadcountReceiver;
	private ArrayList<Fragment> fragmentsList;
	private MyFragmentPagerAdapter mAdapter;
	
	/**
	 * Lives on the fragment, not the view, so onActivityCreated restores the same page after the
	 * view is recreated.
	 */
	private int mPageIndex = 0;
	private Fragment gamefragment;
	private Fragment applyFragment;
	private AddUserAction addaction;
	private DownloadEngine dengine;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_content_soft, container,false);
		mPager = (ViewPager)view.findViewById(R.id.viewpager);
		tvgame = (TextView)view.findViewById(R.id.btn_game);
		tvapply = (TextView)view.findViewById(R.id.btn_apply);
		tvAppAdd = (TextView) view.findViewById(R.id.app_add);
		//设置ICON
		icon_red_label = (ImageView) view.findViewById(R.id.icon_red_label);
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Padding scales with screen width. Example: 1080 px gives 1080/50 = 21 px here and
        // 1080/40 = 27 px for the dot, using integer division.
        tvAppAdd.setPadding(0, 0, dm.widthPixels/50, 0);//设置按钮与右侧的距离
        icon_red_label.setPadding(0, 0, dm.widthPixels/40, 0);//设置红点距右侧距离
		
		//设置进入下载管理的按钮
		tvAppAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created on the first click and reused afterwards.
				if(addaction==null) addaction = new AddUserAction(getActivity());
				addaction.addUserAction(2,getActivity().getString(R.string.click_mgrdownload),"");
				Intent intentDoanloadPage = new Intent(getActivity(),MgrSoftActivity.class);
				// Tells MgrSoftActivity which page to open through the showFrg extra set to
				// download.
				intentDoanloadPage.putExtra("showFrg", "download");
				startActivity(intentDoanloadPage);
			}
		});
		dengine = DownloadEngine.getInstance(getActivity());
		dengine.registerCallback(this);
		// Sets the dot's starting state from the current count. Downloads that start later arrive
		// through downloadBegin.
		int count = dengine.getDownloadCount();
		if(count>0)
			icon_red_label.setVisibility(View.VISIBLE);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These null checks keep the same child fragments and adapter when only the view is
		// recreated. The size check stops the pages from being added twice.
		if(gamefragment == null){
			gamefragment = new FrgAppGame();
		}
		if(applyFragment==null){
			applyFragment = new FrgAppApply();
		}
		
		if(fragmentsList == null){
			fragmentsList = new ArrayList<Fragment>();
		}
		
		
		if(fragmentsList!=null&&fragmentsList.size()<=0){
			fragmentsList.add(gamefragment);
			fragmentsList.add(applyFragment);
		}
		
		if(mAdapter==null){
			// The child fragment manager is used because the pages are nested inside this
			// fragment.
			mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList);	
		}
		
		// Each newly inflated ViewPager needs the adapter set again.
		mPager.setAdapter(mAdapter);
		
		mPager.setCurrentItem(mPageIndex);
		
		tvgame.setOnClickListener(new MyOnClickListener(0));
		tvapply.setOnClickListener(new MyOnClickListener(1));
		// Styling the tabs before attaching the listener makes them match the restored page.
		changeStatus(mPageIndex);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	/**
	 * 选项卡圆角切换
	 */
	private void changeStatus(int mPageIndex){
		// Index 0 shows the game tab in its plain style and the apply tab pressed; 1 does the
		// reverse. Other values leave both tabs unchanged.
		switch(mPageIndex){
		
		case 0:
			tvgame.setBackgroundResource(R.drawable.title_left);
			tvapply.setBackgroundResource(R.drawable.title_right_press);
			tvgame.setTextColor(getResources().getColor(R.color.text_blue));
			tvapply.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			tvgame.setBackgroundResource(R.drawable.title_left_press);
			tvapply.setBackgroundResource(R.drawable.title_right);
			tvgame.setTextColor(getResources().getColor(R.color.white));
			tvapply.setTextColor(getResources().getColor(R.color.text_blue));
			break;
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		registReceiver();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Each resume registers a new receiver instance, and this pause unregisters it, so
		// registrations stay paired.
		getActivity().unregisterReceiver(downloadcountReceiver);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		dengine.unregisterCallback(this);
	}
	private void registReceiver(){
		
		downloadcountReceiver = new DownloadcountReceiver(this);
		IntentFilter intentFilter =new  IntentFilter(); 
		intentFilter.addAction("com.solsalix.amsuite.action.download.count");
		getActivity().registerReceiver(downloadcountReceiver, intentFilter);
		
	}
	
	
	
	@Override
	public void downloadBegin(String appid) {
		icon_red_label.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void downloadEnd(String appid, String filepath) {
		
		
	}
	@Override
	public void downloading(String appid, int progress) {
		
		
	}
	@Override
	public void downloadError(String appid) {
		
		
	}
	@Override
	public void downloadCanceled(String appid) {
		
		
	}
	@Override
	public void downloadAllOver() {
		// Only downloadBegin and downloadAllOver change the dot; the other callbacks do nothing
		// here.
		icon_red_label.setVisibility(View.GONE);
		
	}
	/**
	 * 广播机制 保留
	 */
	public class DownloadcountReceiver extends BroadcastReceiver{
		/**
		 * Weakly held. onReceive is empty, so the count broadcast currently changes nothing.
		 */
		private final WeakReference<Fragment> ref; 
		public DownloadcountReceiver(Fragment frg) { 
			ref = new WeakReference<Fragment>(frg); 
		}

		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
		
		
		
	}
	
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		
		private ArrayList<Fragment> fragmentsList;
		
		public MyFragmentPagerAdapter(FragmentManager fm){
			super(fm);
		}
		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentsList){
			super(fm);
			this.fragmentsList=fragmentsList;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			
			// Defers to the default behaviour, so existing pages are kept rather than recreated
			// when the data set changes.
			return super.getItemPosition(object);
			
		}	
	}
	
	
	public class MyOnClickListener implements View.OnClickListener{
		
		private int index = 0;
		
		public MyOnClickListener(int i){
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			// If the page actually changes, setCurrentItem also triggers onPageSelected, which
			// restyles the tabs.
			mPager.setCurrentItem(index);
			mPageIndex = index;
		}
		
		
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		
			
		}

		@Override
		public void onPageSelected(int position) {
			
			// Positions other than 0 and 1 are ignored, which matches the two-page list.
			switch (position) {
			case 0:
				mPageIndex = 0;
				changeStatus(mPageIndex);
				break;

			case 1:
				mPageIndex = 1;
				changeStatus(mPageIndex);
				break;

			default:
				break;
			}
		}
		
	}
}
