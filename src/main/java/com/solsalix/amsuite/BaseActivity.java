/*
 * Base activity with shared title-bar helpers; each one looks up a view by id and does nothing
 * when the current layout lacks that view.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Works only after setContentView, since findViewById returns null before a layout is set.
	 */
	public void setActivityTitle(String str){
		TextView tvTitle = (TextView) findViewById(R.id.text_title);
		if(tvTitle!=null)
			tvTitle.setText(str);
	}
	
	public void setActivityTitle(final int resId){
		TextView tvTitle = (TextView) findViewById(R.id.text_title);
		if(tvTitle!=null)
			tvTitle.setText(resId);
	}
	
	public void setRightTopButtonShow(View view){
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the action_back view and makes a click finish whichever subclass is showing.
	 */
	public void registerBackBtn(){
		TextView tv_back = (TextView) findViewById(R.id.action_back);
		if(tv_back!=null){
			tv_back.setVisibility(View.VISIBLE);
			tv_back.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					BaseActivity.this.finish();
				}
				
			});
		}
	}

}
