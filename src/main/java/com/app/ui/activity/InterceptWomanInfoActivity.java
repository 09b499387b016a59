package com.app.ui.activity;

import android.content.Context;

import com.app.listener.InterceptWomanInfoListener;
import com.app.ui.YYBaseActivity;

public class InterceptWomanInfoActivity extends YYBaseActivity implements InterceptWomanInfoListener {
	public Context mContext;
	@Override public void setNickName(String nickName) {}
	@Override public void replaceFragment(int id) {}
}
