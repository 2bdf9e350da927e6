/*
 * Binds a list of IcpBeiAnInfo records to list rows, one row per record, showing site name, main
 * license number, homepage and audit date in four TextViews. getView inflates icp_layout_item only
 * when no recycled row is offered, and keeps that row's TextViews in an IcpHolder stored as the
 * view tag. The homepage TextView gets a click listener that opens the address in the default
 * browser through an ACTION_VIEW intent.
 */
package com.solsalix.icpadapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalix.icp.R;
import com.solsalix.icpbean.IcpBeiAnInfo;
import com.solsalix.icputil.IcpHolder;

import java.util.ArrayList;

/**
 * 
 * <p>
 * Function: data of listview
 * 
 */
public class IcpAdapter extends BaseAdapter
{
	
	private Context mcontext;
	private ArrayList<IcpBeiAnInfo>mlist;
	
	public IcpAdapter(Context context, ArrayList<IcpBeiAnInfo> list) {
		this.mcontext = context;
		this.mlist= list;
	}
	
	
	@Override
	public int getCount() {
		
		return mlist.size();
	}

	@Override
	public IcpBeiAnInfo getItem(int position) {
		
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		IcpHolder holder;
		
		// A recycled row already carries its IcpHolder as tag, so only a null convertView needs
		// inflating and view lookup.
		if(convertView== null)
		{
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.icp_layout_item,null);
			holder = new IcpHolder();
			
			holder.textview1 = (TextView) convertView.findViewById(R.id.txt1);
			holder.textview2 = (TextView) convertView.findViewById(R.id.txt2);
			holder.textview3 = (TextView) convertView.findViewById(R.id.txt3);
			holder.textview4 = (TextView) convertView.findViewById(R.id.txt4);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (IcpHolder) convertView.getTag();
		}
		
		IcpBeiAnInfo bean = getItem(position);
		
		holder.textview1.setText(bean.getSitename());
		final String url = bean.getHomepage();
		holder.textview2.setText(bean.getMainlicenseno());
		
		holder.textview3.setText(" "+url);
		holder.textview4.setText(bean.getAuditeddate());
		
		// The listener is replaced on every bind, so a reused row opens the homepage of its
		// current item and not one from an earlier position.
		holder.textview3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				//使用默认浏览器打开
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				String furl = url;
				if(!url.startsWith("http://") && !url.startsWith("https://")){
					furl = new StringBuilder().append("http://").append(url).toString();
				}
				intent.setData(Uri.parse(furl));
				// mcontext need not be an Activity, and starting an activity from a non-Activity
				// context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}

}
