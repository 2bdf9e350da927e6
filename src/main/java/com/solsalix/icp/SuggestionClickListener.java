/*
 * When a suggestion row is tapped, the chosen string is shown on the activity's dialog button,
 * stored as organizer, the search input is cleared and the suggestion dialog is closed.
 */
package com.solsalix.icp;

import android.view.View;
import android.widget.AdapterView;

import com.solsalix.icputil.IcpDialog;

/**
 * 推荐列表点击项监听器
 *
 */
final class SuggestionClickListener implements AdapterView.OnItemClickListener{
    private IcpActivity activity;
    private IcpDialog dialog;
    /**
     * Array whose order must match the rows of the clicked list, since the row position is used as
     * an index.
     */
    private String[] suggestions;
    /**
     * 推荐列表点击项监听器构造方法
     * @param activity 主界面
     * @param suggestions 推荐列表
     * @param dialog 查询条件框
     */
    SuggestionClickListener(IcpActivity activity,String[] suggestions,IcpDialog dialog){
        this.activity = activity;
        this.suggestions = suggestions;
        this.dialog = dialog;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // The same entry sets both the button label and organizer, so the two always agree after a
        // pick.
        activity.dialogButton.setText(suggestions[position]);
        activity.organizer = suggestions[position];
        // The input is cleared so text typed under the previous organizer is not reused.
        activity.searchInput.setText("");
        dialog.dismiss();
    }
    
}
