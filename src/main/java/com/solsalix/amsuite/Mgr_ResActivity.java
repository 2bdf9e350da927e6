/*
 * Shows image, music and video tabs over a ViewPager, always opening on the image tab. It logs a
 * usage record of type 2 through UserActionStore when the screen opens and on each tab tap.
 * onClick routes tab taps to the pager and selectTab, the back label finishes the activity, and
 * the edit label only shows a toast. selectTab repaints the three-part tab strip so that exactly
 * one tab looks selected.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.List;

public class Mgr_ResActivity extends TitleBaseActivity implements
        View.OnClickListener {
    private TextView backButton, editButton;
    /**
     * Tab labels in strip order (image, music, video).
     */
    private List tabViews;
    private TextView selectedTab;
    private ViewPager pager;
    /**
     * Fragments are listed in the same order as tabViews.
     */
    List fragments;
    /**
     * Created in onCreate; the null checks before later logging calls recreate it if it is ever
     * cleared.
     */
    private UserActionStore statsLogger;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.suite_activity_mgr_resource);
        
        backButton = (TextView) findViewById(R.id.tv_res_back);
        backButton.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.tv_res_edit);
        editButton.setOnClickListener(this);
        
        pager = (ViewPager) findViewById(R.id.res_viewpager);
        tabViews = new ArrayList();
        tabViews.add((TextView) findViewById(R.id.tv_res_img));
        tabViews.add((TextView) findViewById(R.id.tv_res_music));
        tabViews.add((TextView) findViewById(R.id.tv_res_video));
        for (int i = 0; i < tabViews.size(); i++) {
            ((TextView) tabViews.get(i)).setOnClickListener(this);
        }
        
        fragments = new ArrayList();
        fragments.add(new ImageFragment());
        fragments.add(new MusicFragment());
        fragments.add(new VideoListFragment());
        pager.a(new ResPagerAdapter(this, c()));
        selectedTab = (TextView) tabViews.get(0);
        // The first tab is always selected here, with no intent extra consulted.
        selectTab(0);
        pager.a(new PageChangeListener2(this));
        
        if (statsLogger == null)
            statsLogger = new UserActionStore(this);
        // The entry record uses the enter-resource-activity string with an empty extra field.
        statsLogger.recordAction(
                2,
                getResources()
                        .getString(R.string.suite_enter_mgrresactivity),
                "");
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
    @Override
    public void onClick(View v) {
        // Each tab tap moves to its page via pager.a and selectTab, then logs that tab's click
        // string as action type 2.
        if (v.getId() == R.id.tv_res_img) {
            pager.a(0);
            selectTab(0);
            
            if (statsLogger == null)
                statsLogger = new UserActionStore(this);
            statsLogger.recordAction(
                    2,
                    getResources().getString(R.string.suite_click_img),
                    "");
            
        }
        
        else if (v.getId() == R.id.tv_res_music) {
            pager.a(1);
            selectTab(1);
            
            if (statsLogger == null)
                statsLogger = new UserActionStore(this);
            statsLogger.recordAction(
                    2,
                    getResources().getString(R.string.suite_click_music),
                    "");
            
        }
        
        else if (v.getId() == R.id.tv_res_video) {
            pager.a(2);
            selectTab(2);
            
            if (statsLogger == null)
                statsLogger = new UserActionStore(this);
            statsLogger.recordAction(
                    2,
                    getResources().getString(R.string.suite_click_video),
                    "");
            
        }
        
        else if (v.getId() == R.id.tv_res_back) {
            // The back label finishes directly, without going through onBackPressed.
            finish();
            
        }
        
        else if (v.getId() == R.id.tv_res_edit) {
            // Edit does nothing but show a fixed long toast.
            Toast.makeText(this, "= =", Toast.LENGTH_LONG).show();
        }
        
    }
    
    /**
     * Colours the chosen tab green with its position's shape and turns the other two white with
     * pressed shapes. Index 2, for example, gives the right tab suite_title_right, while the
     * middle and left tabs take suite_title_middle_press and suite_title_left_press.
     */
    void selectTab(int index) {
        selectedTab = (TextView) tabViews.get(index);
        pager.a(index);
        selectedTab.setTextColor(getResources().getColor(
                R.color.suite_green_bg));
        // An index outside 0 to 2 already fails at tabViews.get, so these three branches cover
        // every index that reaches them.
        if (index == 0) {
            selectedTab.setBackgroundResource(R.drawable.suite_title_left);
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
            selectedTab
                    .setBackgroundResource(R.drawable.suite_title_middle);
            ((TextView) tabViews.get(0)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(0))
                    .setBackgroundResource(R.drawable.suite_title_left_press);
            ((TextView) tabViews.get(2)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(2))
                    .setBackgroundResource(R.drawable.suite_title_right_press);
        }
        if (index == 2) {
            selectedTab.setBackgroundResource(R.drawable.suite_title_right);
            ((TextView) tabViews.get(1)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(1))
                    .setBackgroundResource(R.drawable.suite_title_middle_press);
            ((TextView) tabViews.get(0)).setTextColor(getResources()
                    .getColor(R.color.suite_white));
            ((TextView) tabViews.get(0))
                    .setBackgroundResource(R.drawable.suite_title_left_press);
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
}
