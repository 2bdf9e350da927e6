/*
 * Query screen that gathers a category, an agency and an input string, sends them through
 * IcpQueryManager and receives the outcome in onResult. Its package-private fields are shared
 * state: the listener classes in this package read and write them directly. a(LayoutInflater,
 * ViewGroup) inflates the layout and binds the views. c(Bundle) then attaches the click and text
 * listeners, which need those views to be set. b(Bundle) starts HomePushLoadTask, whose result
 * fills pushItem and the tip bar.
 */
package com.solsalix.icp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.icputil.CancelListener;
import com.solsalix.icputil.IcpDialog;
import com.solsalix.icputil.IcpToast;
import com.solsalix.icpview.IcpTipsBar;
import com.solsalix.icp.query.IcpQueryManager;
import com.solsalix.icp.query.ResultListener;
import com.solsalix.settings.IcpPreferences;

import java.util.ArrayList;

/**
 * Implements ResultListener so that QueryClickListener can pass this fragment to
 * IcpQueryManager.query and receive the result in onResult.
 */
public final class IcpQueryFragment extends Fragment implements
		ResultListener {
	/** 返回箭头 */
	TextView backText;
	/** 选择 */
	TextView selectText;
	/** 单位类型选择按钮 */
	TextView agencyText;
	/** 备案查询按钮 */
	Button submitButton;
	/**
	 * Hint layout that is visible only while the last category is chosen; see
	 * CategoryItemClickListener.
	 */
	FrameLayout inputHintLayout;
	/** 输入框 */
	EditText inputEdit;

	/** Alpha蒙板 */
	View focusOverlay;
	/** 按钮shape */
	FrameLayout inputContainer;
	/** 类型 */
	TextView webNameText;
	/** 清除输入框文本 */
	ImageButton clearButton;

	/** 主推送提示条 */
	IcpTipsBar tipsBar;
	/** 推送提示文本 */
	TextView tipText;
	/** 上下文对象 */
	Context hostContext;
	/** 主推送条目 */
	IcpMsgPushBean pushItem;
	/** 推送提示文本字符串 */
	String tipsMessage = "";

	/** 备案类型 */
	int categoryIndex = 0;
	/** 单位类型 */
	String selectedAgency = "";
	/** 页码 */
	int pageNo = 1;
	/** 每页显示的条数 */
	int pageSize = 10000;
	/** 备案查询进度框 */
	LoadingDialog progressDialog;
	/** 备案查询Action */
	IcpQueryManager queryTask;

	/** 备案类型选择PopupWindow */
	PopupWindow categoryPopup;
	/** 备案类型Layout */
	private RelativeLayout categoryView;
	/** 备案类型ListView */
	ListView categoryList;
	/** 根View */
	View rootView;
	
	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		// hostContext is what the listeners use for dialogs, toasts, analytics and starting
		// services, so it is set before anything else.
		hostContext = c();
		// The returned instance is discarded; the call is made only for its effect.
		IcpPreferences.getInstance(hostContext);
		// The task touches tipText and tipsBar in onPostExecute, which checks c() first.
		HomePushLoadTask task = new HomePushLoadTask(this, hostContext);
		task.execute();
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// 设置默认值
		categoryIndex = 0;
		// One shared listener serves six views and tells them apart by identity in
		// QueryClickListener.onClick.
		QueryClickListener clickListener = new QueryClickListener(this);
		agencyText.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		backText.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		inputEdit.setOnClickListener(clickListener);
		inputContainer.setOnClickListener(clickListener);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));

		// The tip bar's visibility follows pushItem. If the load task has already set an item, the
		// bar is shown.
		if (pushItem != null) {
			tipsBar.setVisibility(View.VISIBLE);
		} else {
			tipsBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Both toast helpers use hostContext, so they depend on b(Bundle) having set it.
	 */
	public void showToastText(String msg) {
		IcpToast icptoast = IcpToast.create(hostContext, msg, Toast.LENGTH_SHORT);
		icptoast.show();
	}

	public void showToastRes(int resid) {
		IcpToast icptoast = IcpToast.create(hostContext, resid, Toast.LENGTH_SHORT);
		icptoast.show();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false. rootView is kept for later lookups, such as finding the popup
		// anchor.
		rootView = inflater.inflate(R.layout.icp_layout_query, container , false);
		submitButton = (Button) rootView.findViewById(R.id.linear_sumbit);
		inputHintLayout = (FrameLayout) rootView.findViewById(R.id.icp_linear_dialog);
		backText = (TextView) rootView.findViewById(R.id.icp_lay_back);
		inputEdit = (EditText) rootView.findViewById(R.id.icp_edit);
		tipsBar = (IcpTipsBar) rootView.findViewById(R.id.tipbar);
		tipText = (TextView) rootView.findViewById(R.id.tip_text);
		clearButton = (ImageButton) rootView.findViewById(R.id.icp_edit_clean);
		agencyText = (TextView) rootView.findViewById(R.id.icp_btn_dialog);
		inputContainer = (FrameLayout) rootView.findViewById(R.id.icp_edit_btn);
		webNameText = (TextView) rootView.findViewById(R.id.web_name);
		selectText = (TextView) rootView.findViewById(R.id.select_btn);
		// tipsMessage may already hold a title set by the load task, so the text is restored
		// whenever the view is rebuilt.
		tipText.setText(tipsMessage);

		selectText.setOnClickListener(new SelectButtonClickListener(this));

		focusOverlay = rootView.findViewById(R.id.vie);
		inputEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
		ImageButton istopBcd = (ImageButton) rootView.findViewById(R.id.tip_cancel);
		istopBcd.setOnClickListener(new TipCancelClickListener(this));
		tipsBar.setOnClickListener(new HomePushClickListener(this));
		
		TextView temp = (TextView) rootView.findViewById(R.id.icp_web_title_search);
		temp.setText(R.string.app_name);
		
		return rootView;
	}

	/**
	 * Builds the category popup from two parallel string arrays: the categories fill the
	 * single-choice list, and the titles give the hint for the same position.
	 * SelectButtonClickListener calls this only while categoryPopup is null; later taps reuse the
	 * same popup, so the list keeps the last checked row.
	 */
	public void showCategoryPopup() {
		String[] titles = hostContext.getResources().getStringArray(R.array.icp_category_hint);
		String[] categories = hostContext.getResources().getStringArray(R.array.icp_category_item);
		categoryView = (RelativeLayout) LayoutInflater.from(hostContext).inflate(R.layout.icplayout_category_dialog, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				hostContext, R.layout.icpdlg_list_single_choice_item,
				R.id.tv_check, categories);
		categoryList = (ListView) categoryView.findViewById(R.id.lv_dialog);
		categoryList.setAdapter(adapter);
		categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 starts checked, matching the default categoryIndex of 0.
		categoryList.setItemChecked(0, true);
		categoryPopup = new PopupWindow(hostContext);
		categoryPopup.setBackgroundDrawable(new BitmapDrawable());
		categoryPopup.setWidth(LayoutParams.MATCH_PARENT);
		categoryPopup.setHeight(LayoutParams.WRAP_CONTENT);
		categoryPopup.setOutsideTouchable(false);
		categoryPopup.setFocusable(true);
		categoryPopup.setContentView(categoryView);
		// The first show anchors under the select text with no offset; reopening uses a 1-pixel
		// vertical offset.
		categoryPopup.showAsDropDown(rootView.findViewById(R.id.select_btn), 0, 0);
		categoryPopup.setOnDismissListener(new CategoryPopupDismissListener(this));
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this, titles, categories));
	}

	/**
	 * Returns true only when the overlay exists and is VISIBLE; INVISIBLE and GONE both count as
	 * not showing.
	 */
	public boolean isOverlayShowing() {
		if ((focusOverlay != null) && (focusOverlay.getVisibility() == View.VISIBLE)) {
			return true;
		} else {
			return false;
		}
	}

	public void hideOverlay() {
		// Requires that a(...) has already bound focusOverlay.
		focusOverlay.setVisibility(View.GONE);
	}

	/**
	 * Builds a new dialog on each call from the R.array.select strings. The item listener and the
	 * cancel callback both receive the same dialog, so either one can close it.
	 */
	public void showAgencyDialog() {
		IcpDialog agencyDialog = new IcpDialog(c());
		String[] agencies = d().getStringArray(R.array.select);
		ListView listView = (ListView) LayoutInflater.from(c())
				.inflate(R.layout.icp_layout_custom_list, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(c(),
				R.layout.icp_dlg_single_list_item, R.id.text, agencies);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AgencyItemClickListener(this, agencies, agencyDialog));

		agencyDialog.setTitle(R.string.icp_agency);
		agencyDialog.addContent(listView);
		CancelListener cancelListener = new AgencyDialogCancelCallback(this, agencyDialog);
		agencyDialog.setCancelAction(R.string.icp_cancle, cancelListener);
		agencyDialog.show();
	}

	@Override
	public void onResult(int resultCode, ArrayList mResultList) {
		// Acts only while the progress dialog is showing, so a result that arrives after the
		// dialog is closed is dropped.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			switch (resultCode) {
			case 0:
				// Code 0 with a non-empty list opens IcpListActivity with the list under
				// "resultlist"; code 0 with a null or empty list shows icp_list_empty.
				if (mResultList != null && mResultList.size() > 0) {
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("resultlist", mResultList);
					intent.setClass(c(), IcpListActivity.class);
					a(intent);
				} else {
					showToastRes(R.string.icp_list_empty);
				}
				break;
			// These nine codes share the server-error toast; any other code, such as 103, gets the
			// icp_network_unknown toast.
			case -1:
			case 1003:
			case 107:
			case 106:
			case 105:
			case 104:
			case 102:
			case 101:
			case 108:
				showToastRes(R.string.icp_server_error);
				break;
			default:
				showToastRes(R.string.icp_network_unknown);
				break;
			}
		}
	}

}
