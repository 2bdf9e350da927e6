/*
 * Stand-in for android.support.v4.widget.CursorAdapter under its plain name: the framework
 * android.widget.CursorAdapter does the work.
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorAdapter extends android.widget.CursorAdapter {

	public CursorAdapter(Context context, Cursor c) {
		super(context, c);
	}
}
