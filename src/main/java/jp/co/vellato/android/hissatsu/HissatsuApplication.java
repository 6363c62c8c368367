/*
 * Runs once at process start, before any activity: it configures Logger from AppConfig, gives
 * analytics the application context, and initializes Parse for later ParseUser calls.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Application;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.Parse;

import jp.co.vellato.android.extension.Logger;

public class HissatsuApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		Logger.tag = AppConfig.TAG;
		Logger.logDebug = AppConfig.DEBUG;

		// Analytics
		EasyTracker.getInstance().setContext(this);

		// Parse
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
	}
}
