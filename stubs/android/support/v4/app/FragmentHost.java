/*
 * Part of the stand-in for android.support.v4.app.Fragment: the android.app.Fragment that the
 * framework FragmentManager adds, shows and runs. It hands every lifecycle call on to the support
 * Fragment that owns it. Built without an owner (the framework restoring saved state) it stays empty.
 */
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentHost extends android.app.Fragment {

	final Fragment owner;

	public FragmentHost() {
		this(null);
	}

	FragmentHost(Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (owner != null) owner.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return owner == null ? null : owner.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (owner != null) owner.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (owner != null) owner.n();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (owner != null) owner.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (owner != null) owner.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (owner != null) owner.q();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (owner != null) owner.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (owner != null) owner.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (owner != null) owner.onDetach();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (owner != null) owner.b(isVisibleToUser);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (owner != null) owner.a(requestCode, resultCode, data);
	}
}
