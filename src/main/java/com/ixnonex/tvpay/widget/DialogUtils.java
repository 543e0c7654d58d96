package com.ixnonex.tvpay.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogUtils {

	/**
	 * 显示进度条
	 * @param mActivity context the dialog is shown in
	 * @param content message shown in the dialog
	 * @return the dialog being shown
	 */
	public static ProgressDialog showProgressDialog(Context mActivity, String content) {
		ProgressDialog dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
		// The no-title feature must be requested before show(), because Android rejects window
		// features once the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key cannot dismiss it, so the caller must dismiss the returned dialog.
		dialog.setCancelable(false);
		dialog.setMessage(content);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示进度条
	 * @param mActivity context the dialog is shown in
	 * @return the dialog being shown
	 */
	public static ProgressDialog showProgressDialog(Context mActivity) {
		ProgressDialog dialog = ProgressDialog.show(mActivity, null, null);
		// Replaces the shown default layout with a bare spinner.
		dialog.setContentView(new ProgressBar(mActivity));
		return dialog;
	}
}
