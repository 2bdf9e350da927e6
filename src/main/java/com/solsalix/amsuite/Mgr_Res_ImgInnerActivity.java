/*
 * Shows the images of one folder in a grid and offers a selection mode. A top popup holds close
 * and select-all buttons, and a bottom popup holds a delete button that opens a confirm dialog.
 * Folder data comes from the AppContext singleton: a map from folder key to image list, a list of
 * keys, and an index choosing the current key. setSelectionMode walks the view holders in items to
 * change checkbox and overlay visibility and to show or dismiss both popups. Item clicks, long
 * clicks, popup dismissal and dialog buttons go to separate listener classes that receive this
 * activity.
 */
package com.solsalix.amsuite;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalix.amsuite.widget.AppContext;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Mgr_Res_ImgInnerActivity extends TitleBaseActivity implements
		OnClickListener {

	private GridView gridView;
	private ImageView closeButton;
	private TextView selectAllText;
	private TextView deleteText;
	private TextView backText;
	private TextView titleText;
	/**
	 * Built in onCreate. onStart and onResume call notifyDataSetChanged on it so the grid is
	 * redrawn.
	 */
	ImageGridAdapter2 imageAdapter;
	private LayoutInflater inflater;

	private PopupWindow topPopup;
	private PopupWindow bottomPopup;
	
	private View topPopupView;
	private View bottomPopupView;
	private View deleteDialogView;

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog deleteDialog;
	
	/**
	 * Passing normalMode as mNORMAL shows the popups. Any other value, such as dismissMode,
	 * dismisses them only when both are showing.
	 */
	int normalMode = 1;
	int dismissMode = 2;
	private AppContext folderManager;
	private Map imageMap;
	private int currentIndex;
	private List folderKeys;
	
	/**
	 * The image list of the selected folder, given to the adapter.
	 */
	List currentImages;
	/**
	 * Created empty in onCreate only when at least one folder key exists. setSelectionMode casts
	 * every entry to ImageViewHolder2.
	 */
	List items;
	
	BitmapUtils imageLoader;
	@Override
	protected void onResume() {
		
		// 如果数据源和适配器有关联关系，则通知适配器进行相应的修改
		if(imageAdapter != null)
			imageAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * 设置展示类型为多选模式
	 * @param selectedItem 被选中的ITEM
	 * @param visability checkbox显示状态
	 * @param mNORMAL 当前GridView的状态
	 * @param isClick 是否改变状态
	 * @param isCheckAll 是否全选
	 */
	final void setSelectionMode(int selectedItem, int visability, int mNORMAL, boolean isClick, boolean isCheckAll) {
			int i = 0;
			// Goes through every held cell. The checkbox and overlay take the requested
			// visibility, checks are cleared when isClick is false, and every box is checked when
			// isCheckAll is true.
			for(; i < items.size(); i++) {
				ImageViewHolder2 holder = (ImageViewHolder2)items.get(i);
				holder.checkBox.setVisibility(visability);
				System.out.println("checkBox_cb_img_inner" + i );
				if(!isClick && holder.checkBox.isChecked())
					holder.checkBox.setChecked(isClick);
				
				if(holder.surface.getVisibility() != visability)
					holder.surface.setVisibility(visability);
				if(isCheckAll && !holder.checkBox.isChecked())
					holder.checkBox.setChecked(true);
			}
			
			// For a long press, the cell is checked only if its checkbox tag equals selectedItem.
			// For example, a press at 3 checks items[3] only when that box is tagged 3. Select-all
			// passes -1 to skip this branch.
			if(isClick  && selectedItem >= 0) {					//处理长按事件
					System.out.println("mgr_res_img_inner longClickItem : " +  selectedItem);
					if(((Integer)((ImageViewHolder2)items.get(selectedItem)).checkBox.getTag()).intValue() == selectedItem)
						((ImageViewHolder2)items.get(selectedItem)).checkBox.setChecked(isClick);
			}
				
			// The top popup is shifted up by the title's height so it sits over the title bar. The
			// bottom popup is pinned to the bottom of the grid.
			if(mNORMAL == normalMode) {
				topPopup.showAsDropDown(titleText, 0, -titleText.getHeight());
				bottomPopup.showAtLocation(gridView, Gravity.BOTTOM, 0, 0);
			} else if(bottomPopup.isShowing() && topPopup.isShowing()) {
				bottomPopup.dismiss();
				topPopup.dismiss();
			}
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageLoader is always set by onCreate, so no null check is made here.
		imageLoader.cancel();
		imageLoader.closeCache();
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Close dismisses both popups, and the bottom one's dismiss fires
		// PopupDismissListener.
		if(v.getId() == R.id.iv_mgr_close) {
			bottomPopup.dismiss();
			topPopup.dismiss();
		} else if(v.getId() == R.id.tv_mgr_selectall) {
			// -1 skips the long-press branch, VISIBLE shows the boxes, normalMode shows the
			// popups, and the two true flags keep and set every check.
			setSelectionMode(-1, View.VISIBLE, normalMode, true, true);
		}else if(v.getId() == R.id.action_back) {
			finish();
		}else if(v.getId() == R.id.tv_mgr_res_del) {
			// The dialog's buttons are handled by DeleteDialogListener.
			deleteDialog.show();
		} 

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_mgr_res_img_inner);
		
		
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(this);
			imageLoader.configDefaultLoadingImage(getResources().getDrawable(R.drawable.suite_bg_default));
			imageLoader.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.suite_bg_default));
			imageLoader.configMemoryCacheEnabled(true);
			imageLoader.configDefaultBitmapMaxSize(100, 100);
		}
		gridView = (GridView)findViewById(R.id.gv_img_inner);
		backText = (TextView) findViewById(R.id.action_back);
		backText.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("图片浏览");
		titleText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(this);
		// Popup layouts are inflated with the application context and no parent.
		inflater = LayoutInflater.from(this.getApplicationContext());
		topPopupView = inflater.inflate(R.layout.suite_mgr_res_top_popup, null);
		bottomPopupView = inflater.inflate(R.layout.suite_mgr_res_bottom_popup, null);
		topPopup = new PopupWindow(topPopupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottomPopup = new PopupWindow(bottomPopupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 初始化 顶部 底部弹出菜单对应的PopupWindow。
		topPopup.setBackgroundDrawable(getResources().getDrawable(R.color.suite_white));
		bottomPopup.setBackgroundDrawable( new BitmapDrawable(getResources(),(Bitmap) null));

		
		// 设置动画。
		topPopup.setAnimationStyle(R.style.Animation_PopList);
		bottomPopup.setAnimationStyle(R.style.Animation_PopList_reverse);
		topPopup.setOutsideTouchable(false);
		bottomPopup.setOutsideTouchable(false);
		bottomPopup.setOnDismissListener(new PopupDismissListener(this));// 底部PopupWindow隐藏的监听
		// The bottom popup's height is fixed at 100 pixels, overriding WRAP_CONTENT.
		bottomPopup.setHeight(100);
		// 底部菜单中的删除按钮。
		deleteText = (TextView) bottomPopupView.findViewById(R.id.tv_mgr_res_del);
		deleteText.setOnClickListener(this);
		// 顶部菜单的关闭按钮。
		closeButton = (ImageView) topPopupView.findViewById(R.id.iv_mgr_close);
		// 顶部菜单中的全选按钮。
		selectAllText = (TextView) topPopupView.findViewById(R.id.tv_mgr_selectall);
		// 对上述两个按钮设置监听。
		closeButton.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		
		folderManager = AppContext.getInstance();
		imageMap = folderManager.getExtras();   //获取手机中有图片的文件夹
		// The count is used as an index into folderKeys, so it must lie in [0, size). For example,
		// keys [A, B] with a count of 1 select B's image list.
		currentIndex = folderManager.getCount();
		folderKeys = folderManager.getItems();
		imageAdapter = new ImageGridAdapter2(this, this.getApplicationContext());
		
		if(folderKeys.size() > 0) {
			//加载当前文件夹内的图片
			currentImages = (List)imageMap.get(folderKeys.get(currentIndex));
			items = new ArrayList();
			// The adapter and the item listeners are attached only when the map and the selected
			// folder are both non-empty; otherwise the grid stays empty.
			if(imageMap.size() > 0 && currentImages.size() > 0) {
				imageAdapter.setItems(currentImages);
				gridView.setAdapter(imageAdapter);
				gridView.setOnItemClickListener(new ImageItemClickListener(this));
				gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
			}
		}
		//删除按钮确定取消对话框
		deleteDialogView = inflater.inflate(R.layout.suite_mgr_res_del_dlg, null);
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(true);
		// One listener class serves both buttons, so it must tell them apart by the button it is
		// given.
		dialogBuilder.setPositiveButton("确定", new DeleteDialogListener(this));
		dialogBuilder.setNegativeButton("取消", new DeleteDialogListener(this));
		dialogBuilder.setView(deleteDialogView);
		deleteDialog = dialogBuilder.create();
	}
	
	
	@Override
	protected void onStart() {
		// 如果数据源和适配器有关联关系，则通知适配器进行相应的修改
		super.onStart();
		if(imageAdapter != null)
			imageAdapter.notifyDataSetChanged();
	}

}
