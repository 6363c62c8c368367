/*
 * Wraps one Activity to build screen helpers: dialogs returned unshown, toasts posted to the UI
 * thread from any thread, dip-to-pixel conversion from the display density, a check for an
 * installed package, and a plain-text send intent aimed at one app. Every method works through the
 * Activity held since construction, so the helper is only usable while that Activity is.
 */
package jp.co.vellato.android.extension;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * ダイアログ、トースト、外部アプリ連携など画面まわりの共通処理.
 */
public class GuiHelper {

	/**
	 * Supplies the Context for dialogs and toasts, the UI thread for raiseToast, the display
	 * metrics and the package manager.
	 */
	private Activity mActivity;

	public GuiHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * OK ボタンだけのダイアログ
	 */
	public AlertDialog createAlertDialogWithSingleButton(String title, String message) {
		return new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.create();
	}

	/**
	 * positiveLabel のボタンとキャンセルボタンのダイアログ. どちらも listener に渡す.
	 */
	public AlertDialog createAlertDialogWithTwoButtons(String title, String message,
			DialogInterface.OnClickListener listener, String positiveLabel) {
		// Both buttons share one listener, which tells them apart by its which argument:
		// DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		return new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveLabel, listener)
				.setNegativeButton("キャンセル", listener)
				.create();
	}

	public ProgressDialog createProgressDialog(String message) {
		// The dialog is returned without being shown; the caller calls show() and dismisses it
		// when the work ends.
		ProgressDialog dialog = new ProgressDialog(mActivity);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * どのスレッドからでも呼べるトースト. 表示は UI スレッドで行う.
	 */
	public void raiseToast(final String message) {
		// runOnUiThread runs the toast at once when called on the UI thread and posts it
		// otherwise, so callers on worker threads need no handler of their own.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * dip の値を画面のピクセル数に換算する
	 */
	public float convertDipToPixel(int dip) {
		// The result is not rounded: 10 dip at density 2.0 gives 20.0f, and at 1.5 gives 15.0f.
		return dip * mActivity.getResources().getDisplayMetrics().density;
	}

	/**
	 * パッケージ名のアプリがインストールされていれば true
	 */
	public boolean hasApp(String packageName) {
		try {
			// Flags 0 ask for no extra package details; only whether the lookup throws matters
			// here.
			mActivity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Twitter クライアントに本文を渡す
	 */
	public void postTextToTwitter(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Restricting the send intent to one package skips the chooser; when no activity in that
		// package takes it, startActivity throws ActivityNotFoundException, which hasApp can check
		// for beforehand.
		intent.setPackage("com.twitter.android");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		mActivity.startActivity(intent);
	}
}
