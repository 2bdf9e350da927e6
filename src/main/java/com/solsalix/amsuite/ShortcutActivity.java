/*
 * Shows a folder's apps as a grid that pops out from the tapped launcher icon, and opens the app
 * that is tapped. onCreate reads the folder id and name from the intent, places the grid just
 * below the icon's source bounds, fills it from a cursor of the folder's entries and plays a
 * scale-and-fade-in animation anchored at the icon's horizontal centre. closeFolder plays the
 * reverse animation, with ShortcutAnimationListener attached to its scale part. The cursor stays
 * open while the adapter uses it and is closed in onDestroy.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.b;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.widget.MainBlurView;
import com.solsalix.amsuite.widget.FolderGridView;
import com.solsalix.icp.R;

public class ShortcutActivity extends FragmentActivity implements OnItemClickListener {

    private Context context;
    private FolderAppAdapter3 adapter;
    private FolderGridView gridView;
    /**
     * The pivot shared by the opening and closing animations, in the container's own coordinates;
     * startY stays 0, the container's top edge.
     */
    private float startX, startY;
    private MainBlurView blurView;
    private LinearLayout container;
    private long folderId;
    /**
     * Kept beside the adapter so onDestroy can close the same cursor the grid reads from.
     */
    private Cursor folderCursor;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.suite_activity_shortcut);
        context = this;
        container = (LinearLayout) findViewById(R.id.grid_lay);
        
        // The launching intent must carry extras: folderid selects the entries queried below and
        // fname becomes the title.
        Bundle extras = getIntent().getExtras();
        folderId = extras.getLong("folderid");
        
        // The tapped icon's rectangle on screen, used without a null check, so the launching
        // intent must set source bounds.
        Rect rect = getIntent().getSourceBounds();
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Puts the grid just below the icon. For example, with top 300, bottom 400 and an icon
        // size of 72 the margin is 300 + 72 - 25 = 347, minus the value b.a returns for 8.
        lp.topMargin = rect.top+getResources().getDimensionPixelSize(android.R.dimen.app_icon_size)-(rect.bottom-rect.top)/4-b.a(context, 8);
        
        String fname = extras.getString("fname");
        TextView tv = (TextView) findViewById(R.id.fname);
        tv.setText(fname);
        
        gridView = (FolderGridView) findViewById(R.id.appgrid);
        gridView.setOnItemClickListener(this);
        blurView = (MainBlurView) findViewById(R.id.blurview);

        int offset_undock = getResources().getDimensionPixelSize(R.dimen.suite_shortcut_margin);
        // The horizontal centre of the icon, shifted by the shortcut margin. With left 100, right
        // 200 and a margin of 20 this gives 100 + 50 - 20 = 130; the halving is integer division.
        startX = rect.left + (rect.right - rect.left) / 2 - offset_undock;
        startY = 0;
        
        RelativeLayout cutLayout = (RelativeLayout)findViewById(R.id.lay_cut);
        cutLayout.setOnClickListener(new ShortcutClickListener(this));
        
        new HomeCategoryDb();
        // The adapter reads rows from this cursor for as long as the grid is shown, so it is only
        // closed in onDestroy.
        Cursor cursor=HomeCategoryDb.queryByFid(context, folderId);    
        adapter = new FolderAppAdapter3(this, context, cursor);
        folderCursor = cursor;
        gridView.setAdapter(adapter);
        
        // Grows the container from nothing to full size around the icon's centre over 200 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, startX, startY);  
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(new LinearInterpolator());    //线性变化

        // The fade is shorter than the scale, so the grid is fully opaque before it reaches full
        // size; fillAfter keeps it opaque afterwards.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(150);
        alphaAnim.setFillAfter(true);
        alphaAnim.setInterpolator(new LinearInterpolator());
        
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        
        // Attaches the combined set to the container and starts it, so both parts play together
        // when the view next draws.
        container.setAnimation(animSet);
        animSet.start();
    }
    
    @Override
    protected void onDestroy() {
        blurView.setVisibility(View.GONE);
        if (folderCursor != null) {
            folderCursor.close();
        }
        super.onDestroy();
    }
    
    /**
     * Shrinks the container to 40% around the same pivot while fading it to zero. fillAfter keeps
     * the faded, shrunken state, so the grid stays hidden once the animation ends.
     */
    public final void closeFolder() {    
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.4f, 1f, 0.4f, startX, startY);
        scaleAnim.setDuration(200);
        scaleAnim.setFillAfter(true);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setAnimationListener(new ShortcutAnimationListener(this));

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(150);
        alphaAnim.setFillAfter(true);
        alphaAnim.setInterpolator(new LinearInterpolator());

        // Drops the opening animation first, so it cannot keep running alongside the closing one.
        container.clearAnimation();
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        container.setAnimation(animSet);
        animSet.start();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the entry at the tapped position. Entries with an empty package name are
        // ignored, and getPackageName must not return null. For other entries b.f is called with
        // the package name; after that, an entry whose state is -101 has its count reset with
        // -100.
        if(adapter!=null) {
            ShortcutInfo item = adapter.getFolderItem(position);
            if(item!=null) {                
                String packageName=item.getPackageName();
                if(packageName.length()>0) {
                    b.f(context, packageName);
                    if(item.getState()==-101) {
                        new HomeCategoryDb();
                        HomeCategoryDb.resetAppCount(context, item.getId(), -100);
                    }
                }
                
            }
        }
    }
}
