/*
 * Shows the result list passed by IcpActivity in the resultlist extra, in a PushRefreshListView
 * through IcpAdapter, with item clicks going to ListItemClickListener and the back view to
 * ListBackClickListener.
 */
package com.solsalix.icp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsalix.icpadapter.IcpAdapter;
import com.solsalix.icpview.PushRefreshListView;

import java.util.ArrayList;

public class IcpListActivity extends Activity {

    private PushRefreshListView listView;

    private IcpAdapter adapter;

    ArrayList resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icp_list_activity);
        listView = (PushRefreshListView) findViewById(R.id.icplist);
        TextView backView = (TextView) findViewById(R.id.icp_lay_back);
        Intent intent = getIntent();
        // The adapter gets this list as read; a missing extra leaves it null.
        resultList = intent.getParcelableArrayListExtra("resultlist");
        adapter = new IcpAdapter(this, resultList);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        TextView comTitle = (TextView) this.findViewById(R.id.icp_web_title_search);
        // The title shows the app name rather than a query-specific title.
        comTitle.setText(R.string.app_name);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ListBackClickListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }
}
