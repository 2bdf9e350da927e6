/*
 * Drives a query screen where the user picks a category from a drop-down, optionally picks an
 * agency, types a keyword and submits. The fragment sends the query through IcpQueryManager and
 * gets the outcome in onResult, which either opens IcpListActivity or shows a toast. Separately,
 * LoadMsgPush starts in onCreate, fetches a pending home push in the background and, if one
 * qualifies, shows it in the tip bar; tapping the bar offers to install or download the linked
 * package. The category index mField and the agency label subField are shared between the
 * selectors and showBeiAnList. onActivityCreated wires listeners onto views found in onCreateView,
 * so it must run after it.
 */
package com.solsalix.icp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CommonToast;
import com.solsalix.icp.data.HomePushData;
import com.solsalix.icp.query.IcpQueryManager;
import com.solsalix.icp.query.ResultListener;
import com.solsalix.icp.newlib.SystemUtil;
import com.solsalix.icpbean.DownloadBean;
import com.solsalix.icpbean.IcpBeiAnInfo;
import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.icpconfig.IcpConfigPreferences;
import com.solsalix.icpservice.IcpBgoService;
import com.solsalix.icpservice.IcpDownloadNotifyService;
import com.solsalix.icputil.IcpFrameDialog;
import com.solsalix.icputil.IcpLocalUtil;
import com.solsalix.icputil.IcpPrintLog;
import com.solsalix.icputil.IcpTipsToast;
import com.solsalix.icpview.IcpCommonVersionDlg;
import com.solsalix.icpview.IcpTipsBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Implementing ResultListener lets showBeiAnList pass this fragment as the query callback.
 */
public class IcpFrgQuery extends Fragment implements ResultListener {

    private View mParentView;

    private LinearLayout linear_sumbit;
    private FrameLayout icp_linear_dialog;
    private EditText icp_edit;
    private RelativeLayout mLayout;
    private View mView;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private Button mSelectView;
    private FrameLayout icp_edit_btn;

    private Context mContext;
    private ImageButton img_icon;
    private TextView lay_back;
    /**
     * This is the position of the chosen category. It is sent to the query as a decimal string,
     * and its default of 0 matches the item pre-checked in the popup.
     */
    private int mField = 0;
    private IcpTipsBar mTipBar;
    private ImageButton icp_edit_clean;
    private TextView mtip_text;
    private TextView icp_sumbit;
    private TextView icp_btn_dialog;
    private IcpConfigPreferences mIcpConfig;
    private TextView mCategoryName;
    private ImageView mCategoryImage;
    private IcpQueryManager mIcpNewQuery;
    /**
     * This holds the agency label picked in showAddDlg and stays empty until one is picked.
     */
    private String subField = "";
    /**
     * The page values are fixed, so every query asks for page 1 with up to 10000 rows.
     */
    int pageindex = 1;
    int pagesize = 10000;
    /**
     * This is non-null only while a loaded push is being offered; cancelTipBar clears it.
     */
    private IcpMsgPushBean mPushBean;

    /**
     * The waiting dialog is created once and reused, and whether it is showing decides if onResult
     * acts on a result.
     */
    private IcpFrameDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mIcpConfig = IcpConfigPreferences.getInstance(mContext);

