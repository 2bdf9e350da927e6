/*
 * Supplies one screenshot view per URL for the fragment's GalleryFlow. The count and items come
 * from the list given to the constructor. getView loads the URL at the same position from the
 * fragment's detailBean, and showDetail passes that same screenshot list in.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solsalix.icp.R;

import java.util.ArrayList;

public final class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList imageUrls;
	private Drawable placeholder;
	private AppDetailFragment fragment;

	public GalleryAdapter(AppDetailFragment fragment, Context context, ArrayList imageUrls) {
		this.fragment = fragment;
		this.context = context;
		this.imageUrls = imageUrls;
		// If loading the screenshot placeholder runs out of memory, the plain default app image is
		// used instead.
		try {
			this.placeholder = fragment.getResources().getDrawable(R.drawable.suite_apppic);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			this.placeholder = fragment.getResources().getDrawable(R.drawable.suite_bg_app_default);
		}
	}

	@Override
	public final int getCount() {
		return this.imageUrls.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.imageUrls.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Each call builds a new view sized to three quarters of the screen width and three fifths
		// of its height; a 1080x1920 display gives 810x1152 by integer division. The placeholder
		// becomes the shared loader's default before each display, replacing the defaults
		// showDetail set.
		ImageView image = new ImageView(this.context);
		image.setLayoutParams(new Gallery.LayoutParams(
				this.fragment.displayMetrics.widthPixels * 3 / 4,
				this.fragment.displayMetrics.heightPixels * 3 / 5));
		this.fragment.imageLoader.configDefaultLoadingImage(this.placeholder);
		this.fragment.imageLoader.configDefaultLoadFailedImage(this.placeholder);
		if (this.fragment.detailBean != null && this.fragment.detailBean.getScreenshots().size() > 0) {
			this.fragment.imageLoader.display(image, (String) this.fragment.detailBean
					.getScreenshots().get(position));
		}
		return image;
	}

}
