package com.app.widget.dialog;

import android.support.v4.app.DialogFragment;

public class ReceiveLetterDialog extends DialogFragment {
	public static ReceiveLetterDialog newInstance(int type) { return new ReceiveLetterDialog(); }
}
