/*
 * Queries the device's external audio media for nine MIME types and turns each row into an
 * AppInfo, reusing its generic fields for song data. loadSongs walks the cursor once and reads
 * columns by their position in the projection. It drops rows whose file date reads as the epoch
 * through FileUtil.getFileModifiedDate, then sorts the rest by title with AudioTitleComparator.
 */
package com.solsalix.amsuite.log;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solsalix.amsuite.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

public final class AudioLoader {  
	
	/**
	 * Shared by every loadSongs call on this instance: rows are only ever appended, and the same
	 * list object is returned each time.
	 */
	private ArrayList<AppInfo> songs=new ArrayList<AppInfo>();
	private Context context = null;
	
    public AudioLoader(Context context) {
	    this.context = context; 
    }

	public final ArrayList<AppInfo> loadSongs() {

		// Column indexes used below follow this projection order: 0 _ID, 1 DISPLAY_NAME, 2 TITLE,
		// 3 DURATION, 4 ARTIST, 5 ALBUM, 6 YEAR, 7 MIME_TYPE, 8 SIZE, 9 DATA; reordering it
		// changes what every getInt and getString call reads.
		Cursor cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					,new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME,
								MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DURATION,
								MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.ALBUM,
								MediaStore.Audio.Media.YEAR,MediaStore.Audio.Media.MIME_TYPE,
								MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DATA}, 
					MediaStore.Audio.Media.MIME_TYPE+"=? or "+MediaStore.Audio.Media.MIME_TYPE+"=? or "
                    +MediaStore.Audio.Media.MIME_TYPE+"=? or "+MediaStore.Audio.Media.MIME_TYPE+"=? or "
                    +MediaStore.Audio.Media.MIME_TYPE+"=? or "+MediaStore.Audio.Media.MIME_TYPE+"=? or "
                    +MediaStore.Audio.Media.MIME_TYPE+"=? or "+MediaStore.Audio.Media.MIME_TYPE+"=? or "
                    +MediaStore.Audio.Media.MIME_TYPE+"=? ",
					new String[]{"audio/mpeg", "audio/x-ms-wma","audio/x-wav","audio/amr","audio/amr-wb","application/ogg","audio/aac","audio/aac-adts","audio/x-matroska"},
					null);		
	    
				    // A null cursor, or one with no rows, returns the list unchanged, so on a
				    // first call the result is empty.
				    if(cursor != null) {
		            if(cursor.moveToFirst()){			
                        try {
					        do {					   

					          	AppInfo appInfo = new AppInfo();
					          	
					          	// AppInfo fields carry song data: the duration goes into the app
					          	// count, the artist into the package name, the album into the icon
					          	// path, the size text into the category and the file path into the
					          	// description.
					          	appInfo.setAppCount(cursor.getInt(3));
						        
					          	if(cursor.getString(2)!=null){
					          		String audioName=cursor.getString(2);
					          		appInfo.setName(audioName);
					          	}else{
					          		appInfo.setName("unknown");
					          	}
					          	
					    		String audioURL;
					    		if(cursor.getString(1)!=null){
					          		
					    			audioURL=cursor.getString(1);	          		
					          		
					    		}
					    		
					    		if(cursor.getString(4)!=null){
					    			appInfo.setPackageName(cursor.getString(4));
					          	}else{
					          		appInfo.setPackageName("undefine");		
					          	}
					          	
					    		if(cursor.getString(5)!=null){
					    			appInfo.setIconPath(cursor.getString(5));
					          	}else{
					          		appInfo.setIconPath("undefine");	
					          	}	
					    		
					    		if(cursor.getString(6)!=null){
					    			String audioYear = cursor.getString(6);
					    					         		
					    		}
					    		
					    		// The selection only matched the listed MIME types, so this value
					    		// is non-null; only MPEG and WMA rows are given a version label.
					    		if("audio/mpeg".equals(cursor.getString(7).trim())){
					    			appInfo.setVersion("mp3");	          			          		
					          	}else if("audio/x-ms-wma".equals(cursor.getString(7).trim())){
					          		appInfo.setVersion("wma");
					          	}
					          	
					    		if(cursor.getString(8)!=null){
					    			String audioSize = "";
					    			// Bytes become megabytes, then the text is cut to four
					    			// characters without rounding: 3,500,000 bytes gives
					    			// 3.3378601, kept as 3.33M; 12,345,678 bytes gives 11.7M.
					    			float temp = (float)(cursor.getInt(8)/1024.0f)/1024.0f;
					    			audioSize = audioSize+temp;
					    			if(audioSize.length() < 4){
					    				
					    			}else{
					    				audioSize = audioSize.substring(0, 4);
					    			}
					    			
					    			appInfo.setCategory(audioSize+"M");	
					    			          		
					          	}else{
					          		appInfo.setCategory("undefine");
					          	}
					          	
					    		if(cursor.getString(9)!=null){					    			
					          		appInfo.setDescription(cursor.getString(9));					          		
					          	}
					    		// File.lastModified is 0 for a missing file, which formats to a
					    		// 1970-01-01 date at UTC; such rows are skipped, and continue
					    		// inside a do-while still runs the moveToNext test.
					    		if(!FileUtil.getFileModifiedDate(cursor.getString(9)).contains("1970-01-01")){
					    			songs.add(appInfo);
					    		}else continue;
					        }while(cursor.moveToNext());
					        
					        Collections.sort(songs, new AudioTitleComparator());
					        
                        }
                        catch (Exception ex) {
                        	// An exception ends the walk early; rows already added stay in the
                        	// list and are returned, and the finally block still closes the
                        	// cursor.
                        	ex.printStackTrace();
                        }
                        finally {
                        	cursor.close();
                        }
			        }else{
			        	cursor.close();
			        }
			    } 
		return songs;
    }  
    

      
}
