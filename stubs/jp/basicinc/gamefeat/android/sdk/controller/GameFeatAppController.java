/*
 * Stand-in for the GameFeat ad SDK's controller (no registry here serves it): instead of the ad
 * wall it shows a toast that says where the wall would open.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.widget.Toast;

public class GameFeatAppController {

	public static void show(Context context) {
		Toast.makeText(context, "広告 (stand-in)", Toast.LENGTH_SHORT).show();
	}
}
