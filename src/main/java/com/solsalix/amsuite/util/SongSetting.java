/*
 * Registers an audio file with MediaStore and assigns it as a sound. setMyMessage flags it as a
 * notification sound and sends the new content URI in a broadcast. setMyContact flags it the same
 * way and stores that URI as one contact's custom ringtone. setMyRing replaces any existing row
 * for the file and makes it the default phone ringtone. Each method builds ContentValues from the
 * File at the given path, inserts them at the content URI MediaStore picks for that path, and then
 * uses the URI of the new row.
 */
package com.solsalix.amsuite.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class SongSetting {

	public static void setMyMessage(Context context, String path) {
		File sdfile = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		// TITLE is the bare file name, extension included, and the same name appears in the toast
		// below.
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		// getContentUriForPath chooses internal or external audio storage from the path; the URI
		// of the inserted row is sent as the newUri extra of the broadcast.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		Uri newUri = context.getContentResolver().insert(uri, values);

		Intent i = new Intent("com.android.mms.change.ring");
		i.putExtra("newUri", newUri.toString());
		context.sendBroadcast(i);

		Toast.makeText(context, "setMessage-----" + sdfile.getName() + "---------------->", Toast.LENGTH_SHORT).show();
	
	}
	
	public static void setMyContact(Context context, String path, long id) {
		File sdfile = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		 
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		 System.out.println("uri----------------------->"+uri.toString());
		Uri newUri = context.getContentResolver().insert(uri, values);

		 System.out.println("newUri----------------------->"+newUri.toString());
		ContentValues contactvalues = new ContentValues();
		// Only the contact whose _id equals id gets the new media URI as its custom ringtone; an
		// id that matches no contact updates no row and raises no error.
		contactvalues.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
				newUri.toString());
		context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contactvalues, "_id = " + String.valueOf(id), null);
		
		Toast.makeText(context, "Contact-------" + sdfile.getName() + "-------------->", Toast.LENGTH_SHORT).show();
	}
	
	public static void setMyRing(Context context, String path) {
		File filePath = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filePath.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, filePath.getName());
		
		// Only IS_RINGTONE is set here; SIZE and the other type flags used by the two methods
		// above are left unset.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath
				.getAbsolutePath());
		// Any existing row whose DATA matches this path is deleted first, so the insert does not
		// add a second MediaStore entry for the same file.
		context.getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { filePath.getAbsolutePath() });
		Uri newUri = context.getContentResolver().insert(uri, values);
       
		// The URI of the freshly inserted row becomes the system default ringtone.
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, newUri);
	}
}
