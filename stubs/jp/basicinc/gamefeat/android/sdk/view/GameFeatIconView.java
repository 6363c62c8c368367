/*
 * Stand-in for the GameFeat icon ad view (no registry here serves it): an ImageView that shows
 * the layout's placeholder image.
 */
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatIconAdLoader;

public class GameFeatIconView extends ImageView {

	public GameFeatIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLoader(GameFeatIconAdLoader loader) {
	}
}
