/*
 * Lists plain suggestion strings, one TextView per row, read from the list it was given; changes
 * to that list show after notifyDataSetChanged.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;

final class CompleteTitleAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> items;

	public CompleteTitleAdapter(SuiteSearchActivity appsearchactivity,Context context, ArrayList<String> list)
	{
		items = list;
		this.context = context;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Positions serve as ids.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		DetailViews detailViews = null;
		View v=null;
		// A row is inflated only when none is offered for reuse; either way the title view is
		// looked up by id again before its text is set.
		if (view == null)
		{
			detailViews = new DetailViews();
			v=LayoutInflater.from(context).inflate(R.layout.suite_fragment_complete_item,null);
		} else
		{
			v = view;
			detailViews = (DetailViews) v.getTag();
		}
		TextView title=(TextView) v.findViewById(R.id.complete_title);
		title.setText(items.get(position));
		return v;
	}

}
