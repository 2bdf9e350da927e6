/*
 * Stand-in for android.support.v4.app.Fragment as this code calls it: the plain members and the
 * ProGuard names of the same members (c() = getActivity(), d() = getResources(), b(Bundle) =
 * onCreate, a(LayoutInflater, ViewGroup) = onCreateView without its dropped Bundle, n/o/p/q/r/s/u =
 * onStart .. onDetach, ...). The framework FragmentManager runs a FragmentHost (an
 * android.app.Fragment) that hands each lifecycle call on to this fragment. It is not itself an
 * android.app.Fragment: the framework's getActivity()/getChildFragmentManager() are final with other
 * return types, and subclasses have their own onStart() that the framework would call as lifecycle.
 */
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

	final FragmentHost host = new FragmentHost(this);

	public final k getActivity() {
		return (k) host.getActivity();
	}

	public final k c() {
		return getActivity();
	}

	public final Resources getResources() {
		return host.getResources();
	}

	public final Resources d() {
		return getResources();
	}

	public final q getChildFragmentManager() {
		return new q(host.getChildFragmentManager());
	}

	public final q e() {
		return getChildFragmentManager();
	}

	public final boolean f() {
		return host.isDetached();
	}

	public void startActivity(Intent intent) {
		host.startActivity(intent);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		host.startActivityForResult(intent, requestCode);
	}

	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	// Plain lifecycle, called by the host; each hands on to the ProGuard-named one.
	public void onCreate(Bundle savedInstanceState) {
		b(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		c(savedInstanceState);
	}

	public void onResume() {
		o();
	}

	public void onPause() {
		p();
	}

	public void onDestroyView() {
		r();
	}

	public void onDestroy() {
		s();
	}

	public void onDetach() {
		u();
	}

	// ProGuard-named lifecycle.
	public void b(Bundle savedInstanceState) {
	}

	public View a(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	public void c(Bundle savedInstanceState) {
	}

	/** onStart */
	public void n() {
	}

	/** onResume */
	public void o() {
	}

	/** onPause */
	public void p() {
	}

	/** onStop */
	public void q() {
	}

	/** onDestroyView */
	public void r() {
	}

	/** onDestroy */
	public void s() {
	}

	/** onDetach */
	public void u() {
	}

	/** setUserVisibleHint */
	public void b(boolean isVisibleToUser) {
	}

	/** onActivityResult */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
