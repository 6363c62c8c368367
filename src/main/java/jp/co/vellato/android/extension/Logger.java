/*
 * Writes app-wide log lines under one static tag; debug lines appear only while logDebug is true,
 * and error lines are written every time.
 */
package jp.co.vellato.android.extension;

import android.util.Log;

/**
 * アプリ共通のログ出力. tag と logDebug はアプリの起動時に設定する.
 */
public class Logger {

	/** ログのタグ */
	public static String tag = "Logger";
	/** true のときだけデバッグログを出す */
	public static boolean logDebug = false;

	public static void d(String message) {
		if (logDebug) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void e(String message) {
		// Not gated by logDebug.
		Log.e(tag, String.valueOf(message));
	}
}
