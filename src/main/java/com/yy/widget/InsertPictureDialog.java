package com.yy.widget;

import android.graphics.Bitmap;

public class InsertPictureDialog {
	public interface InsertionPictureOnFinishListener { void onAddImageFinish(String imagePath, Bitmap bitmap); }
}
