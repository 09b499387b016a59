/*
 * Builds a DialogFragment that keeps its layout id, texts and kind in its arguments Bundle, and
 * holds the listener only in a field. A static factory packs these values. onCreateView fills five
 * text views in a fixed order and hides each one whose text is empty. A click on either button
 * dismisses the dialog before calling the listener. show uses the kind to build the fragment's
 * tag.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.yy.util.string.StringUtils;

/**
 * The app's dialog: a title, a text (which may carry a font tag), a second text and the OK and
 * cancel buttons; the empty parts are hidden. Each button closes the dialog and tells the
 * listener.
 */
public class CommonDiaLog extends DialogFragment implements View.OnClickListener {

	public interface DialogListener {
		void onClickOk();

		void onClickCancal();
	}

	/**
	 * The letters that each filter type (1 to 5) takes out.
	 */
	private static final String[] FILTER_NAMES = { "打招呼信件", "无头像会员的信件", "外省会员的信件", "年龄不符的信件",
			"未实名认证会员的信件" };

	private DialogListener listener;

	/**
	 * @param texts title, text, second text, OK label, cancel label
	 */
	public static CommonDiaLog newInstance(int kind, String[] texts, DialogListener listener) {
		// texts needs at least five entries, in the order of the view ids in onCreateView; an
		// entry that is empty or null hides its view.
		return newInstance(kind, R.layout.youyuan_dialog_alert, texts, listener);
	}

	/**
	 * The letter filter's dialog for the filter type.
	 */
	public static CommonDiaLog newInstance(int kind, int filterType, String text, DialogListener listener) {
		// filterType must be 1 to 5, because it picks FILTER_NAMES[filterType - 1]: type 1 gives
		// "过滤" followed by the first name. The empty third text hides the second text view.
		return newInstance(kind, R.layout.personal_letter_filter_dialog_layout,
				new String[] { "过滤" + FILTER_NAMES[filterType - 1], text, "", "帮我过滤", "暂不过滤" }, listener);
	}

	private static CommonDiaLog newInstance(int kind, int layout, String[] texts, DialogListener listener) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle args = new Bundle();
		args.putInt("kind", kind);
		args.putInt("layout", layout);
		args.putStringArray("texts", texts);
		dialog.setArguments(args);
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getArguments().getInt("layout"), container, false);
		String[] texts = getArguments().getStringArray("texts");
		// Entry i of texts fills ids[i]. Each non-empty text is read as HTML, the button labels
		// included. The layout must hold all five ids, or the call on the missing view throws.
		int[] ids = { R.id.dialog_title, R.id.dialog_message, R.id.dialog_desc, R.id.btn_ok, R.id.btn_cancel };
		for (int i = 0; i < ids.length; i++) {
			TextView textView = (TextView) view.findViewById(ids[i]);
			if (StringUtils.isEmpty(texts[i])) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(Html.fromHtml(texts[i]));
			}
		}
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first. Any view other than btn_ok is reported as cancel, and
		// listener must not be null.
		dismiss();
		if (v.getId() == R.id.btn_ok) {
			listener.onClickOk();
		} else {
			listener.onClickCancal();
		}
	}

	/**
	 * Shows the dialog under a tag of its kind.
	 */
	public void show(FragmentManager manager) {
		// Kind 3, for example, gives the tag "CommonDiaLog3", so each kind can be found by its own
		// tag.
		show(manager, "CommonDiaLog" + getArguments().getInt("kind"));
	}
}
