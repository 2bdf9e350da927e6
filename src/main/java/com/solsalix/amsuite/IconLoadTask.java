/*
 * Loads one row's icon off the main thread for the uninstall list. doInBackground reads field d of
 * the appList entry at the row's position, and onPostExecute casts it to Drawable. It sets the
 * icon only if the logo view still belongs to that position. UninstallListAdapter.getView starts
 * one task per bound row.
 */
package com.solsalix.amsuite;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.b.a;

/**
 * 图标异步加载任务
 * 
 * 因为加载一堆图标是非常慢的，因此需要异步加载
 */
final class IconLoadTask extends AsyncTask {
	private int position;
	private UninstallFragment fragment;
	private DetailViews holder;

	/**
	 * 构造函数
	 * @param fragment 绑定的Fragment
	 * @param holder view的持有者
	 * @param position View的Position
	 */
	public IconLoadTask(UninstallFragment fragment, DetailViews holder, int position) {
		super();
		this.fragment = fragment;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return ((a) fragment.appList.get(this.position)).d;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Drawable dra = (Drawable) result;
		super.onPostExecute(dra);

		// Rows are recycled, so by now the logo view may show another position; getView tags it
		// with its current position, e.g. a task for position 3 whose view now carries tag 10
		// drops its icon.
		if (((Integer) holder.logoView.getTag()).intValue() == position) {

			holder.logoView.setImageDrawable(dra);
		}

	}
	
	
}
