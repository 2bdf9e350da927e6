/*
 * Drives the search screen from the search box's text. Each change first hides the result panels
 * and resets the list mode. When there is text, afterTextChanged shows the clear icon and wires
 * the search and clear listeners. When the box is empty, it restores the idle search icon and the
 * hot-keyword panel. The class also holds the activity reference that ClearSearchClickListener and
 * SearchIconClickListener reach through.
 */
package com.solsalix.amsuite;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.icp.R;

final class SearchTextWatcher implements TextWatcher
{
  final SuiteSearchActivity activity;

  SearchTextWatcher(SuiteSearchActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void afterTextChanged(Editable editable) { 
	  String text = editable.toString();
      // Keeps the cursor at the end of the text.
      this.activity.searchEdit.setSelection(text.length());
      // Newlines are removed by setting the text again, which runs this watcher a second time on
      // the stripped text.
      if (text.contains("\n"))
      {
        String stripped = text.replaceAll("\n", "");
        this.activity.searchEdit.setText(stripped);
        text = stripped;
      }
      
      if ((text != null) && (text.length() > 0))
      {
        this.activity.hotView.setVisibility(View.GONE);
        this.activity.resultList.setVisibility(View.GONE);
        this.activity.completeList.setVisibility(View.GONE);
        // Suggestions load only when searchEnabled is set, so a text change made by a listener
        // that cleared the flag, such as picking a suggestion, requests no suggestions for its own
        // text; the flag is set back right after.
        if ((this.activity.searchEnabled) && (NetUtils.isNetworkAvailable(this.activity)))
        {
          this.activity.resultList.setVisibility(View.GONE);
          this.activity.hotView.setVisibility(View.GONE);
          this.activity.completeList.setVisibility(View.GONE);
          this.activity.loadSuggestions(this.activity.searchEdit.getText().toString(), this.activity);
        }
        this.activity.searchEnabled = true;
        // The clear drawable goes in the right-hand slot, where ClearTextTouchListener looks for
        // it.
        Drawable resourceDrawable = this.activity.getResources().getDrawable(R.drawable.suite_search_clean);
        resourceDrawable.setBounds(0, 0, resourceDrawable.getMinimumWidth(), resourceDrawable.getMinimumHeight());
        this.activity.searchEdit.setCompoundDrawables(null, null, resourceDrawable, null);
        this.activity.searchImage.setVisibility(View.VISIBLE);
        // New listeners are created on every non-empty change, each replacing the one set before.
        this.activity.searchImage.setOnClickListener(new ClearSearchClickListener(this));
        this.activity.cancelButton.setVisibility(View.GONE);
        this.activity.searchButtonLayout.setOnClickListener(new SearchIconClickListener(this));
      }
      else
      {
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.loadingLayout.setVisibility(View.GONE);
        // Cleared results: the same word searched again is fetched anew.
        this.activity.keyword = "";
        this.activity.searchButtonLayout.setOnClickListener(null);
        this.activity.searchImage.setVisibility(View.GONE);
        this.activity.cancelButton.setVisibility(View.VISIBLE);
        Drawable resourceDrawable = this.activity.getResources().getDrawable(R.drawable.suite_search);
        resourceDrawable.setBounds(0, 0, resourceDrawable.getMinimumWidth(), resourceDrawable.getMinimumHeight());
        this.activity.searchEdit.setCompoundDrawables(resourceDrawable, null, null, null);
        // Hot keywords are loaded only when the list exists and is empty, so later empty states
        // just show the panel again; a null list skips loading and takes the other branch.
        if ((this.activity.hotTags != null) && (this.activity.hotTags.size() == 0))
        {
          this.activity.loadRecommendedKeys();
          for (int i = 0; i < this.activity.hotTags.size(); i++)
            this.activity.addHotTag(i);
          this.activity.hotView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.completeList.setVisibility(View.GONE);
          this.activity.resultList.setVisibility(View.GONE);
          this.activity.hotView.setVisibility(View.VISIBLE);
        }
      } 
 
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // A changed text starts a new search: its first page, replacing the results shown.
    SuiteSearchActivity.setListMode(this.activity, 0);
    this.activity.refreshEnabled = true;
    this.activity.emptyView.setVisibility(View.GONE);
	this.activity.noNetworkLayout.setVisibility(View.GONE);
    this.activity.hotView.setVisibility(View.GONE);
    this.activity.completeList.setVisibility(View.GONE);
    this.activity.resultList.setVisibility(View.GONE);
  }
}
