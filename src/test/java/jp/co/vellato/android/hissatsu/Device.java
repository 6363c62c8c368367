package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.vellato.android.hissatsu.widget.GameView;

/**
 * The device's part in the tests: a drawing surface for GameView, media for MediaPlayer, and
 * time passing on the main thread while the game and Parse work on theirs.
 */
final class Device {

	private Device() {
	}

	/** A fresh install: no stored settings, and the settings singleton starts again. */
	static void freshInstall() {
		// SettingManager keeps its instance in this static field. Clearing it makes getInstance
		// build a new one over the cleared preferences.
		ReflectionHelpers.setStaticField(SettingManager.class, "mInstance", null);
		// commit writes synchronously, so the preferences are empty before the next read.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear().commit();
	}

	/** MediaPlayer.create finds every sound, as on a device. */
	static void provideMedia() {
		// Every source reports a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The drawable resource that an ImageView shows. */
	static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Lets the main looper run until the condition holds; fails after timeoutMs. */
	static void waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// The deadline is wall-clock time. A condition that holds on the first check returns
		// without idling.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round advances main-looper time by 50 ms and runs what is due. The 20 ms sleep
			// gives background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Creates GameView's surface, as the device does once the view is shown. */
	static void createSurface(GameView view) {
		view.surfaceCreated(new BitmapHolder());
	}

	/** A surface backed by a bitmap of the screen's size. */
	private static class BitmapHolder implements SurfaceHolder {
		/**
		 * 480 x 640 x 4 bytes = 1,228,800 bytes. Every canvas draws into this one bitmap.
		 */
		private final Bitmap mBitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);

		@Override public Canvas lockCanvas() { return new Canvas(mBitmap); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { }
		@Override public void addCallback(Callback callback) { }
		@Override public void removeCallback(Callback callback) { }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 640); }
		/**
		 * No Surface exists; drawing goes only through lockCanvas.
		 */
		@Override public Surface getSurface() { return null; }
	}
}
