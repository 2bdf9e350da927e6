/*
 * Lazily created, process-wide singleton whose public mutable fields let screens pass folder state
 * to each other: the home category, a cursor, icon drawables, the folder id and a deleted
 * position, with -1 meaning unset for both numbers.
 */
package com.solsalix.amsuite;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.solsalix.amsuite.shortcut.HomeCategory;

import java.util.List;

public class FolderStaticData {
	
	public HomeCategory mHome = null;
	public Cursor cursor = null;
	public List<Drawable> mDrawables = null;
	public long mFolderId = -1;
	public int mDelPos = -1;
	
	private static FolderStaticData mInstance = null;
	private FolderStaticData(){
		
	}
	
	/**
	 * Not synchronized, so it is meant to be called from one thread; two threads racing on the
	 * first call could each create an instance.
	 */
	public static FolderStaticData getInstance(){
		if(mInstance == null){
			mInstance = new FolderStaticData();
		}
		return mInstance;
	}
}
