/*
 * Shows a list of title/result rows in a full-width PopupWindow placed directly below an anchor
 * view, filling the space of a given rect down to a bottom bar. The constructor inflates the list
 * layout with a header, attaches an adapter and fixes the popup height once. Callers then add or
 * clear OResult rows and toggle the popup with show and dissmis. The popup is neither focusable
 * nor touchable outside.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.util.SizeFitUtil;

public class OptimizeResultPage {

	private PopupWindow mPopWindow;
	private View mAnchorView;
	private Context mContext;
	private ListView mListView;
	private Rect mRect;
	private ResultAdapter mAdapter;

	public OptimizeResultPage(Context context, View anchorView, Rect rect) {
		mContext = context;
		mAnchorView = anchorView;
		mPopWindow = new PopupWindow(mContext);
		// Must run before the adapter is set because it assigns mListView.
		View cView = initContentView();
		mAdapter = new ResultAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mRect = rect;
		mPopWindow.setContentView(cView);
		mPopWindow.setFocusable(false);
		mPopWindow.setOutsideTouchable(false);
		mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.optimize_page_bg));
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Needs mRect from the line above; the anchor height is read now, so it reflects the
		// anchor's layout at construction time.
		mPopWindow.setHeight((int) getPageHeight());
		mPopWindow.setAnimationStyle(R.style.Animation_opresult);
	}
	
	private float getPageHeight(){
		float bootomH = mContext.getResources().getDimension(R.dimen.bottom_bar_height);
		int topH = mAnchorView.getHeight();
		// For example, a rect 1000 px tall, a 100 px anchor and a 120 px bottom bar give 780 px
		// minus one dip in pixels.
		float pH = mRect.height() - topH - bootomH - SizeFitUtil.dip2px(mContext, 1.0F);
		return pH;
	}
	
	public void addOptimizeResult(OResult result){
		if(mAdapter != null){
			mAdapter.add(result);
		}
	}
	
	public void clearOptimizeResult(){
		if(mAdapter != null){
			mAdapter.clear();
		}
	}

	private View initContentView() {
		LayoutInflater layInflater = LayoutInflater.from(mContext);
		View view = (View) layInflater.inflate(
				R.layout.layout_optimize_list, null);
		mListView = (ListView) view.findViewById(R.id.olist);
		View headView = layInflater.inflate(R.layout.layout_list_header,
				null);
		mListView.addHeaderView(headView);
		return view;
	}

	public void show() {
		// The y offset places the popup top right under the anchor, measured from the rect's top.
		mPopWindow.showAtLocation(mAnchorView, Gravity.LEFT | Gravity.TOP, 0,
				mAnchorView.getHeight() + mRect.top);
	}

	public void dissmis() {
		mPopWindow.dismiss();
	}

	public boolean isShowing() {
		return mPopWindow.isShowing();
	}

	public static class OResult {
		private String result;
		private String title;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	private class ResultAdapter extends ArrayAdapter<OResult> {

		public ResultAdapter(Context context) {
			// Resource id 0 is unused since getView inflates its own row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_oresult_item, parent, false);
			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.title);
			TextView summaryView = (TextView) convertView
					.findViewById(R.id.summary);
			OResult result = getItem(position);
			titleView.setText(result.getTitle());
			summaryView.setText(result.getResult());
			return convertView;
		}
	}

}
