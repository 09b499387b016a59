package com.app.widget.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class CommonDiaLog extends DialogFragment {
	public interface DialogListener { void onClickOk(); void onClickCancal(); }
	public static CommonDiaLog newInstance(int kind, String[] texts, DialogListener listener) { return new CommonDiaLog(); }
	public static CommonDiaLog newInstance(int kind, int filterType, String text, DialogListener listener) { return new CommonDiaLog(); }
	public void show(FragmentManager manager) {}
}
