/*
 * Shows the guide pages in a ViewPager. Two page layouts are inflated in order and passed, with
 * the activity, to GuidePagerAdapter, and a GuidePageChangeListener is built on the activity; both
 * are handed to the pager's a method.
 */
package com.solsalix.icp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行或升级后由IcpHelper打开，最后一页的开始按钮进入主页面
 */
public class IcpGuidePageActivity extends Activity {

    /**引导页视图，第1页含开始按钮*/
    List pageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icp_guide_activity);
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList();
        // Inflated without a parent, so they are not attached here.
        pageViews.add(inflater.inflate(R.layout.icp_guide_page1, null));
        pageViews.add(inflater.inflate(R.layout.icp_guide_page2, null));
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_pager);
        viewPager.a(new GuidePagerAdapter(this, pageViews));
        viewPager.a(new GuidePageChangeListener(this));
    }
}
