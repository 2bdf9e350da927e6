/*
 * Fragment for the suite's main screen. a() inflates the layout, finds the title-bar views, and
 * attaches the click listeners for back, download, scan, search and add. c(Bundle) builds three
 * tab pages in the order featured, game, app, hands them to a TalentPagerAdapter, and binds the
 * ViewPager and TabPageIndicator. refreshPage lets callers load one page's data by tab index.
 * c(Bundle) uses viewPager and tabIndicator, which a() assigns, so a() must run first.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public final class SuiteFragment extends Fragment{
	
	private TextView titleText;
	
	private TextView addButton;

	private TextView searchTitle;

    private ViewPager viewPager;

	private TabPageIndicator tabIndicator;
	
	UserActionStore notifier;
	
	AppGameFragment2 appFragment;
	
	AppGameFragment4 gameFragment;
	
	AppGameFragment3 featuredFragment;


	private ArrayList fragments;
	
	private int currentTab=0;
	
	private TalentPagerAdapter pagerAdapter;

    final String[] tabTitles={"精品","游戏","应用"};

    // Loads the content of the page at the given tab position
    void refreshPage(int position){
    	// Indices follow the order c(Bundle) adds the fragments: 0 is featured, 1 is game, 2 is
    	// app. Any other index, or a page fragment that is still null, does nothing.
    	if(position == 0){
    		if(featuredFragment != null){
    			featuredFragment.loadData();
    		}
    	}else if(position == 1){
    		if(gameFragment != null){
    			gameFragment.loadData();
    		}
    	}else if(position == 2 && appFragment != null){
    		appFragment.loadData();
    	}
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View root=inflater.inflate(R.layout.suite_frg_content_soft,container,false);
            viewPager=(ViewPager) root.findViewById(R.id.viewpager);
            addButton = (TextView) root.findViewById(R.id.app_add);
		    titleText =(TextView) root.findViewById(R.id.text_title);
			searchTitle = (TextView) root.findViewById(R.id.suite_title);

		    titleText.setText(R.string.suite_app_name);
			tabIndicator=(TabPageIndicator) root.findViewById(R.id.indicator);
			TextView backView=(TextView) root.findViewById(R.id.action_back);
			backView.setVisibility(View.VISIBLE);
			
			TextView downloadView=(TextView) root.findViewById(R.id.action_jump);
			downloadView.setVisibility(View.VISIBLE);
			
			backView.setOnClickListener(new BackClickListener4(this));
            
			downloadView.setOnClickListener(new DownloadClickListener4(this));
			
			ImageView scanView=(ImageView) root.findViewById(R.id.suite_rightdrawable);
			scanView.setOnClickListener(new ScanClickListener3(this));

			RelativeLayout searchBar=(RelativeLayout) root.findViewById(R.id.suite_titlebg);
			// Both the title text and the whole search bar open the search screen, through two
			// separate listeners with the same behaviour.
			searchTitle.setOnClickListener(new SearchClickListener3(this));
			searchBar.setOnClickListener(new SearchTitleClickListener2(this));
			addButton.setOnClickListener(new SearchClickListener(this));
        return root;
    }

    @Override
    public final void c(Bundle saved) {
    	super.c(saved);
    	// Each page fragment is created only while null, so a later call to c(Bundle) reuses the
    	// existing instances.
    	if(gameFragment == null){
    		gameFragment=new AppGameFragment4();
    	}
    	if(appFragment == null){
    		appFragment=new AppGameFragment2();
    	}
    	if(featuredFragment == null){
    		featuredFragment=new AppGameFragment3();
    	}
    	if(fragments == null){
    		fragments=new ArrayList();
    	}
    	// The list is filled only while empty, so a repeated call does not add the three pages a
    	// second time.
    	if(fragments != null && fragments.size() <= 0){
    		fragments.add(featuredFragment);
    		fragments.add(gameFragment);
    		fragments.add(appFragment);
    	}
    	// The adapter is built once, but setFragments runs on every call so the adapter always
    	// holds the current list.
    	if(pagerAdapter == null){
    		pagerAdapter=new TalentPagerAdapter(this,e());
        }
    	pagerAdapter.setFragments(fragments);
    	viewPager.a(pagerAdapter);
    	// Opens on page 0, the featured tab.
    	viewPager.a(0);
    	tabIndicator.a(viewPager);
    	tabIndicator.a(new TabPageChangeListener(this));

    }
}
