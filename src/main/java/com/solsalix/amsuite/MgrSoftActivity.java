/*
 * Shows three tabs (download, uninstall and package scan) over a ViewPager and keeps the tab
 * strip's colours and backgrounds in step with the selected tab. The showFrg extra picks the first
 * tab, taps on a tab go to onClick, and a PageChangeListener is attached after the initial
 * selection. onCreate and onClick both go through selectTab to restyle the strip.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.List;

public class MgrSoftActivity extends TitleBaseActivity implements
        View.OnClickListener {
    private Intent intent;
    private String initialTab = "";
    private TextView backButton;
    private TextView selectedTab;
    /**
     * Tab labels in strip order (download, uninstall, apk); selectTab indexes them 0 to 2.
     */
    private List tabViews;
    private ViewPager pager;
    /**
     * Fragments are listed in the same order as tabViews.
     */
    List fragments;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.suite_activity_mgr_soft);
        
        intent = getIntent();
        // May be null when the extra is absent, which replaces the empty default.
        initialTab = intent.getStringExtra("showFrg");
        
        pager = (ViewPager) findViewById(R.id.viewpager);
        tabViews = new ArrayList();
        tabViews.add((TextView) findViewById(R.id.tv_download));
        tabViews.add((TextView) findViewById(R.id.tv_uninstall));
        tabViews.add((TextView) findViewById(R.id.tv_apk));
        
        backButton = (TextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        for (int i = 0; i < tabViews.size(); i++) {
            ((TextView) tabViews.get(i)).setOnClickListener(this);
        }
        
        fragments = new ArrayList();
        fragments.add(new DownloadFragment());
        fragments.add(new UninstallFragment());
        fragments.add(new PackageScanFragment());
        pager.a(new MgrSoftPagerAdapter(this, c()));
        // Comparing from the literal side lets a null extra match nothing; in that case no tab is
        // styled as selected at start.
        if ("download".equals(initialTab)) {
            selectTab(0);
        } else if ("unInstall".equals(initialTab)) {
            selectTab(1);
        } else if ("apk".equals(initialTab)) {
            selectTab(2);
        }
        // The page change listener is attached only after the initial selection has been applied.
        pager.a(new PageChangeListener(this));
        
    }
    
    @Override
    public void onClick(View v) {
        // Each tab tap calls pager.a with its index and then selectTab, which calls pager.a again
        // with the same index.
        if (v.getId() == R.id.tv_download) {
            pager.a(0);
            selectTab(0);
        }
        
        else if (v.getId() == R.id.tv_uninstall) {
            pager.a(1);
            selectTab(1);
        }
        
        else if (v.getId() == R.id.tv_apk) {
            pager.a(2);
            selectTab(2);
        }
        
        else if (v.getId() == R.id.tv_back) {
            finish();
        }
        
    }
    
    /**
     * Colours the chosen tab green with its own position's shape (left, middle or right) and turns
     * the other two white with their pressed shapes; an index outside 0 to 2 fails in
     * tabViews.get. For example, index 1 gives the middle tab suite_title_middle, the left tab
     * suite_title_left_press and the right tab suite_title_right_press.
     */
    void selectTab(int index) {
        selectedTab = (TextView) tabViews.get(index);
        pager.a(index);
        selectedTab.setTextColor(getResources().getColor(
                R.color.suite_green_bg));
        if (index == 0) {
            selectedTab
                    .setBackgroundResource(R.drawable.suite_title_left);
            ((TextView) tabViews.get(1)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(1))
                    .setBackgroundResource(R.drawable.suite_title_middle_press);
            ((TextView) tabViews.get(2)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(2))
                    .setBackgroundResource(R.drawable.suite_title_right_press);
        }
        if (index == 1) {
            ((TextView) tabViews.get(0)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            selectedTab
                    .setBackgroundResource(R.drawable.suite_title_middle);
            ((TextView) tabViews.get(0))
                    .setBackgroundResource(R.drawable.suite_title_left_press);
            ((TextView) tabViews.get(2)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(2))
                    .setBackgroundResource(R.drawable.suite_title_right_press);
        }
        if (index == 2) {
            selectedTab
                    .setBackgroundResource(R.drawable.suite_title_right);
            ((TextView) tabViews.get(0)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(0))
                    .setBackgroundResource(R.drawable.suite_title_left_press);
            ((TextView) tabViews.get(1)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(1))
                    .setBackgroundResource(R.drawable.suite_title_middle_press);
        }
        
    }
}