        // The push lookup is started here so it runs while the view is still being built.
        new LoadMsgPush(mContext).execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.icp_layout_query, container, false);
        linear_sumbit = (LinearLayout) mParentView.findViewById(R.id.linear_sumbit);
        icp_linear_dialog = (FrameLayout) mParentView.findViewById(R.id.icp_linear_dialog);
        icp_sumbit = (TextView) mParentView.findViewById(R.id.icp_sumbit);
        lay_back = (TextView) mParentView.findViewById(R.id.icp_lay_back);
        icp_edit = (EditText) mParentView.findViewById(R.id.icp_edit);
        mTipBar = (IcpTipsBar) mParentView.findViewById(R.id.tipbar);
        mtip_text = (TextView) mParentView.findViewById(R.id.tip_text);
        icp_edit_clean = (ImageButton) mParentView.findViewById(R.id.icp_edit_clean);
        icp_btn_dialog = (TextView) mParentView.findViewById(R.id.icp_btn_dialog);
        icp_edit_btn = (FrameLayout) mParentView.findViewById(R.id.icp_edit_btn);
        mCategoryName = (TextView) mParentView.findViewById(R.id.web_name);

        mSelectView = (Button) mParentView.findViewById(R.id.select_btn);
        mSelectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap builds and shows the popup. Later taps reuse it, so the last
                // checked item stays checked, and the drop-down offset here is 1 instead of 0.
                if (mPopupWindow == null) {
                    showPopupWindow();
                } else {
                    mPopupWindow.showAsDropDown(mParentView.findViewById(R.id.select_btn), 0, 1);
                }

            }
        });

        mView = mParentView.findViewById(R.id.vie);
        icp_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only reveals mView; hiding it is left to setViewHidden.
                if (hasFocus) {
                    mView.setVisibility(View.VISIBLE);

                }

            }
        });

        ImageButton cancelg = (ImageButton) mParentView.findViewById(R.id.tip_cancel);
        cancelg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This stores hidden = 1 with the current elapsed time, so LoadMsgPush suppresses
                // this push for the next two hours.
                if (mPushBean != null) {
                    long ctime = SystemClock.elapsedRealtime();
                    HomePushData hpData = new HomePushData();
                    hpData.updatePushHiddenAndLst(mContext, mPushBean.getNewsid(), 1, ctime);
                    mPushBean.setLastShowTime(ctime);
                }
                cancelTipBar();
            }

        });

        mTipBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "home_push", "主界面推送条点击次数");
                // With no push loaded, a tap only records the analytics event.
                if (mPushBean != null) {
                    confirmDownload(mPushBean.getNewsid(), mPushBean.getTitle(), mPushBean.getUrl(), mPushBean.getContent(),
                            mPushBean.getPath());
                }
            }
        });

        TextView titleSearch = (TextView) mParentView.findViewById(R.id.icp_web_title_search);
        titleSearch.setText(R.string.icp_beianinfo_check);
        return mParentView;
    }

    public void showPopupWindow() {
        // hint and panels are read with the same index, so the two arrays must have the same
        // length and order.
        final String[] hint = mContext.getResources().getStringArray(R.array.icp_category_hint);
        final String[] panels = mContext.getResources().getStringArray(R.array.icp_category_item);
         mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
         R.layout.icplayout_category_dialog, null);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.icpdlg_list_single_choice_item, R.id.tv_check, panels);
		mListView = (ListView) mLayout.findViewById(R.id.lv_dialog);
        mListView.setAdapter(adapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The first row is pre-checked to match the default mField of 0.
        mListView.setItemChecked(0, true);

        mPopupWindow = new PopupWindow(mContext);
        // PopupWindow dismisses on a touch outside it or on back only when it has a background,
        // which is why an empty drawable is set.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(mLayout);
        mPopupWindow.setAnimationStyle(R.style.AnimationFade);
        mPopupWindow.showAsDropDown(mParentView.findViewById(R.id.select_btn), 0, 0);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // For example, tapping the third row sets mField to 2, so the query later sends
                // "2".
                mField = arg2;
                icp_edit.setHint(hint[mField]);
                icp_edit.setText("");
                mListView.setItemChecked(arg2, true);
                mCategoryName.setText(panels[arg2]);
                // the last category needs the extra agency selector
                if (arg2 == panels.length-1) {
                    icp_linear_dialog.setVisibility(View.VISIBLE);
                } else {
                    icp_linear_dialog.setVisibility(View.GONE);
                }
                mPopupWindow.dismiss();
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The category is reset to the first item each time the activity is created.
        mField = 0;
        initIcpClick();
        // This covers a push that was already loaded. In the usual case LoadMsgPush finishes later
        // and onPostExecute shows the bar itself.
        if (mPushBean != null) {
            mTipBar.setVisibility(View.VISIBLE);
        } else {
            mTipBar.setVisibility(View.GONE);
        }

    }

    private class LoadMsgPush extends AsyncTask<Void, Void, IcpMsgPushBean> {

        private Context context;

        public LoadMsgPush(Context conte) {
            // The application context is kept so the running task holds no reference to the
            // activity.
            this.context = conte.getApplicationContext();
        }

        @Override
        protected IcpMsgPushBean doInBackground(Void... params) {
            // If the background service is not running it is started, and the read is then delayed
            // by one second.
            if (!IcpLocalUtil.isServiceRunning(context, "com.solsalix.icpservice.IcpBgoService")) {
                Intent i = new Intent(context, IcpBgoService.class);
                context.startService(i);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            HomePushData homePushData = new HomePushData();
            
            IcpMsgPushBean iPushBean = homePushData.getHomePush(context);
            if (iPushBean != null) {
            	if(iPushBean.getHidden()==1){
            		 // a hidden push stays hidden for two hours
            		 long lastTime = iPushBean.getLastShowTime();
	                 long elapsed = SystemClock.elapsedRealtime() - lastTime;
	                 // elapsedRealtime restarts at zero after a reboot, so a time stored before a
	                 // reboot gives a negative elapsed and counts as expired. Example: hidden at
	                 // 1,000,000 ms and checked at 5,000,000 ms gives elapsed 4,000,000, which is
	                 // below 7,200,000, so the push stays hidden.
	                 if (elapsed >= 0 && elapsed < 1000 * 60 * 60 * 2) {
	                     iPushBean = null;
	                 } else {
	                     // Once the two hours are over, the stored hidden flag is cleared and a
	                     // new show time is stamped, so the push is offered again.
	                     long currentTime = SystemClock.elapsedRealtime();
	                     homePushData.updatePushHiddenAndLst(context, iPushBean.getNewsid(), 0, currentTime);
	                     iPushBean.setLastShowTime(currentTime);
	                 }
	                 
            	} else {
            		 // A visible push only has its last show time refreshed.
            		 long currentTime = SystemClock.elapsedRealtime();
                     homePushData.updatePushLST(context, iPushBean.getNewsid(), currentTime);
                     iPushBean.setLastShowTime(currentTime);
            	}
            	
            }
            return iPushBean;
        }

        @Override
        protected void onPostExecute(IcpMsgPushBean result) {
            // A null activity means the fragment was detached before the task finished, so the
            // result is dropped.
            if (getActivity() != null) {
                // A push with an empty URL is ignored and the bar stays hidden.
                if (result != null && result.getUrl().length() > 0) {
                    mPushBean = result;
                    mtip_text.setText(result.getTitle());
                    mTipBar.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void cancelTipBar() {

        // Clearing the bean turns a tap on the tip bar into only an analytics event until another
        // push loads.
        mPushBean = null;
        mTipBar.setVisibility(View.GONE);

    }

    private void confirmDownload(final String newsid, String title, final String url, String content, final String path) {
        final IcpCommonVersionDlg dlg = new IcpCommonVersionDlg(mContext);
        // If a file already exists at path, the dialog offers install; otherwise it offers
        // download.
        if (path != null && path.length() > 0 && new File(path).exists()) {
            dlg.setOkButton(R.string.btn_install, new IcpCommonVersionDlg.OnCommVerBtnClickListener() {
                @Override
                public void onClick(IcpCommonVersionDlg dlg) {
                	MobclickAgent.onEvent(mContext, "home_install", "主界面安装点击次数");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A file URI with the package-archive MIME type opens the system installer,
                    // and NEW_TASK is added because the start comes from a plain context.
                    intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    cancelTipBar();
                    dlg.dismiss();
                }
            });
        } else {
            dlg.setOkButton(R.string.icpconfirm_download, new IcpCommonVersionDlg.OnCommVerBtnClickListener() {
                @Override
                public void onClick(IcpCommonVersionDlg dlg) {
                	MobclickAgent.onEvent(mContext, "confirm_download", "主界面确认下载点击次数");
                    // The network is checked at tap time. On failure a toast is shown, the dialog
                    // still closes and the tip bar stays.
                    if (SystemUtil.isNetworkConnected(mContext)) {
                        DownloadBean downbean = new DownloadBean();
                        downbean.setNewsId(newsid);
                        // The news id, type 1 and the URL travel to IcpDownloadNotifyService in a
                        // DownloadBean under the "download" extra key.
                        downbean.setType(1);
                        downbean.setUrl(url);
                        Intent i = new Intent(mContext, IcpDownloadNotifyService.class);
                        i.putExtra("download", downbean);
                        mContext.startService(i);
                        cancelTipBar();
                    } else {
                        CommonToast.makeText_2(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    dlg.dismiss();
                }
            });
        }
        dlg.setCancelButton(R.string.icp_cancle, new IcpCommonVersionDlg.OnCommVerBtnClickListener() {
            @Override
            public void onClick(IcpCommonVersionDlg dlg) {
                dlg.dismiss();
            }
        });

        dlg.setTitle(title);
        dlg.setMessage(content);

        dlg.show();
    }

    private void initIcpClick() {

        // Each view gets its own MyListener instance; onClick tells the views apart by identity,
        // so one shared instance would behave the same.
        icp_sumbit.setOnClickListener(new MyListener());
        icp_btn_dialog.setOnClickListener(new MyListener());
        linear_sumbit.setOnClickListener(new MyListener());
        lay_back.setOnClickListener(new MyListener());
        icp_edit_clean.setOnClickListener(new MyListener());
        icp_edit.setOnClickListener(new MyListener());
        icp_edit_btn.setOnClickListener(new MyListener());
        icp_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // strip line breaks from the input
                String str = s.toString();
                // setText fires afterTextChanged again, but the second pass finds no newline and
                // stops. Example: "a\nb" becomes "ab" with the cursor at 2.
                if (str.contains("\n")) {
                    str = str.replaceAll("\n", "");
                    icp_edit.setText(str);
                    icp_edit.setSelection(str.length());
                }

            }
        });
    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Tapping the back view finishes the host activity.
            if (v == img_icon || v == lay_back) {
                getActivity().finish();

            } else if (v == icp_sumbit || v == linear_sumbit) {
                if (SystemUtil.isNetworkConnected(getActivity())) {
                    // 判断输入框中的内容，为空提示用户。
                    String keyword = icp_edit.getText().toString().trim();
                    if (IcpPrintLog.DEBUG) {
                        IcpPrintLog.IcpLog("keyword===========================" + keyword);
                    }
                    if (keyword != null && !"".equals(keyword)) {
                        showBeiAnList(keyword);
                    } else {
                        showToast(R.string.icp_condition_empty);
                    }
                } else {
                    showToast(R.string.icp_network_disconnect);
                }

            } else if (v == icp_btn_dialog) {
                showAddDlg();
            } else if (v == icp_edit_clean) {
                icp_edit.setText("");
            } else if (v == icp_edit || v == icp_edit_btn) {
                if (IcpPrintLog.DEBUG) {
                    IcpPrintLog.IcpLog("hello......................");
                }
                // Either the edit field or its button reveals mView.
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This returns true only after onCreateView has set mView and only while mView is visible.
     */
    public boolean isViewShow() {
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setViewHidden() {
        // onCreateView must have run first, since mView is assigned there.
        mView.setVisibility(View.GONE);
    }

    private void showBeiAnList(String keyword) {
        // The query manager is created on first use and reused afterwards.
        if (mIcpNewQuery == null) {
            mIcpNewQuery = new IcpQueryManager(getActivity());
        }
        if (IcpPrintLog.DEBUG) {
            IcpPrintLog.IcpLog("subField==============================" + subField);
        }
        // Example: with the third category and no agency, the call is query("2", "", 1, 10000,
        // keyword, this).
        mIcpNewQuery.query(String.valueOf(mField), subField, pageindex, pagesize, keyword, IcpFrgQuery.this);

        // The dialog is shown only after the query has started, and onResult ignores any result
        // that arrives while it is not showing.
        if (dialog == null) {
            dialog = new IcpFrameDialog(getActivity());
            dialog.setWaiting(false, R.string.icp_waiting);
        }
        dialog.show();
    }

    public void showAddDlg() {
        final IcpFrameDialog addDlg = new IcpFrameDialog(getActivity());
        // A new dialog is built on every call.
        final String[] panels = getResources().getStringArray(R.array.select);
        ListView listView = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.icp_layout_custom_list, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.icp_dlg_single_list_item,
                R.id.text, panels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                icp_btn_dialog.setText(panels[arg2]);
                // The label text itself becomes subField, so changing the strings in the array
                // changes what the query receives.
                subField = panels[arg2];
                icp_edit.setText("");
                addDlg.dismiss();
            }

        });
        addDlg.setTitle(R.string.icp_agency);
        addDlg.setCustomView(listView);
        addDlg.setCancelButton(R.string.icp_cancle, new IcpFrameDialog.OnCommBtnClickListener() {
            @Override
            public void onClick(IcpFrameDialog dlg) {
                addDlg.dismiss();
            }
        });
        addDlg.show();
    }

    public void showToast(int messageId) {
        IcpTipsToast.makeText_3(mContext, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(int result, ArrayList resultlist) {
        // Results that arrive while the waiting dialog is not showing are dropped entirely, with
        // no toast.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (IcpPrintLog.DEBUG) {
                IcpPrintLog.IcpLog("RE=============================" + String.valueOf(result));
            }
            switch (result) {
                case 0:

                    // The whole list is forwarded to IcpListActivity as a parcelable extra named
                    // "resultlist"; a null or empty list gives the empty-list toast.
                    if (resultlist != null && resultlist.size() > 0) {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("resultlist", resultlist);
                        intent.setClass(getActivity(), IcpListActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(R.string.icp_list_empty);
                    }

                    break;
                // server error codes
                case 101:
                case 102:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 1003:
                case -1:
                    showToast(R.string.icp_server_error);
                    break;
                // Any code not listed above, for example 103, falls through to here and shows the
                // unknown network message.
                default:
                    showToast(R.string.icp_network_unknown);
                    break;
            }
        }
    }

}
