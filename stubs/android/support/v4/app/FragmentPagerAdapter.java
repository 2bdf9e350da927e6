/*
 * Stand-in for android.support.v4.app.FragmentPagerAdapter: pages are fragments that go into the
 * pager through the given FragmentManager (framework one underneath), with the pager as container.
 * a(int) is getItem under its ProGuard name; the app's w and y are this class under ProGuard names.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;

public class FragmentPagerAdapter extends android.support.v4.view.w {

	private final android.app.FragmentManager fm;
	private FragmentTransaction transaction;
	private Fragment primary;

	public FragmentPagerAdapter(FragmentManager fm) {
		this.fm = fm.fm;
	}

	/** getItem */
	public Fragment a(int position) {
		return getItem(position);
	}

	/**
	 * Gives null here, unlike the support library, where getItem is abstract and each subclass
	 * must supply a page.
	 */
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public Object a(View container, int position) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		// The tag uses the position itself; the support library builds it from
		// getItemId(position), which this stub does not have.
		String name = "android:switcher:" + container.getId() + ":" + position;
		android.app.Fragment found = fm.findFragmentByTag(name);
		Fragment fragment;
		if (found instanceof FragmentHost && ((FragmentHost) found).owner != null) {
			fragment = ((FragmentHost) found).owner;
			transaction.attach(found);
		} else {
			fragment = a(position);
			transaction.add(container.getId(), fragment.host, name);
		}
		if (fragment != primary) {
			fragment.host.setMenuVisibility(false);
			fragment.host.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		transaction.detach(((Fragment) object).host);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primary) {
			if (primary != null) {
				primary.host.setMenuVisibility(false);
				primary.host.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.host.setMenuVisibility(true);
				fragment.host.setUserVisibleHint(true);
			}
			primary = fragment;
		}
	}

	@Override
	public void finishUpdate(View container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean a(View view, Object object) {
		return ((Fragment) object).host.getView() == view;
	}
}
