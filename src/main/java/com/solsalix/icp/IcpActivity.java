/*
 * Query screen: the user types a keyword, submitQuery hands it with the paging fields and
 * organizer to an IcpQueryManager, and onResult receives the outcome while a wait dialog is up. A
 * non-empty result list is sent to IcpListActivity and error codes become toasts. onCreate also
 * attaches MenuClickListener instances to the menu views and, using the Active preferences,
 * decides whether ActiveReporter.report runs before storing today's date there.
 */
package com.solsalix.icp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.icp.query.ActiveReporter;
import com.solsalix.icp.query.IcpQueryManager;
import com.solsalix.icp.query.ResultListener;
import com.solsalix.icputil.IcpDialog;
import com.solsalix.icputil.IcpToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IcpActivity extends Activity implements ResultListener {

    TextView mcTextView;
    TextView ymTextView;
    TextView wzTextView;
    TextView xkzhTextView;
    TextView dwmcTextView;
    TextView zjlxTextView;
    private TextView sixTV;
    TextView submitButton;
    TextView dialogButton;
    TextView webName;
    LinearLayout submitLayout;
    private LinearLayout backLayout;
    LinearLayout dialogLayout;
    EditText searchInput;
    ImageButton clearButton;

    /**
     * Set in onCreate and used both to store and to parse the last active date, so writing and
     * reading must keep the same yyyy-MM-dd pattern.
     */
    private SimpleDateFormat dateFormat;

    private ActiveReporter noticeDialog;

    /**
     * Sent as a string page index; together with pageSize 1 and pageLimit 10000 these are the
     * fixed paging arguments of every query.
     */
    int pageIndex = 0;

    String organizer = "";

    IcpQueryManager queryLoader;

    int pageSize = 1;

    int pageLimit = 10000;

    /**
     * Created on the first query and reused afterwards; its waiting text is set only at creation.
     */
    IcpDialog waitDialog;

    /**
     * Builds a Date from today's calendar fields and round-trips it through dateFormat so the
     * result carries only the day, like the stored date; returns null if the parse fails.
     */
    private Date getToday() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);
        int day = now.get(Calendar.DAY_OF_MONTH);
        Date today = new Date(year, month, day);
        String n = dateFormat.format(today);
        Date date = null;
        try {
            date = dateFormat.parse(n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    private Date getLastActiveDate() {
        SharedPreferences preferences = this.getSharedPreferences("Active", Context.MODE_PRIVATE);
        // The empty default makes parse throw, so this returns null when no date was ever stored.
        String n = preferences.getString("date", "");
        Date date = null;
        try {
            date = dateFormat.parse(n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 发起查询并显示等待框
     */
    void submitQuery(String keyword) {
        if (queryLoader == null) {
            queryLoader = new IcpQueryManager(this);
        }
        // The query is started before the dialog is shown; onResult acts only while the dialog is
        // showing.
        queryLoader.query(String.valueOf(pageIndex), organizer, pageSize, pageLimit, keyword, this);
        if (waitDialog == null) {
            waitDialog = new IcpDialog(this);
            waitDialog.showWaiting(false, R.string.icp_waiting);
        }
        waitDialog.show();
    }

    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Ids other than these four cases are ignored.
            switch (view.getId()) {
                case R.id.icp_lay_back:
                    IcpActivity.this.finish();
                    break;
                case R.id.icp_edit_clean:
                    searchInput.setText("");
                    break;
                case R.id.icp_btn_dialog:
                    showAgencyDialog();
                    break;
                case R.id.linear_sumbit: {
                    String keyword = searchInput.getText().toString().trim();
                    // Whitespace-only input is trimmed to empty and sends no query.
                    if (keyword.length() > 0) {
                        submitQuery(keyword);
                    }
                }
                    break;
                default:
                    break;
            }
        }

    }

    public final void showAgencyDialog() {
        // A fresh dialog is built on every call; items come from the select string array, picks go
        // to SuggestionClickListener and cancel goes to DialogDismissListener.
        final IcpDialog dlg = new IcpDialog(this);
        final String[] selects = getResources().getStringArray(R.array.select);
        ListView list = (ListView) LayoutInflater.from(this).inflate(
                R.layout.icp_layout_custom_list, null);
        list.setAdapter(new ArrayAdapter(this, R.layout.icp_dlg_single_list_item, R.id.text, selects));
        list.setOnItemClickListener(new SuggestionClickListener(this, selects, dlg));
        dlg.setTitle(R.string.icp_agency);
        dlg.addContent(list);
        dlg.setCancelAction(R.string.icp_cancle, new DialogDismissListener(this, dlg));
        dlg.show();
    }

    public final void showToast(int resId) {
        IcpToast.create(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResult(int resultCode, ArrayList result) {
        // Results arriving when the wait dialog is absent or already closed are dropped without
        // any toast.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            switch (resultCode) {
                // Code 0 with a null or empty list shows the empty-list toast instead of opening
                // IcpListActivity.
                case 0:
                    // 有可能是空
                    if (result != null && result.size() > 0) {
                        Intent intent = new Intent();
                        // IcpListActivity reads this list back under the same resultlist key.
                        intent.putParcelableArrayListExtra("resultlist", result);
                        intent.setClass(getApplicationContext(), IcpListActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(R.string.icp_list_empty);
                    }
                    break;
                case -1:
                case 101:
                case 102:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 1003:
                    showToast(R.string.icp_server_error);
                    break;
                // Any code not listed above, for example 1 or 103, shows the unknown-network
                // toast.
                default:
                    showToast(R.string.icp_network_unknown);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icp_layout_query);
        // 获得提醒的tabid
        Intent intent = getIntent();
        String tabid = intent.getStringExtra("tabid");
        // The notify_click call runs only when the launching intent carries a non-empty tabid
        // extra.
        if (tabid != null && tabid.length() > 0) {
            com.umeng.a.a_2.b(this, "notify_click", "通知栏点击次数");
        }
        // 初始化日期
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        submitLayout = (LinearLayout) findViewById(R.id.linear_sumbit);
        dialogLayout = (LinearLayout) findViewById(R.id.icp_linear_dialog);
        backLayout = (LinearLayout) findViewById(R.id.icp_lay_back);
        searchInput = (EditText) findViewById(R.id.icp_edit);
        clearButton = (ImageButton) findViewById(R.id.icp_edit_clean);
        dialogButton = (TextView) findViewById(R.id.icp_btn_dialog);
        webName = (TextView) findViewById(R.id.web_name);
        organizer = getResources().getString(R.string.icp_organier);

        mcTextView.setOnClickListener(new MenuClickListener());
        ymTextView.setOnClickListener(new MenuClickListener());
        wzTextView.setOnClickListener(new MenuClickListener());
        xkzhTextView.setOnClickListener(new MenuClickListener());
        dwmcTextView.setOnClickListener(new MenuClickListener());
        zjlxTextView.setOnClickListener(new MenuClickListener());
        sixTV.setOnClickListener(new MenuClickListener());
        dialogButton.setOnClickListener(new MenuClickListener());
        submitLayout.setOnClickListener(new MenuClickListener());
        backLayout.setOnClickListener(new MenuClickListener());
        clearButton.setOnClickListener(new MenuClickListener());
        searchInput.addTextChangedListener(new NewlineStripWatcher(this));
        // 检查活跃
        SharedPreferences preferences = getSharedPreferences("Active", Context.MODE_PRIVATE);
        // A missing resultcode defaults to -1, which takes the else branch and reports on every
        // create.
        int result = preferences.getInt("resultcode", -1);
        Date today = getToday();
        if (result == 0) {
            Date last = getLastActiveDate();
            // 上次登录与今日的时间间隔
            long lasttime = (today.getTime() - last.getTime()) / (1000 * 60 * 60 * 24);
            // Whole days between the two day starts: a last date two days before today gives
            // 172800000 / 86400000 = 2, so report runs; the same day gives 0 and it does not.
            if (lasttime > 0) {
                if (noticeDialog == null) {
                    noticeDialog = new ActiveReporter(this);
                }
                noticeDialog.report();
            }
        } else {
            if (noticeDialog == null) {
                noticeDialog = new ActiveReporter(this);
            }
            noticeDialog.report();
        }
        // Today's date is stored on every create, after the check above has read the previous
        // value.
        String todayDate = dateFormat.format(today);
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Active", Context.MODE_PRIVATE)
                .edit();
        editor.putString("date", todayDate);
        editor.commit();
        mcTextView.setBackgroundResource(R.color.icp_menu_item_focus);
        ((TextView) findViewById(R.id.icp_web_title_search)).setText(R.string.icp_beianinfo_check);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
