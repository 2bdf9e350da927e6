/*
 * Stand-in for android.support.v4.app.NotificationCompat.Builder under its ProGuard name K: the same
 * builder as NotificationCompat.Builder, with the ProGuard-named setters.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class K extends NotificationCompat.Builder {

	public K(Context context) {
		super(context);
	}

	/** setTicker */
	public K c(CharSequence text) {
		setTicker(text);
		return this;
	}

	/** setContentTitle */
	public K a(CharSequence title) {
		setContentTitle(title);
		return this;
	}

	/** setContentText */
	public K b(CharSequence text) {
		setContentText(text);
		return this;
	}

	/** setSmallIcon */
	public K a(int icon) {
		setSmallIcon(icon);
		return this;
	}

	/** setAutoCancel */
	public K a(boolean autoCancel) {
		setAutoCancel(autoCancel);
		return this;
	}

	/** setProgress */
	public K a(int max, int progress, boolean indeterminate) {
		setProgress(max, progress, indeterminate);
		return this;
	}

	/** setContentIntent */
	public K a(PendingIntent intent) {
		setContentIntent(intent);
		return this;
	}

	/** build */
	public Notification a() {
		return build();
	}
}
