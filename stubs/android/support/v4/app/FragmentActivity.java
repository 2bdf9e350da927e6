/*
 * Stand-in for android.support.v4.app.FragmentActivity under its plain name: the same class as the
 * ProGuard-named k, which does the work.
 */
package android.support.v4.app;

public class FragmentActivity extends k {
}
