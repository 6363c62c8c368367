/*
 * Stand-in for the GameFeat icon ad loader (no registry here serves it): it fetches no ad and
 * only writes to the log; the icon views keep their placeholder image.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;

public class GameFeatIconAdLoader {

	public void loadAd(Context context) {
		Log.i("GameFeat", "loadAd");
	}

	public void stopAd() {
		Log.i("GameFeat", "stopAd");
	}
}
