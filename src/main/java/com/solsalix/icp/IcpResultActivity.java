/*
 * Shows a list of IcpBeiAnInfo results passed in the "resultlist" extra, using IcpAdapter in a
 * ListView, with a back layout and item clicks handled by separate listeners. The same list is
 * given to the adapter and to ResultItemClickListener.
 */
package com.solsalix.icp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.icpadapter.IcpAdapter;
import com.solsalix.icpbean.IcpBeiAnInfo;

import java.util.ArrayList;

/**
 * 备案查询结果界面
 */
public class IcpResultActivity extends Activity{
    
    /**备案查询返回主页面*/
    private LinearLayout backLayout;
    /**备案查询结果列表*/
    private ListView resultList;
    /**备案查询结果List容器*/
    private IcpAdapter resultAdapter;
    /**
     * 初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icp_layout_resultactivity);
        TextView mTitle = (TextView) findViewById(R.id.icp_web_title_search);
        mTitle.setText(R.string.icp_beianinfo_list);
        // The list is looked up here and only filled once the extra has been read below.
        resultList = (ListView) findViewById(R.id.icp_list0);
        
        // The back layout is made visible and given a FinishClickListener built with this
        // activity.
        backLayout = (LinearLayout) findViewById(R.id.icp_lay_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new FinishClickListener(this));
    
        
        Intent intent = getIntent();
        // The key must match the one used by the activity that starts this screen, or the list
        // comes back null.
        final ArrayList<IcpBeiAnInfo> contents = intent.getParcelableArrayListExtra("resultlist");
        
        //返回结果为空返回上个界面
        if(contents == null){
            finish();
        }
        resultAdapter = new IcpAdapter(this,contents);
        resultList.setAdapter(resultAdapter);
        resultList.setVisibility(View.VISIBLE);
        // The listener gets the same list as the adapter, so a clicked position maps to the same
        // entry shown in that row.
        resultList.setOnItemClickListener(new ResultItemClickListener(this,contents));
    }
    
}
