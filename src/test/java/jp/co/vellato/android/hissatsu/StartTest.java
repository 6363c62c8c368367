/*
 * Follows the launch path the manifest declares. It resolves the package's launch intent, builds
 * whatever activity that intent names and expects it to be ActivitySplash. It then advances the
 * main looper 1.3 seconds and expects the splash to start ActivityTitle and finish. The title is
 * built from that intent and given window focus, its menu buttons are checked, and its whole decor
 * view is drawn to a bitmap and written out as a PNG. Native graphics mode is on for the whole
 * class, so the screenshot holds real pixels.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the manifest's launcher activity shows the version, then the title menu opens.
 * Saves target/title.png, a screenshot of the title screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsSplashThenTitle() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jp.co.vellato.android.hissatsu");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(ActivitySplash.class, splash.getClass());

		// idleFor runs the main-looper tasks due within 1300 ms, so the splash's delayed start of
		// the title must be scheduled at or before that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityTitle.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ActivityController<ActivityTitle> controller = Robolectric.buildActivity(ActivityTitle.class, next).setup();
		controller.windowFocusChanged(true);
		ActivityTitle title = controller.get();
		assertEquals(View.VISIBLE, title.findViewById(R.id.button_menu_challenge).getVisibility());
		assertNotNull(title.findViewById(R.id.button_menu_battle));

		View root = title.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create missing parent directories, so target must already
		// exist; PNG is lossless, so the quality argument has no effect, and try-with-resources
		// closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "title.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
