package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.yy.ui.fragment.MyFragment;

/**
 * The private-letter tab.
 */
public class PersonalLetterTabFragment extends MyFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_letter_tab_layout, container, false);
	}

	@Override
	protected void onVisible(boolean isInit) {
	}
}
