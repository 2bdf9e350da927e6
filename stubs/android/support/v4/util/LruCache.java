/*
 * Stand-in for android.support.v4.util.LruCache under its plain name: the framework
 * android.util.LruCache does the work.
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
