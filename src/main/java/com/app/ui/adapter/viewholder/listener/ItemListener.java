/*
 * Reports a tap on a list item together with its adapter position.
 */
package com.app.ui.adapter.viewholder.listener;

import android.view.View;

/**
 * Told of a tap on a list item.
 */
public interface ItemListener {
	void onItemClick(View view, int position);
}
