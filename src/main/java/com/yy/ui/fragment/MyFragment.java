/*
 * Reports each time the fragment comes on screen through onVisible. Two framework callbacks drive
 * it, and both share the visibleBefore flag.
 */
package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment told when it becomes visible: {@link #onVisible(boolean)} runs once its view
 * exists and it is shown, with true the first time, and again each time it is shown.
 */
public abstract class MyFragment extends Fragment {

	private boolean visibleBefore = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view exists from here on, so a fragment that is added already visible gets its first
		// onVisible now.
		if (!isHidden()) {
			dispatchVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A show that happens before the view exists is skipped here, and onActivityCreated covers
		// it instead.
		if (!hidden && getView() != null) {
			dispatchVisible();
		}
	}

	private void dispatchVisible() {
		boolean isInit = !visibleBefore;
		visibleBefore = true;
		onVisible(isInit);
	}

	/**
	 * Whether the fragment's state is saved with its activity's.
	 */
	public boolean isSaveState() {
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A subclass that returns false skips the base class's saving of this fragment's state.
		if (isSaveState()) {
			super.onSaveInstanceState(outState);
		}
	}

	protected abstract void onVisible(boolean isInit);
}
