/*
 * Plays solo rounds of ActivityMain started from the title screen under Robolectric. The tests
 * check the score digits, the saved settings, the found keywords, sharing, retry and the hint
 * drawn on the game background. Before each test the state is reset to a fresh install with media
 * provided. startFromTitle then clicks the challenge button, builds ActivityMain from the intent
 * the title started and stores its controller in mController. The @After method pauses that
 * controller, so every test must call startFromTitle. A round only runs after Device.createSurface
 * gives the GameView a surface, and the tests follow it by polling views with Device.waitUntil.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.vellato.android.hissatsu.widget.GameView;

/**
 * Solo challenge from the title's challenge button: a whole round and its end buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SoloChallengeTest {

	/**
	 * Set by startFromTitle and read by stopGame; it holds the activity of the current test only.
	 */
	private ActivityController<ActivityMain> mController;

	@Before
	public void setUp() {
		// Runs before each test, so every test begins from the same fresh install with media
		// available.
		Device.freshInstall();
		Device.provideMedia();
	}

	@After
	public void stopGame() {
		// leaving the screen ends the game thread
		mController.pause();
	}

	/**
	 * Uses the intent the title really started, so any extras the title adds reach ActivityMain as
	 * they would on a device.
	 */
	private ActivityController<ActivityMain> startFromTitle() {
		ActivityTitle title = Robolectric.buildActivity(ActivityTitle.class).setup().get();
		title.findViewById(R.id.button_menu_challenge).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), intent.getComponent().getClassName());
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
		// Delivers the window focus change before the test goes on, for any work the activity does
		// on focus.
		controller.windowFocusChanged(true);
		mController = controller;
		return controller;
	}

	@Test
	public void playsARoundToTheScoreAndRetries() throws Exception {
		ActivityController<ActivityMain> controller = startFromTitle();
		final ActivityMain main = controller.get();
		SettingManager settings = SettingManager.getInstance(main);

		// tutorial 1 on the first solo game
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertEquals("一人で挑戦", ((TextView) tutorial.findViewById(R.id.text_tutorial_title)).getText().toString());
		tutorial.findViewById(R.id.btn_close).performClick();

		// 炎のパンチ: attack 340, blow 1.2 -> 407, level 2: the enemy reaches the moon
		((EditText) main.findViewById(R.id.edittext_skillName)).setText("炎のパンチ");
		// The round begins here. The waits below follow the fight panel, then the player's shouted
		// move name, then the end-game buttons, with timeouts of 5, 20 and 60 seconds.
		main.findViewById(R.id.btn_create).performClick();
		Device.createSurface((GameView) main.findViewById(R.id.gameView));
		Device.waitUntil(() -> main.findViewById(R.id.info_fight).getVisibility() == View.VISIBLE, 5000);
		final TextView skillName = (TextView) main.findViewById(R.id.skillName_player);
		Device.waitUntil(() -> "炎のパンチ!".equals(skillName.getText().toString()), 20000);
		Device.waitUntil(() -> main.findViewById(R.id.layout_btn_endgame).getVisibility() == View.VISIBLE, 60000);

		assertEquals(View.GONE, main.findViewById(R.id.layout_editText).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_score).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.button_send_facebook).getVisibility());
		// The score 407 is shown one digit per image view: the thousands view is hidden, hundreds
		// shows 4, tens 0 and ones 7; the high-score row uses the num_r_ drawables.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.score_1000).getVisibility());
		assertEquals(R.drawable.num_4, Device.imageOf(main.findViewById(R.id.score_100)));
		assertEquals(R.drawable.num_0, Device.imageOf(main.findViewById(R.id.score_10)));
		assertEquals(R.drawable.num_7, Device.imageOf(main.findViewById(R.id.score_1)));
		assertEquals(R.drawable.num_r_7, Device.imageOf(main.findViewById(R.id.highscore_1)));
		// On a fresh install the first round's score, 407, becomes the saved high score, and the
		// typed move is saved as the last one.
		assertEquals(407, settings.getMyHighScore());
		assertEquals("炎のパンチ", settings.getLastSkillWord());

		// パンチ is an alias of keyword 1 (拳), 炎 is keyword 6: both found, the first one named
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_new_keyword).getVisibility());
		assertEquals("拳", ((TextView) main.findViewById(R.id.text_getKeyword_first)).getText().toString());
		assertEquals("他1個", ((TextView) main.findViewById(R.id.text_getKeyword_other)).getText().toString());
		assertEquals(SettingManager.KEYWORD_NEW_DISCOVER, settings.getKeyWord(1));
		assertEquals(SettingManager.KEYWORD_NEW_DISCOVER, settings.getKeyWord(6));

		// share without the Twitter app: the web intent
		main.findViewById(R.id.button_send_twitter).performClick();
		// getNextStartedActivity removes the intent it returns, so each share or navigation check
		// reads only the intent its own click started.
		Intent tweet = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));

		// back returns to the title; the ad button shows the ad wall (stand-in)
		main.findViewById(R.id.btn_backtitle).performClick();
		// The activity is only finishing, not destroyed, so its views still take the ad button
		// click that follows, which is checked by the toast text it shows.
		assertTrue(main.isFinishing());
		main.findViewById(R.id.btn_ad).performClick();
		assertEquals("広告 (stand-in)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyNameIsRefusedThenAWeakMoveLandsAndRetryStartsAgain() throws Exception {
		ActivityController<ActivityMain> controller = startFromTitle();
		final ActivityMain main = controller.get();
		// Closes the first-game tutorial that appears on entry.
		ShadowDialog.getLatestDialog().dismiss();
		EditText edit = (EditText) main.findViewById(R.id.edittext_skillName);
		// With an empty name, create puts an error on the field and keeps the input row visible,
		// so no round starts.
		main.findViewById(R.id.btn_create).performClick();
		assertNotNull(edit.getError());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_editText).getVisibility());

		// 岩: attack 50, blow 0.9 -> 45, level 0: the enemy falls back to the ground
		edit.setText("岩");
		main.findViewById(R.id.btn_create).performClick();
		Device.createSurface((GameView) main.findViewById(R.id.gameView));
		Device.waitUntil(() -> main.findViewById(R.id.layout_btn_endgame).getVisibility() == View.VISIBLE, 60000);
		// 45 fills only the tens and ones digits; the hundreds view is hidden rather than showing
		// 0.
		assertEquals(R.drawable.num_4, Device.imageOf(main.findViewById(R.id.score_10)));
		assertEquals(R.drawable.num_5, Device.imageOf(main.findViewById(R.id.score_1)));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.score_100).getVisibility());
		assertEquals(45, SettingManager.getInstance(main).getMyHighScore());

		// retry: a new round in the same activity, without the tutorial; the old music player is released
		MediaPlayer music = ReflectionHelpers.getField(main, "mMediaPlayer");
		ShadowDialog.reset();
		// Retry starts ActivityMain again; controller.newIntent hands that intent to the running
		// instance instead of building a new one, so the checks below read the same activity's
		// views.
		main.findViewById(R.id.button_retry).performClick();
		Intent retry = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), retry.getComponent().getClassName());
		controller.newIntent(retry);
		// END is the state after release, so the old player was released while the new intent was
		// handled.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_editText).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_btn_endgame).getVisibility());
		// ShadowDialog.reset cleared the earlier tutorial, so null here means no dialog was shown
		// for the retried round.
		assertNull(ShadowDialog.getLatestDialog());

		// the last move comes back with the "previous" button
		main.findViewById(R.id.btn_prev_skill).performClick();
		assertEquals("岩", ((EditText) main.findViewById(R.id.edittext_skillName)).getText().toString());
	}

	/**
	 * NATIVE graphics mode gives bitmaps real pixels, which the comparisons between the drawn
	 * background and the hint sheets need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void storedHintIsDrawnOnTheGameBackground() {
		// hint 20 is the last cell of the second sheet (hints 20 to 39): (88,216)-(176,240)
		SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
		// Stores hint 20 as the current hint before the activity starts, so GameView is expected
		// to draw it when it builds its background.
		settings.setHint(20);
		settings.setHintPreviousNow();
		ActivityMain main = startFromTitle().get();
		GameView view = (GameView) main.findViewById(R.id.gameView);
		Bitmap plain = BitmapFactory.decodeResource(main.getResources(), R.drawable.bg_01);
		Bitmap background = ReflectionHelpers.getField(view, "mBitmapBG01");
		// Background pixel (60,28) must equal the hint02 sheet's pixel at (100,220), a point
		// inside the hint's cell; (5,5) must match the plain bg_01, and (60,28) must differ from
		// it.
		assertEquals(sheetPixel(main, R.drawable.hint02), background.getPixel(60, 28));
		assertEquals(plain.getPixel(5, 5), background.getPixel(5, 5));
		assertNotEquals(plain.getPixel(60, 28), background.getPixel(60, 28));

		// every sheet's multiple of 20 draws over the same slot; 0 is shown as hint 1
		int[][] hintSheets = { { 40, R.drawable.hint03 }, { 60, R.drawable.hint04 }, { 0, R.drawable.hint01 } };
		// setHintNum rebuilds mBitmapBG01, so the field is fetched again on each pass instead of
		// reusing the earlier bitmap; the assertion message names the hint being checked.
		for (int[] hintSheet : hintSheets) {
			view.setHintNum(hintSheet[0]);
			background = ReflectionHelpers.getField(view, "mBitmapBG01");
			assertEquals("hint " + hintSheet[0], sheetPixel(main, hintSheet[1]), background.getPixel(60, 28));
		}
	}

	/**
	 * Returns the sheet's pixel at (100,220), inside the cell from (88,216) to (176,240), decoding
	 * the sheet again on each call.
	 */
	private static int sheetPixel(ActivityMain main, int sheet) {
		return BitmapFactory.decodeResource(main.getResources(), sheet).getPixel(100, 220);
	}
}
