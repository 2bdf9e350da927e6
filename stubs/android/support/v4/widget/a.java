/*
 * Stand-in for android.support.v4.widget.CursorAdapter under its ProGuard name a: a() = getCursor(),
 * field b = the context, a(ViewGroup) = newView and a(View, Cursor) = bindView without the
 * parameters ProGuard dropped (the framework calls hand them back).
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public abstract class a extends CursorAdapter {

	protected Context b;

	public a(Context context, Cursor c) {
		super(context, c);
		b = context;
	}

	/** getCursor */
	public Cursor a() {
		return getCursor();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return a(parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		a(view, cursor);
	}

	/** newView */
	public abstract View a(ViewGroup parent);

	/** bindView */
	public abstract void a(View view, Cursor cursor);
}
