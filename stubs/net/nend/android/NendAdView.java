/*
 * Stand-in for the nend banner view (no registry here serves it): a fixed 320x50 dp grey banner
 * that says it is an ad and loads nothing.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NendAdView extends TextView {

	/**
	 * Ignores spotId and apiKey, which nend needs.
	 */
	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setWidth((int) (320 * density));
		setHeight((int) (50 * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.GRAY);
		setTextColor(Color.WHITE);
	}

	public void loadAd() {
		setText("AD (stand-in)");
	}
}
