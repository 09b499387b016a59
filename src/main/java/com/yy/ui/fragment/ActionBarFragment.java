/*
 * Inflates a title bar and keeps references to its title text and its right image button, so the
 * host screen can later set the text and the button's visibility, picture and click handler.
 */
package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

/**
 * The title bar of a screen: its title and a right button.
 */
public class ActionBarFragment extends Fragment {

	private TextView titleView;
	private ImageView rightBtn;

	public interface IActionBarRightBtnOnClickListener {
		void onClick(View view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.action_bar_title, container, false);
		titleView = (TextView) view.findViewById(R.id.title);
		rightBtn = (ImageView) view.findViewById(R.id.btn_right);
		return view;
	}

	/**
	 * The setters use the views found in onCreateView, so they must run after it or they throw
	 * NullPointerException.
	 */
	public void setTitleName(String title) {
		titleView.setText(title);
	}

	public void setRightBtnVisible(int visibility) {
		rightBtn.setVisibility(visibility);
	}

	public void setRightBtnImage(int resId, final IActionBarRightBtnOnClickListener listener) {
		rightBtn.setImageResource(resId);
		// Each call replaces the previous click handler; with a null listener, a click does
		// nothing.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
