/*
 * Shows one of five string resources, picked by the type kept in the arguments, in the
 * receiving_letter_treasure layout; its only button dismisses the dialog.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * The letter helper's dialog: what the helper does for letters of a type, closed by its button.
 */
public class ReceiveLetterDialog extends DialogFragment {

	/**
	 * Indexed by type, from 0 to 4.
	 */
	private static final int[] TEXTS = { R.string.receiving_letter_treasure_dialog_text_0,
			R.string.receiving_letter_treasure_dialog_text_1, R.string.receiving_letter_treasure_dialog_text_2,
			R.string.receiving_letter_treasure_dialog_text_3, R.string.receiving_letter_treasure_dialog_text_4 };

	public static ReceiveLetterDialog newInstance(int type) {
		ReceiveLetterDialog dialog = new ReceiveLetterDialog();
		Bundle args = new Bundle();
		args.putInt("type", type);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.receiving_letter_treasure, container, false);
		// A type outside 0 to 4 falls back to the first text, so type 7 shows TEXTS[0]. A missing
		// argument does the same, because getInt returns 0 for it.
		int type = getArguments().getInt("type");
		((TextView) view.findViewById(R.id.receiving_letter_treasure_dialog_0))
				.setText(TEXTS[type >= 0 && type < TEXTS.length ? type : 0]);
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
