/*
 * Runs the info steps as fragments replaced in one container. The first page is the nickname page.
 * Each page calls back through InterceptWomanInfoListener: setNickName records the chosen name,
 * and replaceFragment moves to the next page. HomeActivity opens this screen when the user has
 * neither a nickname nor a pending one.
 */
package com.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.R;
import com.app.YYApplication;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.Ask4InfoContentSayHellos;
import com.app.ui.fragment.InterceptWomanInfoFragment1;
import com.app.ui.fragment.IntroduceMyselfFragment;

/**
 * The info steps: the nickname, the introduction, then the batch say-hello page.
 */
public class InterceptWomanInfoActivity extends YYBaseActivity implements InterceptWomanInfoListener {

	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.interceptwomaninfo_activity);
		// After a recreation the fragment manager restores the current page, so the first page is
		// added only on a fresh start.
		if (savedInstanceState == null) {
			show(new InterceptWomanInfoFragment1());
		}
	}

	/**
	 * Keeps the nickname as the current user's pending one.
	 */
	@Override
	public void setNickName(String nickName) {
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			// Setting nameState means HomeActivity's check, which needs both the nickname and
			// nameState empty, no longer sends the user here.
			user.setNameState(nickName);
		}
	}

	/**
	 * Shows the page for the id: the introduction, or for a step whose page this app does not
	 * hold, the last page, the batch say-hello.
	 */
	@Override
	public void replaceFragment(int id) {
		// Every id other than the introduction layout, whatever its value, shows the say-hello
		// page.
		show(id == R.layout.introduce_myself_fragment_layout ? new IntroduceMyselfFragment()
				: Ask4InfoContentSayHellos.newInstance());
	}

	private void show(Fragment page) {
		// commitAllowingStateLoss lets the page change even after the state has been saved, at the
		// cost of that change being lost if the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.interceptwomaninfo_fragment_container, page)
				.commitAllowingStateLoss();
	}
}
