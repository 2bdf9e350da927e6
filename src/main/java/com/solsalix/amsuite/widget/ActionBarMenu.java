/*
 * Shows a full-width popup menu of grid items below an anchor view, with item texts taken from a
 * string-array resource. The constructor builds and configures the whole popup once, and show(),
 * dissmis() and isShowing() then only drive that one PopupWindow. Tapping any item, or pressing
 * the MENU key while the grid has focus, closes the popup.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.solsalix.amsuite.R;

public class ActionBarMenu {
	private PopupWindow mPopWindow;
	private Context mContext;
	private View mAnchorView;
	public ActionBarMenu(Context context,View anchorView,int height) {
		super();
		this.mContext = context;
		this.mAnchorView = anchorView;
		mPopWindow = new PopupWindow(mContext);
		String[] itemTexts = context.getResources().getStringArray(R.array.pop_menu_item);
		View cView = initContentView(itemTexts);
		mPopWindow.setContentView(cView);
		// Focusable plus outside-touchable, with the background set below, lets a touch outside
		// the popup close it.
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucence_bg));
		// The width fills the parent, while the height is the caller's value as given, so the
		// caller decides how tall the grid area is.
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(height);
		mPopWindow.setAnimationStyle(R.style.Animation_PopList);
	}
	public void show(){
		mPopWindow.showAsDropDown(mAnchorView);
	}
	public void dissmis(){
		mPopWindow.dismiss();
	}
	public boolean isShowing(){
		return mPopWindow.isShowing();
	}

	private View initContentView(String[] itemTexts) {
		LayoutInflater layInflater = LayoutInflater.from(mContext);
		View view = layInflater.inflate(R.layout.layout_menu_grid, null);
		GridView gridView = (GridView)view.findViewById(R.id.grid);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.layout_menu_grid_item, R.id.text,itemTexts);
		gridView.setAdapter(adapter);
		// The grid must be focusable in touch mode to receive key events, so the MENU key listener
		// below can fire.
		gridView.setFocusableInTouchMode(true);
		gridView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only MENU while the popup is showing is consumed; every other key returns false
				// and passes on to normal handling such as grid navigation.
				if(keyCode==KeyEvent.KEYCODE_MENU&&mPopWindow.isShowing()){
					mPopWindow.dismiss();
					handled= true;
				}
				return handled;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//按钮点击
				mPopWindow.dismiss();
			}
		});
		return view;
	}
}
