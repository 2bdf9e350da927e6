/*
 * Switches the main activity's content area when a tab radio button is checked, using the
 * activity's fragmentManager, fragmentTransaction and currentFragment fields as shared state. For
 * each of the four tab ids it makes an a_2.b call with an event label, stores fragmentManager.a()
 * in fragmentTransaction, and calls a(R.id.rl_content, fragment, tag) only when
 * fragmentManager.a(tag) returns null. It then calls b on the previous currentFragment when one
 * exists, c on the target fragment and a with no arguments. Finally it makes the target the new
 * currentFragment.
 */
package com.solsalix.icp;

import android.widget.RadioGroup;

/**
 * 标签按钮监听类
 * 
 */
final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private IcpMainActivity activity;

    TabCheckedListener(IcpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ids other than the four tab buttons change nothing.
        switch (checkedId) {
            case R.id.btn_icpmgr: {
                com.umeng.a.a_2.b(activity.getApplicationContext(), "btnbox_click", "助手箱点击次数");
                activity.fragmentTransaction = activity.fragmentManager.a();
                // Each tab pairs one tag with one fragment field: tag_mgr with managerFragment,
                // tag_query with queryFragment, tag_my with myFragment, tag_need with
                // extraFragment.
                if (activity.fragmentManager.a("tag_mgr") == null) {
                    activity.fragmentTransaction.a(R.id.rl_content, activity.managerFragment, "tag_mgr");
                }
                // On the first tab change currentFragment may be null, in which case b is skipped.
                if (activity.currentFragment != null)
                    activity.fragmentTransaction.b(activity.currentFragment);
                activity.fragmentTransaction.c(activity.managerFragment);
                activity.fragmentTransaction.a();
                // currentFragment is updated last so the next change calls b on this fragment.
                activity.currentFragment = activity.managerFragment;
            }
                break;
            case R.id.btn_query: {
                com.umeng.a.a_2.b(activity.getApplicationContext(), "icpinfo_click", "备案查询点击次数");
                activity.fragmentTransaction = activity.fragmentManager.a();
                if (activity.fragmentManager.a("tag_query") == null) {
                    activity.fragmentTransaction.a(R.id.rl_content, activity.queryFragment, "tag_query");
                }
                if (activity.currentFragment != null)
                    activity.fragmentTransaction.b(activity.currentFragment);
                activity.fragmentTransaction.c(activity.queryFragment);
                activity.fragmentTransaction.a();
                activity.currentFragment = activity.queryFragment;
            }
                break;
            case R.id.btn_icpmy: {
                com.umeng.a.a_2.b(activity.getApplicationContext(), "btnmy_click", "我的分类点击次数");
                activity.fragmentTransaction = activity.fragmentManager.a();
                if (activity.fragmentManager.a("tag_my") == null) {
                    activity.fragmentTransaction.a(R.id.rl_content, activity.myFragment, "tag_my");
                }
                if (activity.currentFragment != null)
                    activity.fragmentTransaction.b(activity.currentFragment);
                activity.fragmentTransaction.c(activity.myFragment);
                activity.fragmentTransaction.a();
                activity.currentFragment = activity.myFragment;
            }
                break;
            case R.id.btn_icpneed: {
                com.umeng.a.a_2.b(activity.getApplicationContext(), "talentequip_click", "达人装备点击次数");
                activity.fragmentTransaction = activity.fragmentManager.a();
                if (activity.fragmentManager.a("tag_need") == null) {
                    activity.fragmentTransaction.a(R.id.rl_content, activity.extraFragment, "tag_need");
                }
                if (activity.currentFragment != null)
                    activity.fragmentTransaction.b(activity.currentFragment);
                activity.fragmentTransaction.c(activity.extraFragment);
                activity.fragmentTransaction.a();
                // This case has no break and falls into default, which only breaks, so the result
                // is the same.
                activity.currentFragment = activity.extraFragment;
            }
            default:
                break;
        }
    }
}
