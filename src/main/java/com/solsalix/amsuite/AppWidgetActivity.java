/*
 * Shows the apps of one home-screen folder as a grid over a blur view. onCreate reads folderid and
 * fname from the extras, queries HomeCategoryDb for that folder, binds the cursor to an
 * AppWidgetAdapter, fades the grid in and logs the folder name. A tap passes the package at that
 * grid position to b.f when it is non-empty. onDestroy hides the blur view and closes the cursor.
 * startOpenAnimation fades the grid out, with AppWidgetAnimationListener attached to its longer
 * part.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.b;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.MainBlurView;
import com.solsalix.amsuite.widget.FolderGridView;
import com.solsalix.icp.R;

public class AppWidgetActivity extends android.support.v4.app.k implements AdapterView.OnItemClickListener
{
	private AppWidgetAdapter folderAdapter;
	private Context context;
	private LinearLayout gridLayout;
	private FolderGridView folderGrid;
	private long folderId;
	private MainBlurView blurView;
	private UserActionStore statLogger;
	private Cursor folderCursor;

	/**
	 * 渐隐动画效果
	*/
	public final void startOpenAnimation(){
		
			// Both alphas run in one AnimationSet, which multiplies their values, so the grid is
			// fully transparent once the 150 ms animation reaches 0, even though the 200 ms one
			// still runs.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
			
			alphaAnimation.setDuration(200);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setInterpolator(new LinearInterpolator());
			alphaAnimation.setAnimationListener(new AppWidgetAnimationListener(this));
			            
			AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation2.setDuration(150);
			alphaAnimation2.setFillAfter(true);
			alphaAnimation2.setInterpolator(new LinearInterpolator());
			// Clearing first drops any animation still attached, such as the fade-in from
			// onCreate.
			gridLayout.clearAnimation();

			AnimationSet set = new AnimationSet(true);		
			set.addAnimation(alphaAnimation);	
			set.addAnimation(alphaAnimation2);			
			gridLayout.setAnimation(set);
			set.start();
	}
	
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		setContentView(R.layout.suite_activity_appwidget);
		context = this;

		gridLayout = (LinearLayout)findViewById(R.id.grid_lay);
		Bundle folderBundle = getIntent().getExtras();
		// getExtras is assumed non-null; a missing folderid reads as 0.
		folderId = folderBundle.getLong("folderid");
		String s = folderBundle.getString("fname");
		((TextView)findViewById(R.id.fname)).setText(s);
		folderGrid = (FolderGridView)findViewById(R.id.appgrid); 
		folderGrid.setOnItemClickListener(this);
		
		blurView = (MainBlurView)findViewById(R.id.blurview);
		
		RelativeLayout rclose = (RelativeLayout)findViewById(R.id.lay_cut);
		rclose.setOnClickListener(new AppWidgetCloseClickListener(this));
	
		new HomeCategoryDb();		
		// The cursor stays open as long as the adapter uses it and is closed in onDestroy.
		folderCursor = HomeCategoryDb.queryByFid(context,folderId);
		folderAdapter = new AppWidgetAdapter(this, context, folderCursor);
		folderGrid.setAdapter(folderAdapter);
		
		// Fades the grid in from half to full opacity over 200 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(200);		
		alphaAnimation.setInterpolator(new LinearInterpolator());
		gridLayout.setAnimation(alphaAnimation);
		alphaAnimation.start();	
		// 统计
		if(statLogger == null){
			statLogger = new UserActionStore(this);
		}
		// Logs the folder name as the action label, with the same code 2 used by the other
		// screens.
		statLogger.recordAction(2, s, "");
	}

	protected void onDestroy() 
	{
		blurView.setVisibility(View.GONE);
		// Closes only an open cursor, so an already closed one is left alone.
		if(folderCursor != null && !folderCursor.isClosed()){
			folderCursor.close();
		}
		super.onDestroy();
	}

	/**
	 * Item点击事件
	*/
	public void onItemClick(AdapterView adapterView, View view, int i, long l)
	{
		if(folderAdapter != null){
			String s1 = folderAdapter.getPackageAt(i);
			// Positions with an empty package string are ignored.
			if(s1.length() > 0)
			{
				b.f(context,s1);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	
}
