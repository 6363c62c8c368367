/*
 * Reads facts about the running app from its own Context, currently its manifest version name,
 * falling back to an empty string when the lookup fails.
 */
package jp.co.vellato.android.extension;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 端末とアプリの情報を取得する.
 */
public class SystemUtil {

	private Context mContext;

	public SystemUtil(Context context) {
		mContext = context;
	}

	/**
	 * マニフェストの versionName を返す. 取得できないときは空文字.
	 */
	public String getVersion() {
		try {
			// The lookup is for the app's own package name.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e.getMessage());
			// The failure is logged through Logger.e before the empty string is returned.
			return "";
		}
	}
}
