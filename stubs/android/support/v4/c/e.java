/*
 * Stand-in for android.support.v4.util.LruCache under its ProGuard name c.e: a(key) = get,
 * a(key, value) = put, b(key) = remove; a(boolean, key, old, new) = entryRemoved and
 * b(key, value) = sizeOf are what subclasses override.
 */
package android.support.v4.c;

import android.support.v4.util.LruCache;

public class e extends LruCache<Object, Object> {

	public e(int maxSize) {
		super(maxSize);
	}

	/** get */
	public final Object a(Object key) {
		return get(key);
	}

	/** put */
	public final Object a(Object key, Object value) {
		return put(key, value);
	}

	/** remove */
	public final Object b(Object key) {
		return remove(key);
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		a(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return b(key, value);
	}

	/** entryRemoved */
	protected void a(boolean evicted, Object key, Object oldValue, Object newValue) {
	}

	/** sizeOf */
	protected int b(Object key, Object value) {
		return 1;
	}
}
