/*
 * One listener shared by the six query-type items, the submit controls, the agency button and the
 * clear button, told apart by comparing the clicked view with the activity's fields. Each
 * query-type branch sets pageIndex 0 to 5, gives only the chosen item the focus colour, copies its
 * text into webName, clears the input and sets a matching hint. Only the zjlx branch shows
 * dialogLayout. Submit checks A.e and a non-empty trimmed key before calling submitQuery.
 */
package com.solsalix.icp;

import android.support.v4.app.A;
import android.view.View;

/**
 * 菜单项监听
 *
 */
final class MenuClickListener implements View.OnClickListener{
    /**
     * Activity whose package-visible fields this listener reads and changes on each click.
     */
    private IcpActivity activity;
    /**
     * 菜单项监听构造方法
     * @param activity
     */
    private MenuClickListener(IcpActivity activity){
        this.activity = activity;
    }
    
    /**
     * The constructor other classes in the package call; it passes the activity on to the private
     * constructor.
     */
    MenuClickListener(IcpActivity activity,byte b){
        this(activity);
    }
    @Override
    public final void onClick(View view) {
        // Views are compared by identity, so the listener must be attached to the same instances
        // the activity holds in these fields.
        if(view == activity.mcTextView){
            // Index order used by the branches: mc 0, ym 1, wz 2, xkzh 3, dwmc 4, zjlx 5.
            activity.pageIndex = 0;
            // Exactly one of the six items gets the focus colour; adding a seventh item means
            // resetting it in every branch.
            activity.mcTextView.setBackgroundResource(R.color.icp_menu_item_focus);
            activity.ymTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.wzTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.xkzhTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dwmcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.zjlxTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.webName.setText(activity.mcTextView.getText().toString());
            // The agency layout is hidden for every type except zjlx.
            activity.dialogLayout.setVisibility(View.GONE);
            activity.searchInput.setHint(R.string.query_hint_mc);
            // Clearing the input means text typed for one query type is not carried over to
            // another.
            activity.searchInput.setText("");
            
        } else if(view == activity.ymTextView){
            activity.pageIndex = 1;
            activity.ymTextView.setBackgroundResource(R.color.icp_menu_item_focus);
            activity.mcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.webName.setText(activity.ymTextView.getText().toString());
            activity.wzTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.xkzhTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dwmcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.zjlxTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dialogLayout.setVisibility(View.GONE);
            activity.searchInput.setHint(R.string.query_hint_ym);
            activity.searchInput.setText("");
            
        }else if(view == activity.wzTextView){
            activity.webName.setText(activity.wzTextView.getText().toString());
            activity.pageIndex = 2;
            activity.wzTextView.setBackgroundResource(R.color.icp_menu_item_focus);
            activity.mcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.ymTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.xkzhTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dwmcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.zjlxTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dialogLayout.setVisibility(View.GONE);
            activity.searchInput.setText("");
            activity.searchInput.setHint(R.string.query_hint_wz);
        } else if(view == activity.xkzhTextView){
            activity.webName.setText(activity.xkzhTextView.getText().toString());
            activity.pageIndex = 3;
            activity.xkzhTextView.setBackgroundResource(R.color.icp_menu_item_focus);
            activity.mcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.ymTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.wzTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dwmcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.zjlxTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dialogLayout.setVisibility(View.GONE);
            activity.searchInput.setHint(R.string.query_hint_xkzh);
            activity.searchInput.setText("");
            
        }else if(view == activity.dwmcTextView){
            activity.pageIndex = 4;
            activity.dwmcTextView.setBackgroundResource(R.color.icp_menu_item_focus);
            activity.webName.setText(activity.dwmcTextView.getText().toString());
            activity.mcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.ymTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.wzTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.xkzhTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.zjlxTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dialogLayout.setVisibility(View.GONE);
            activity.searchInput.setText("");
            activity.searchInput.setHint(R.string.query_hint_dwmc);
        }else if(view == activity.zjlxTextView){
            activity.webName.setText(activity.zjlxTextView.getText().toString());
            activity.pageIndex = 5;
            activity.zjlxTextView.setBackgroundResource(R.color.icp_menu_item_focus);
            activity.mcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.ymTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.wzTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.xkzhTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            activity.dwmcTextView.setBackgroundResource(R.color.icp_menu_item_normal);
            // The only branch that shows the agency layout, so the agency dialog button can be
            // reached only for this type.
            activity.dialogLayout.setVisibility(View.VISIBLE);
            activity.searchInput.setHint(R.string.query_hint_zjlx);
            activity.searchInput.setText("");
            
        }else if(view == activity.submitLayout || view == activity.submitButton){
            // When A.e(activity) returns false, shows the disconnected-network toast and returns
            // without querying.
            if(!A.e(activity)){
                activity.showToast(R.string.icp_network_disconnect);
                return;
            }
            // Trimmed, so an input of only spaces becomes empty and gets the empty-condition toast
            // instead of a query.
            String key = activity.searchInput.getText().toString().trim();
            if(key == null || "".equals(key)){
                activity.showToast(R.string.icp_condition_empty);
                return;
            }
            // The query is sent with the trimmed key; pageIndex and organizer stay as set by
            // earlier clicks.
            activity.submitQuery(key);
            
        }else if(view == activity.dialogButton){
            // Opens the agency choice dialog.
            activity.showAgencyDialog();
            
        }else if(view == activity.clearButton){
            // Clears only the text; the selected type, hint and pageIndex stay as they are.
            activity.searchInput.setText("");
        }
    }
    
}
