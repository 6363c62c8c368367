/*
 * Builds view animations; the alpha animation runs from one opacity to another over the given
 * milliseconds and stays at the end value.
 */
package jp.co.vellato.android.extension.graphics;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * アニメーションの生成.
 */
public class AnimUtil {

	/**
	 * from から to へ透明度を変えるアニメーション. 終了後は最後の状態を保つ.
	 */
	public static Animation createAlphaAnimation(long duration, float from, float to) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(duration);
		// Keeps the final alpha after the animation ends; a fade from 1.0 to 0.0 leaves the view
		// transparent instead of snapping back to opaque.
		anim.setFillAfter(true);
		return anim;
	}
}
