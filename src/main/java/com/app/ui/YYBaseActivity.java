/*
 * Gives every screen of the app three shared helpers: opening WebViewActivity with a url and
 * title, one reusable blocking loading dialog, and a gallery picture picker. The picker is a
 * two-step exchange. showInsertPictureDialog keeps the listener and shows InsertPictureDialog. The
 * pick then returns through onActivityResult, which hands the uri and the kept listener to
 * InsertPictureDialog.onPicked.
 */
package com.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.app.ui.activity.WebViewActivity;
import com.yy.widget.InsertPictureDialog;

/**
 * The base of the app's screens: the web page screen, the loading dialog and the picture picker.
 */
public class YYBaseActivity extends FragmentActivity {

	private ProgressDialog loadingDialog;
	/**
	 * Kept from showInsertPictureDialog until the pick returns as an activity result. A later call
	 * replaces it, so only the latest listener gets the picture.
	 */
	private InsertPictureDialog.InsertionPictureOnFinishListener pictureListener;

	/**
	 * Opens the web page screen, which loads the url under the title.
	 */
	public void showWebViewActivity(String url, String title) {
		showWebViewActivity(url, null, title);
	}

	/**
	 * As {@link #showWebViewActivity(String, String)}, telling the screen where it was opened from.
	 */
	public void showWebViewActivity(String url, String from, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	public void showLoadingDialog(String message) {
		// A finishing activity's window can no longer host a dialog, so the call returns and shows
		// nothing.
		if (isFinishing()) {
			return;
		}
		// One dialog is built on first use and reused after that. It can't be cancelled, so only
		// dismissLoadingDialog closes it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		// Does nothing when the dialog was never built or is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Lets the user pick a picture from the gallery; the listener gets its file and bitmap.
	 */
	public void showInsertPictureDialog(InsertPictureDialog.InsertionPictureOnFinishListener listener) {
		pictureListener = listener;
		new InsertPictureDialog(this).show();
	}

	public void showNewInsertPictureDialog(InsertPictureDialog.InsertionPictureOnFinishListener listener) {
		showInsertPictureDialog(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick from the picker's request code that carries a uri reaches the
		// listener. Cancelled picks and empty results are dropped.
		if (requestCode == InsertPictureDialog.REQUEST_CODE_PICK && resultCode == RESULT_OK && data != null
				&& data.getData() != null && pictureListener != null) {
			InsertPictureDialog.onPicked(this, data.getData(), pictureListener);
		}
	}
}
