/*
 * Builds launcher-style icon bitmaps and stores them on disk. The builders that start from a
 * resource or a given bitmap size their result from the default_icon drawable's intrinsic
 * dimensions, passed through SizeFitUtil.dip2px. The folder builders tile up to four app icons
 * onto a folder background in a 2x2 grid. drawableToBitmap turns each Drawable into a Bitmap,
 * which is then scaled with a Matrix and drawn onto a Canvas backed by the output bitmap.
 * saveBitmap writes a finished icon as PNG into the app's files directory under a numeric id, and
 * deleteFolderFromDisk removes the entry at that same path; no state is kept between calls.
 */
package com.solsalix.amsuite.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solsalix.amsuite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MakeIconUtil {

	 
	
	 /**
	  * Removes the entry named by fid directly under the app's private files directory, the same
	  * path scheme saveBitmap uses for its cid, so one id addresses one saved icon. A missing
	  * entry is a no-op, the boolean result of File.delete is ignored and any exception is only
	  * printed, so the caller gets no sign of whether anything was removed.
	  */
	 public static void deleteFolderFromDisk(Context context,long fid){
			try {
				String rootPath = context.getFilesDir().getAbsolutePath();
				File f=new File(rootPath+File.separator+fid);
				if(f.exists()){
					f.delete();
				}			
				
			} catch (Exception e) {
				e.printStackTrace();
			}

	 } 
	 
	 /**
	  * The drawable's own bitmap, or, for an icon of another kind (adaptive, vector, ...), a new
	  * bitmap of its intrinsic size with the drawable drawn on it.
	  */
	 public static Bitmap drawableToBitmap(Drawable d) {
			// The drawable's own bitmap is returned, not a copy, so a caller must not recycle it
			// while the drawable is still in use.
			if (d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
			// Drawables without an intrinsic size report -1, so each side is clamped to at least 1
			// px, because createBitmap rejects zero or negative sizes.
			Bitmap bmp = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1),
					Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			// draw paints into the drawable's current bounds, so they are set to the whole bitmap
			// first; otherwise it would paint into whatever bounds it had before, possibly empty.
			d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
			d.draw(new Canvas(bmp));
			return bmp;
	 }
	 
	 /**
	  * Resizes the given bitmap to default_icon's intrinsic size run through dip2px; filter false
	  * means nearest-neighbour sampling, and the source bitmap is neither drawn on nor recycled.
	  */
	 public static BitmapDrawable createUninstallAppIc(Context context,Bitmap bitmap) {
			Drawable drawa=context.getResources().getDrawable(R.drawable.default_icon);			
			Bitmap BGbmp = Bitmap.createScaledBitmap(bitmap,
					SizeFitUtil.dip2px(context, drawa.getIntrinsicWidth()),
					SizeFitUtil.dip2px(context, drawa.getIntrinsicHeight()), false);
			BitmapDrawable mCloseIcon=new BitmapDrawable(BGbmp);
			return mCloseIcon; 
	 }
	

	 public static BitmapDrawable createAppIc(Context context, Drawable icon) {
		 Resources resource = context.getResources();
			// The bg_category_add background is scaled to the same default_icon-derived size as
			// the other builders, so all icons come out the same size.
			Bitmap background = BitmapFactory.decodeResource(resource,
					R.drawable.bg_category_add);
			Drawable drawa=context.getResources().getDrawable(R.drawable.default_icon);			
			Bitmap BGbmp = Bitmap.createScaledBitmap(background,
					SizeFitUtil.dip2px(context, drawa.getIntrinsicWidth()),
					SizeFitUtil.dip2px(context, drawa.getIntrinsicHeight()), false);
			Canvas canvas=new Canvas(BGbmp);
			// The decoded full-size background is recycled right after scaling, because from here
			// on only the scaled bitmap BGbmp is drawn on.
			background.recycle(); 
			
			int padding=6;
			  

			// perW and perH are half the canvas, so together they mark its centre, and shortSize
			// is the full width less the converted 6 dp padding on each side. For example, a 144
			// px canvas whose padding converts to 9 px gives perW 72 and shortSize 144 - 18 = 126,
			// so the icon lands 72 - 63 = 9 px from the left edge.
			final int perW = canvas.getWidth() / 2;
			final int perH = canvas.getHeight() / 2;
			final int shortSize = perW * 2 -  SizeFitUtil.dip2px(context, padding) * 2;
		 
			// An icon that is no BitmapDrawable is drawn onto a bitmap first.
			Bitmap orgbmp=drawableToBitmap(icon);

			int width = orgbmp.getWidth();
			int height = orgbmp.getHeight();
			// Width and height are scaled independently, so the icon becomes a shortSize square
			// whatever its aspect ratio; a 100x50 icon with shortSize 126 gets scaleW 1.26 and
			// scaleH 2.52.
			float scaleW = ((float) shortSize) / width;
			float scaleH = ((float) shortSize) / height;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleW, scaleH);
			Bitmap thumbmp = Bitmap.createBitmap(orgbmp, 0, 0, width, height, matrix, true);
			
			// The vertical offset uses perH, so the thumbnail is centred vertically even on a
			// non-square canvas, although its height still comes from the width-based shortSize.
			canvas.drawBitmap(thumbmp, perW  - shortSize / 2, perH   - shortSize / 2, null);
			  
			canvas.save(Canvas.ALL_SAVE_FLAG);
			
			canvas.restore();			
			
			
			BitmapDrawable mCloseIcon=new BitmapDrawable(BGbmp);
		
			return mCloseIcon; 
	 }
	 
	 
	 
	 
	 /**
	  * Writes the drawable's bitmap as a PNG to files/<cid>; PNG is lossless, so the quality
	  * argument of 100 has no effect.
	  */
	 public static void saveBitmap(Context context,long cid,BitmapDrawable bit){
			String rootPath = context.getFilesDir().getAbsolutePath();
			
			FileOutputStream out = null;
			try {  
				
				File f=new File(rootPath+File.separator+cid);
				// createNewFile is harmless when the file already exists, because FileOutputStream
				// truncates it, so an earlier icon saved under the same cid is overwritten.
				f.createNewFile();
				out = new FileOutputStream(f);  
			   Bitmap b=bit.getBitmap();
				
				b.compress(Bitmap.CompressFormat.PNG, 100, out);           
			    out.flush();  
			} catch (Exception e) {  
				// Failures are printed and swallowed, so the caller is not told and a partly
				// written file may remain; the finally block still closes the stream whenever it
				// was opened.
				e.printStackTrace();  
			} finally {  
			   try {  
			        if (out != null) {  
			           out.close();  
			        } 
			    } catch (IOException e) {  
			    e.printStackTrace();  
			    }  
			}  
			
	 }
	 
	
	
	 /**
	  * Same resizing as createUninstallAppIc: the bitmap is scaled without filtering to
	  * default_icon's intrinsic size run through dip2px.
	  */
	 public static BitmapDrawable createIc(Context context,Bitmap abitmap) {
			Drawable drawa=context.getResources().getDrawable(R.drawable.default_icon);			
			Bitmap BGbmp = Bitmap.createScaledBitmap(abitmap,
					SizeFitUtil.dip2px(context, drawa.getIntrinsicWidth()),
					SizeFitUtil.dip2px(context, drawa.getIntrinsicHeight()), false);
			BitmapDrawable mCloseIcon=new BitmapDrawable(BGbmp);
			return mCloseIcon; 
	 }
	 
	 /**
	  * 从已存在的图标上叠加一个图标
	  * @param pos 叠加的位置
	  * @param bg 以该图标为背景
	  * @param icon 要叠加的图标
	  */
	 public static BitmapDrawable createFolderIcFromExist(Context context,int pos,Drawable bg,Drawable icon){
			// pos picks one of four slots: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right.
			// Anything above 4 returns null, while 0 or a negative pos passes this check but
			// matches no branch below, so the background comes back with nothing added.
			if(pos>4){
				return null;
			}
			Bitmap background=null; 
			Bitmap BGbmp=null;
			Canvas canvas=null;
			// With no bg, a fresh folder background is made at the default_icon size. Otherwise bg
			// must be a BitmapDrawable, since the cast throws for any other kind, and its bitmap
			// is copied onto a new bitmap of the same size and config, so the caller's bitmap is
			// never drawn on.
			if(bg==null){
				Resources resource = context.getResources();
				 background = BitmapFactory.decodeResource(resource,
						R.drawable.bg_floder);
				Drawable drawa=context.getResources().getDrawable(R.drawable.default_icon);			
				 BGbmp = Bitmap.createScaledBitmap(background,
						SizeFitUtil.dip2px(context, drawa.getIntrinsicWidth()),
						SizeFitUtil.dip2px(context, drawa.getIntrinsicHeight()), false);
				 canvas=new Canvas(BGbmp);
			}else{ 
				  //创建一个指定画布大小的位图  
	            background = ((BitmapDrawable)bg).getBitmap();  
	            BGbmp = Bitmap.createBitmap(  
	                background.getWidth(),  
	                background.getHeight(),  
	                background.getConfig()); 
				 canvas=new Canvas(BGbmp);
				 canvas.drawBitmap(background, 0, 0, null);
			}
			
			
			 
			
			int padding=SizeFitUtil.dip2px(context, 6);
			int innerpadding=7;
			  

			// perW and perH are a quarter of the canvas, so perW and perW*3 are the centres of the
			// left and right halves, and perH and perH*3 the centres of the top and bottom halves.
			// For example, on a 192 px canvas perW is 48, and if the padding converts to 9 px,
			// shortSize = 96 - 18 = 78.
			final int perW = canvas.getWidth() / 4;
			final int perH = canvas.getHeight() / 4;
			final int shortSize = perW * 2 -  SizeFitUtil.dip2px(context, padding) * 2;
		 
			Bitmap orgbmp=drawableToBitmap(icon);

			int width = orgbmp.getWidth();
			int height = orgbmp.getHeight();
			float scaleW = ((float) shortSize) / width;
			float scaleH = ((float) shortSize) / height;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleW, scaleH);
			Bitmap thumbmp = Bitmap.createBitmap(orgbmp, 0, 0, width, height, matrix, true);
			
			//draw the bottom right 
			if(pos==4){
				// Each slot centres the thumbnail on its half-centre and then moves it by the
				// converted innerpadding toward the canvas centre: right slots subtract it from x,
				// left slots add it, bottom slots subtract it from y and top slots add it. With
				// the numbers above and a 10 px innerpadding, slot 4 lands at x = 144 - 39 - 10 =
				// 95.
				canvas.drawBitmap(thumbmp,       
						perW * 3 - shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), perH * 3 - shortSize
						/ 2 - SizeFitUtil.dip2px(context, innerpadding), null);
			}
			
			//draw the bottom left 
			if(pos==3){
				canvas.drawBitmap(thumbmp,
						perW - shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), perH * 3
								- shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), null);
			}
			
			//draw the top right 
			if(pos==2){
				canvas.drawBitmap(thumbmp,
						perW * 3 - shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), perH
								- shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), null);
			}
			//draw the top left
			if(pos==1){
				canvas.drawBitmap(thumbmp,
						perW - shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), perH
								- shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), null);
			}
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			
			// Only a bitmap decoded here is recycled; when bg was passed in, background belongs to
			// the caller's drawable and must stay usable.
			if(bg==null){
				background.recycle(); 
			}
			BitmapDrawable mCloseIcon=new BitmapDrawable(BGbmp);
		
			return mCloseIcon; 
		
	 } 
	 
	 /**
	  * d1 fills the top-right slot and d2 the top-left, the reverse of the list version's order.
	  * The bottom slots stay empty.
	  */
	 public static BitmapDrawable createFolderIc(Context context,Drawable d1,Drawable d2) {
			Resources resource = context.getResources();
			Bitmap background = BitmapFactory.decodeResource(resource,
					R.drawable.bg_floder);
			Drawable drawa=context.getResources().getDrawable(R.drawable.default_icon);			
			Bitmap BGbmp = Bitmap.createScaledBitmap(background,
					SizeFitUtil.dip2px(context, drawa.getIntrinsicWidth()),
					SizeFitUtil.dip2px(context, drawa.getIntrinsicHeight()), false);
			Canvas canvas=new Canvas(BGbmp);
			background.recycle(); 
			
			int padding=SizeFitUtil.dip2px(context, 6);
			int innerpadding=7;
			  

			final int perW = canvas.getWidth() / 4;
			final int perH = canvas.getHeight() / 4;
			final int shortSize = perW * 2 -  SizeFitUtil.dip2px(context, padding) * 2;
		 
			//get the first image 
		  
			
			
			Bitmap orgbmp1=drawableToBitmap(d1);
			Bitmap orgbmp2=drawableToBitmap(d2);
						
			// Each of the two icons is scaled on its own to the same shortSize square, so source
			// icons of different sizes end up the same size on the folder.
			int width = orgbmp1.getWidth();
			int height = orgbmp1.getHeight();
			float scaleW = ((float) shortSize) / width;
			float scaleH = ((float) shortSize) / height;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleW, scaleH);
			Bitmap thumbmp1 = Bitmap.createBitmap(orgbmp1, 0, 0, width, height, matrix, true);
			
			int width2 = orgbmp2.getWidth();
			int height2 = orgbmp2.getHeight();
			float scaleW2 = ((float) shortSize) / width2;
			float scaleH2 = ((float) shortSize) / height2;

			Matrix matrix2 = new Matrix();
			matrix2.postScale(scaleW2, scaleH2);
			Bitmap thumbmp2 = Bitmap.createBitmap(orgbmp2, 0, 0, width2, height2, matrix2, true);
			//draw the top right 
			
				canvas.drawBitmap(thumbmp1,
						perW * 3 - shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), perH - shortSize
						/ 2 + SizeFitUtil.dip2px(context, innerpadding), null);
				
				//draw the top left
				canvas.drawBitmap(thumbmp2,
						perW - shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), perH - shortSize
						/ 2 + SizeFitUtil.dip2px(context, innerpadding), null);
			
			
			 
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			
			canvas.restore();
			
			
			BitmapDrawable mCloseIcon=new BitmapDrawable(BGbmp);
		
			return mCloseIcon; 
	  }
	 
	 
	 public static BitmapDrawable createFolderIc(Context context, List<Drawable> apps) {
		 Resources resource = context.getResources();
			Bitmap background = BitmapFactory.decodeResource(resource,
					R.drawable.bg_floder);
			Drawable drawa=context.getResources().getDrawable(R.drawable.default_icon);			
			Bitmap BGbmp = Bitmap.createScaledBitmap(background,
					SizeFitUtil.dip2px(context, drawa.getIntrinsicWidth()),
					SizeFitUtil.dip2px(context, drawa.getIntrinsicHeight()), false);
			Canvas canvas=new Canvas(BGbmp);
			background.recycle(); 
			
			// A null list yields the bare folder background; an empty list gives the same result
			// because the loop below never runs.
			if(apps==null)
				return new BitmapDrawable(BGbmp);
			int padding=SizeFitUtil.dip2px(context, 6);
			int innerpadding=7;
			  

			final int perW = canvas.getWidth() / 4;
			final int perH = canvas.getHeight() / 4;
			final int shortSize = perW * 2 -  SizeFitUtil.dip2px(context, padding) * 2;
		 
			// Indexes 0 to 3 map to top-left, top-right, bottom-left and bottom-right. Entries
			// from index 4 on are still converted and scaled, but they match no branch and are
			// never drawn.
			for(int i=0;i<apps.size();i++){
				// Each entry must be non-null.
				Bitmap orgbmp=drawableToBitmap(apps.get(i));

				int width = orgbmp.getWidth();
				int height = orgbmp.getHeight();
				float scaleW = ((float) shortSize) / width;
				float scaleH = ((float) shortSize) / height;

				Matrix matrix = new Matrix();
				matrix.postScale(scaleW, scaleH);
				Bitmap thumbmp = Bitmap.createBitmap(orgbmp, 0, 0, width, height, matrix, true);
				
				//draw the bottom right 
				if(i==3){
				canvas.drawBitmap(thumbmp,       
							perW * 3 - shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), perH * 3 - shortSize
							/ 2 - SizeFitUtil.dip2px(context, innerpadding), null);
				}
				//draw the bottom left 
				if(i==2){
					canvas.drawBitmap(thumbmp,
							perW - shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), perH * 3
									- shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), null);
				}
				//draw the top right 
				if(i==1){
					canvas.drawBitmap(thumbmp,
							perW * 3 - shortSize / 2 - SizeFitUtil.dip2px(context, innerpadding), perH
									- shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), null);
				}
				//draw the top left
				if(i==0){
					canvas.drawBitmap(thumbmp,
							perW - shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), perH
									- shortSize / 2 + SizeFitUtil.dip2px(context, innerpadding), null);
				}
				
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			}
			
			
			BitmapDrawable mCloseIcon=new BitmapDrawable(BGbmp);
		
		return mCloseIcon; 
  }
	
	 
	 
}
