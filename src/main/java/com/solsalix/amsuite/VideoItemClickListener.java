/*
 * Records which row was tapped and opens the action popup next to it. The popup goes below the row
 * near the top of the list and above the row elsewhere, with a matching arrow background and
 * animation.
 */
package com.solsalix.amsuite;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.solsalix.icp.R;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {    
    private VideoListFragment fragment;   
   VideoItemClickListener(VideoListFragment inf) {    
        this.fragment = inf;    
    }    
   
    public final void onItemClick(AdapterView parent, View view, int position, long id) {    
        fragment.selectedIndex = position;    
        int sdk = Build.VERSION.SDK_INT;    
        // getTop is measured from the list's top. With rows 100 pixels high, a row at top 150
        // passes (150 ≤ 200) and gets the popup below it, while a row at 500 gets it above.
        if (view.getTop() <= 2 * view.getHeight()) {    
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (sdk < 16)    
            fragment.popupView.setBackgroundDrawable(fragment.d().getDrawable(R.drawable.suite_apppopwin_slider_background_up));    
        else    
            fragment.popupView.setBackground(fragment.d().getDrawable(R.drawable.suite_apppopwin_slider_background_up));    
            fragment.popupWindow.setContentView(fragment.popupView);    
            fragment.popupWindow.setAnimationStyle(R.style.Animation_PopList);    
            fragment.popupWindow.showAsDropDown(view, 10, 0);    
    } else {    
        if (sdk < 16)    
            fragment.popupView.setBackgroundDrawable(fragment.d().getDrawable(R.drawable.suite_apppopwin_slider_background_down));    
            else    
                fragment.popupView.setBackground(fragment.d().getDrawable(R.drawable.suite_apppopwin_slider_background_down));    
        fragment.popupWindow.setContentView(fragment.popupView);     
        fragment.popupWindow.setAnimationStyle(R.style.Animation_PopList_reverse);     
        // The popup is measured with no constraints so its height is known before it is placed.
        fragment.popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A y offset of minus the row height minus the popup height lifts the popup so its bottom
        // meets the row's top. For example, a 100-pixel row and a 240-pixel popup give −340.
        fragment.popupWindow.showAsDropDown(view, 10, -view.getHeight() - fragment.popupWindow.getContentView()     
                .getMeasuredHeight());     
           
   }     
} 
}
