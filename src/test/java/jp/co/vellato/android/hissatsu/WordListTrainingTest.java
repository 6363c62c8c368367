/*
 * Robolectric tests for the word list grid and the training screen; each test writes keyword
 * states or a training time through SettingManager before building the activity, then checks the
 * views and stored settings that result. The grid test maps each keyword state to a cell's text,
 * background and badge, and checks that opening a newly found keyword changes its stored state.
 * The training tests cover a countdown that is not yet due, and a due training that turns the only
 * undiscovered keyword into a hint and sets the next training about an hour ahead.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The word list with its keyword detail, and training.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTrainingTest {

	private SettingManager mSettings;

	@Before
	public void setUp() {
		// Runs before the SettingManager is fetched, so each test's settings are written after
		// whatever freshInstall leaves.
		Device.freshInstall();
		mSettings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id that the number cell's background drawable was created from, so it
	 * can be compared with R.drawable ids.
	 */
	private static int background(View cell) {
		return shadowOf(cell.findViewById(R.id.text_word_num).getBackground()).getCreatedFromResId();
	}

	@Test
	public void gridShowsEachStateAndDetailOfAFoundKeyword() {
		// Keyword numbers start at 1 but adapter positions start at 0, so keywords 2 to 4 appear
		// at positions 1 to 3 and position 0 is keyword 1.
		mSettings.setKeyWord(2, SettingManager.KEYWORD_GET_HINT);
		mSettings.setKeyWord(3, SettingManager.KEYWORD_NEW_DISCOVER);
		mSettings.setKeyWord(4, SettingManager.KEYWORD_CHECK_DISCOVER);
		ActivityWordList activity = Robolectric.buildActivity(ActivityWordList.class).setup().get();
		// The tutorial is dismissed first so that later getLatestDialog calls return the detail
		// dialog.
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertEquals("言葉図鑑", text(tutorial.getWindow().getDecorView(), R.id.text_tutorial_title));
		tutorial.dismiss();
		// The expected count of 2 matches keywords 3 and 4; the hinted keyword 2 is not counted.
		assertEquals("2/ 100", text(activity.getWindow().getDecorView(), R.id.text_percent_complete));

		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(100, adapter.getCount());
		View unknown = adapter.getView(0, null, grid);
		View hint = adapter.getView(1, null, grid);
		View found = adapter.getView(2, null, grid);
		View seen = adapter.getView(3, null, grid);
		// Unknown and hinted cells show their number, while discovered cells show the keyword
		// itself.
		assertEquals("1", text(unknown, R.id.text_word_num));
		assertEquals(R.drawable.bg_word_not, background(unknown));
		assertEquals("2", text(hint, R.id.text_word_num));
		assertEquals(R.drawable.bg_word_hint, background(hint));
		assertEquals("波", text(found, R.id.text_word_num));
		assertEquals(R.drawable.bg_word_get, background(found));
		assertEquals(View.VISIBLE, found.findViewById(R.id.image_word_new).getVisibility());
		assertEquals("撃", text(seen, R.id.text_word_num));
		assertEquals(View.GONE, seen.findViewById(R.id.image_word_new).getVisibility());

		// an unknown keyword cannot be opened
		assertFalse(unknown.performClick());

		// a found one shows its text, similar words and picture; the new badge goes
		found.performClick();
		View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("波", text(detail, R.id.text_wordName));
		// DETAIL_TEXT is zero-based, so index 2 belongs to keyword 3, as does detail03.
		assertEquals(AppConfig.DETAIL_TEXT[2], text(detail, R.id.text_detail));
		assertEquals("光線、ビーム", text(detail, R.id.text_similar));
		assertEquals(R.drawable.detail03, Device.imageOf(detail.findViewById(R.id.img_detail)));
		assertEquals(View.GONE, found.findViewById(R.id.image_word_new).getVisibility());
		// Opening the detail moves keyword 3 from NEW_DISCOVER to CHECK_DISCOVER, which is why its
		// new badge is now hidden.
		assertEquals(SettingManager.KEYWORD_CHECK_DISCOVER, mSettings.getKeyWord(3));
		detail.findViewById(R.id.btn_close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a hint opens the detail without naming the keyword
		hint.performClick();
		assertEquals("？？？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_wordName));

		activity.findViewById(R.id.btn_backtitle).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trainingCountsDownUntilItIsDue() throws Exception {
		// The time is 30 minutes ahead in the same pattern the settings store, so the countdown
		// may read 29 or 30 minutes by the time it is checked.
		Date next = new Date(System.currentTimeMillis() + 30 * 60 * 1000);
		mSettings.setTrainingTime(new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(next));
		ActivityController<ActivityTraining> controller = Robolectric.buildActivity(ActivityTraining.class).setup();
		final ActivityTraining activity = controller.get();
		assertEquals("修行", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_tutorial_title));
		final TextView time = (TextView) activity.findViewById(R.id.text_time);
		// Polls the countdown text for up to 5000 ms.
		Device.waitUntil(() -> time.getText().toString().matches("00:(29|30):\\d\\d"), 5000);
		assertEquals(View.GONE, activity.findViewById(R.id.text_training_hint2).getVisibility());
		// Training is not due, so no keyword may have changed from its undiscovered state.
		for (int i = 1; i <= 100; i++) {
			assertEquals(SettingManager.KEYWORD_NOT_DISCOVER, mSettings.getKeyWord(i));
		}
		controller.pause().stop().destroy();
	}

	@Test
	public void dueTrainingGivesAHintAndLeadsToTheWordList() throws Exception {
		for (int i = 1; i <= 100; i++) {
			// Keyword 42 is left as the only candidate for the hint.
			if (i != 42) {
				mSettings.setKeyWord(i, SettingManager.KEYWORD_CHECK_DISCOVER);
			}
		}
		ActivityController<ActivityTraining> controller = Robolectric.buildActivity(ActivityTraining.class).setup();
		final ActivityTraining activity = controller.get();
		final TextView hint = (TextView) activity.findViewById(R.id.text_training_hint2);
		Device.waitUntil(() -> hint.getVisibility() == View.VISIBLE, 5000);
		// the only undiscovered keyword becomes a hint and its hint text shows
		assertEquals(SettingManager.KEYWORD_GET_HINT, mSettings.getKeyWord(42));
		// HINT_TEXT is zero-based, so index 41 is keyword 42's hint.
		assertEquals(AppConfig.HINT_TEXT[41], hint.getText().toString());
		Date next = new SimpleDateFormat("yy/MM/dd HH:mm:ss").parse(mSettings.getTrainingTime());
		long inAnHour = System.currentTimeMillis() + 60 * 60 * 1000;
		// The stored next training time must lie within one minute of now plus one hour.
		assertTrue(Math.abs(next.getTime() - inAnHour) < 60 * 1000);

		// tapping the dark view ends the captions; the button turns into 確認
		activity.findViewById(R.id.view_dark).performClick();
		// Runs pending main-looper work so that UI changes posted by the click are applied before
		// the button is checked.
		shadowOf(Looper.getMainLooper()).idle();
		final Button button = (Button) activity.findViewById(R.id.btn_backtitle);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("確認", button.getText().toString());
		button.performClick();
		assertEquals(ActivityWordList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}
}
