/*
 * Supplies the detail screen's screenshot gallery. Each position gets a new ImageView sized from
 * the screen metrics. The activity's shared image loader fills it from the detail bean's
 * screenshot list and shows the placeholder while loading and on failure.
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

public final class DetailGalleryAdapter extends BaseAdapter {
    private AppDetailActivity activity;
    private Context context;
    private Drawable placeholder;
    private ArrayList images;

    public DetailGalleryAdapter(AppDetailActivity activity, Context context, ArrayList images) {
        this.activity = activity;
        this.context = context;
        this.images = images;
        // If decoding the larger placeholder drawable runs out of memory, a default background
        // drawable is used instead, so the adapter can still be built.
        try {
            this.placeholder = activity.getResources().getDrawable(R.drawable.suite_apppic);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.placeholder = activity.getResources().getDrawable(R.drawable.suite_bg_app_default);
        }
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.images.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = new ImageView(this.context);
        // Each image is three quarters of the screen width and three fifths of its height; a 1080
        // by 1920 display gives 810 by 1152 pixels.
        imageView.setLayoutParams(new Gallery.LayoutParams((this.activity.displayMetrics.widthPixels * 3) / 4, (this.activity.displayMetrics.heightPixels * 3) / 5));
        this.activity.imageLoader.configDefaultLoadFailedImage(this.placeholder);
        this.activity.imageLoader.configDefaultLoadingImage(this.placeholder);
        if (this.activity.detailBean.getScreenshots().size() > 0) {
            this.activity.imageLoader.display(imageView, (String) this.activity.detailBean.getScreenshots().get(i));
        }
        return imageView;
    }
}
