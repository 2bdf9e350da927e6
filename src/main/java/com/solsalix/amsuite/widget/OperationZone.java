/*
 * Action bar whose OperationView children sit side by side in columns. Each show*Operations method
 * clears the bar and fills it with a fixed set of items, giving each a label from a string array,
 * a top icon, a colour and a position code. handleTouch receives motion events from outside and
 * tracks the item under the finger: it enables that item and disables the previous one, and
 * getSelectedItem reports it. Column width and bar height come from onLayout, so selection can
 * only happen after a layout pass.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solsalix.icp.R;

/**
 * 操作条做特殊类
 */
public class OperationZone extends ViewGroup {
	
	/**
	 * Horizontal bar of equal-width OperationView items; onLayout gives each child the full
	 * bar height.
	 */
	public OperationZone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext();
	}
	
	public OperationZone(Context context) {
		super(context);
		initContext();
	}
	private Context context;
	private int itemWidth;//每个操作，平均长度大小
	/**
	 * The item currently enabled, or null; set by handleTouch and cleared by deselect.
	 */
	private OperationView selectedItem;
	private Animation enterAnimation;
	private Animation exitAnimation;
	/**
	 * Holds the bar height from onLayout; handleTouch compares raw screen Y against this value
	 * plus 70 px.
	 */
	private int barTop;
	
	private void initContext() {
		context = getContext();
	}
	
	public final OperationView getSelectedItem(){
		return selectedItem;
	}
	
	public final void handleTouch(MotionEvent event){
		// While nothing is selected, a touch more than 70 px below barTop in screen coordinates is
		// ignored. Once an item is selected, moves are still processed, so dragging away can clear
		// the selection.
		if (event.getRawY() > barTop + 70 && selectedItem == null) {
			selectedItem = null;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// x is relative to this view, while y below is in raw screen coordinates.
				int x = (int) event.getX();
				int selectedIndex = -1;
				int y = (int) event.getRawY();
				// Dragging more than 70 px below barTop clears the selection.
				if (y > barTop + 70) {
					selectedIndex = -1;
				}else {
					// itemWidth stays 0 until onLayout runs with at least one child; this check
					// avoids division by zero.
					if (itemWidth == 0) {
						selectedIndex = -1;
					}else {
						// For example, a 720 px bar with 3 items gives itemWidth 240, and x = 500
						// selects index 2; an index past the last column is clamped to the last
						// child.
						selectedIndex = x / itemWidth;
						if (selectedIndex > getChildCount() - 1) {
							selectedIndex = getChildCount() - 1;
						}
					}
					
				}
				if (selectedIndex == -1) {
					if (selectedItem != null) {
						selectedItem.setEnabled(false);
						selectedItem = null;
					}
				}else {
					// Enabled states change only when the item changes, so repeated moves over the
					// same column do nothing.
					OperationView item = (OperationView) getChildAt(selectedIndex);
					if (item != selectedItem) {
						item.setEnabled(true);
						if (selectedItem != null) {
							selectedItem.setEnabled(false);
						}
						selectedItem = item;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Clears the selection without changing any item's enabled state.
	 */
	public final void deselect(OperationView item){
		selectedItem = null;
	}
	
	/**
	 * Needs at least two entries in the string array; the items get position codes 0 and 1.
	 */
	public final void showAppOperations() {
		this.removeAllViews();
		Resources resources = getResources();
		String[] operNames = resources.getStringArray(R.array.suite_oper_bar_app);
		OperationView showDetailItem = new OperationView(context);//展示详情
		showDetailItem.setText(operNames[0]);//设置名称
		showDetailItem.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_show_detail_app));//设置图标
		showDetailItem.setPosition(0);
		showDetailItem.setTextColor(context.getResources().getColor(R.color.suite_green_bg));
		addView(showDetailItem);
		OperationView uninstallItem = new OperationView(context);//卸载
		uninstallItem.setText(operNames[1]);//设置名称
		uninstallItem.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_uninstall_app));//设置图标
		uninstallItem.setPosition(1);
		uninstallItem.setTextColor(context.getResources().getColor(R.color.suite_text_red));
		addView(uninstallItem);
	}
	
	/**
	 * Folder actions get position codes 2 and 3; the string array needs at least two entries.
	 */
	public final void showFolderOperations() {
		removeAllViews();
		Resources resources = getResources();
		String[] operNames = resources.getStringArray(R.array.suite_oper_bar_folder);
		OperationView sendToDesktop = new OperationView(context);//发送到桌面
		sendToDesktop.setText(operNames[0]);//设置名称
		sendToDesktop.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_sendto_desktop_folder));//设置图标
		sendToDesktop.setPosition(2);
		sendToDesktop.setTextColor(context.getResources().getColor(R.color.suite_green_bg));
		addView(sendToDesktop);
		OperationView disbandFolder = new OperationView(context);//解散文件夹
		disbandFolder.setText(operNames[1]);//设置名称
		disbandFolder.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_disband_folder));//设置图标
		disbandFolder.setPosition(3);
		disbandFolder.setTextColor(context.getResources().getColor(R.color.suite_text_red));
		addView(disbandFolder);
	}
	
	
	/**
	 * Three items with position codes 4 to 6; the string array needs at least three entries.
	 */
	public final void showFolderAppOperations(){
		removeAllViews();
		Resources resources = context.getResources();
		String[] operNames = resources.getStringArray(R.array.suite_oper_folder_app);
		OperationView showDetailItem = new OperationView(context);//展示详情
		showDetailItem.setText(operNames[0]);//设置名称
		showDetailItem.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_show_detail_app));//设置图标
		showDetailItem.setPosition(4);
		showDetailItem.setTextColor(context.getResources().getColor(R.color.suite_green_bg));
		addView(showDetailItem);
		OperationView sendToDesktop = new OperationView(context);//发送到桌面
		sendToDesktop.setText(operNames[1]);//设置名称
		sendToDesktop.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_sendto_desktop_folder));//设置图标
		sendToDesktop.setPosition(5);
		sendToDesktop.setTextColor(context.getResources().getColor(R.color.suite_green_bg));
		addView(sendToDesktop);
		OperationView uninstallItem = new OperationView(context);//卸载
		uninstallItem.setText(operNames[2]);//设置名称
		uninstallItem.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_uninstall_app));//设置图标
		uninstallItem.setPosition(6);
		uninstallItem.setTextColor(context.getResources().getColor(R.color.suite_text_red));
		addView(uninstallItem);

	}
	
	/**
	 * A single item with position code 9, so it takes the full bar width.
	 */
	public final void showSuiteOperations(){
		removeAllViews();
		Resources resources = context.getResources();
		String[] operNames = resources.getStringArray(R.array.suite_oper_suite);
		OperationView sendToDesktop = new OperationView(context);//发送到桌面
		sendToDesktop.setText(operNames[0]);//设置名称
		sendToDesktop.setTopDrawable(resources.getDrawable(R.drawable.suite_ic_sendto_desktop_folder));//设置图标
		sendToDesktop.setPosition(9);
		sendToDesktop.setTextColor(context.getResources().getColor(R.color.suite_green_bg));
		addView(sendToDesktop);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// With no children, itemWidth and barTop keep their earlier values.
		if (childCount == 0) {
			return;
		}
		
		// Integer division: leftover pixels stay unused at the right edge, for example 1 px of 721
		// across 3 items.
		itemWidth = (r - l) / childCount;
		barTop = b - t;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// Children are measured here, since this class does not override onMeasure; each gets
			// exactly one column's width and the bar's height.
			childView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(barTop, MeasureSpec.EXACTLY));
			childView.layout(itemWidth * i, 0, itemWidth * (i + 1), barTop);
		}
		
	}

	@Override
	public void setVisibility(int visibility) {
		
		// VISIBLE plays the enter animation and GONE plays the exit one, each loaded once;
		// INVISIBLE plays neither.
		switch (visibility) {
		case View.VISIBLE:
			if (enterAnimation == null) {
				enterAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.suite_top_operbar_enter);
			}
			setAnimation(enterAnimation);
			enterAnimation.start();
			break;
		case View.GONE:
			if (exitAnimation == null) {
				exitAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.suite_top_operbar_exit);
			}
			setAnimation(exitAnimation);
			exitAnimation.start();
			break;
		}
		
		super.setVisibility(visibility);
	}
	
	

}
