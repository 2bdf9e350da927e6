/*
 * Strips newline characters from the search input after each edit and puts the cursor at the end.
 * Only the after-change callback does work; the other two are empty.
 */
package com.solsalix.icp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 换行符文本输入监听器
 *
 */
final class NewlineStripWatcher implements TextWatcher{
    /**
     * Activity whose searchInput is rewritten when a newline appears.
     */
    private IcpActivity activity;
    /**
     * 换行符文本输入监听器构造方法
     * @param activity
     */
    NewlineStripWatcher(IcpActivity activity){
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Setting the text again inside afterTextChanged fires this watcher a second time; that
        // pass finds no newline and stops, so there is no loop.
        String str = s.toString();
        if(str.contains("\n")){
            // For example "abc\ndef" becomes "abcdef" and the cursor goes to position 6. Only "\n"
            // is removed; other characters are kept.
            str = str.replaceAll("\n", "");
            activity.searchInput.setText(str);
            activity.searchInput.setSelection(str.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
        
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,int count) {
        
    }
    
}
