/*
 * Plays network battles end to end under Robolectric against a live Parse backend. Backend
 * registers the players, and the last one registered is the signed-in player. Screens are driven
 * through clicks and dialogs while Device pumps the main looper. Server effects are read back with
 * fresh queries, and since saves run in the background, tests poll until the expected state
 * arrives. fight() starts ActivityMain and plays it to the end buttons; each controller it creates
 * is paused after the test.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Task;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.vellato.android.hissatsu.model.UserData;
import jp.co.vellato.android.hissatsu.widget.GameView;

/**
 * Network battle: search, versus intro, the versus fight and its record, and the battle log,
 * against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	/**
	 * Each fight's controller, kept so stopGames can pause every game once the test ends.
	 */
	private final List<ActivityController<ActivityMain>> mGames = new ArrayList<>();

	@Before
	public void setUp() {
		// Makes MediaPlayer.create find every sound before any screen plays one.
		Device.provideMedia();
	}

	@After
	public void stopGames() {
		for (ActivityController<ActivityMain> game : mGames) {
			game.pause();
		}
	}

	private static ParseUser fetch(ParseUser user) throws ParseException {
		// A fresh server read by objectId instead of the locally held user; include() fetches the
		// battleResult pointer in the same query, so its fields can be read.
		return ParseUser.getQuery().include("battleResult").get(user.getObjectId());
	}

	private static ParseObject result(ParseUser user) throws ParseException {
		// getParseObject returns null when the user has no battleResult key, as for players made
		// by Backend.signUpOnly.
		return fetch(user).getParseObject("battleResult");
	}

	private static List<ParseObject> fightsOf(ParseUser defender) throws ParseException {
		// Counts only fights where the user defended; challenges the user made are not included.
		return new ParseQuery<ParseObject>("FightData").whereEqualTo("defender", defender).find();
	}

	/** The intent that ActivityVersus hands on: me against the given player. */
	private static Intent versus(ParseUser enemy) throws ParseException {
		Intent intent = new Intent();
		// The enemy is fetched fresh so its UserData carries the current battle record.
		intent.putExtra("EnemyData", new UserData(fetch(enemy)));
		intent.putExtra("PlayerData", new UserData(ParseUser.getCurrentUser()));
		return intent;
	}

	/** Plays ActivityMain from this intent with the move (none in watch mode) until its end buttons show. */
	private ActivityMain fight(Intent intent, String move) throws InterruptedException {
		// Points the intent at ActivityMain whatever component it already named, so intents taken
		// from getNextStartedActivity can be replayed as they are.
		intent.setClass(RuntimeEnvironment.getApplication(), ActivityMain.class);
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
		// Added before waiting, so a fight that times out is still paused afterwards.
		mGames.add(controller);
		final ActivityMain main = controller.get();
		// With a null move, nothing is typed and create is not pressed, as in watch mode replays.
		if (move != null) {
			((EditText) main.findViewById(R.id.edittext_skillName)).setText(move);
			main.findViewById(R.id.btn_create).performClick();
		}
		// Robolectric gives the SurfaceView no surface, so a bitmap-backed one is handed in, as a
		// device would once the view shows.
		Device.createSurface((GameView) main.findViewById(R.id.gameView));
		// The end buttons becoming visible marks the fight as over; allowed up to 90 seconds.
		Device.waitUntil(() -> main.findViewById(R.id.layout_btn_endgame).getVisibility() == View.VISIBLE, 90000);
		return main;
	}

	private static boolean announced() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing message into "null", so a dialog without a message simply
		// fails the check.
		return dialog != null && "対戦相手が見つかりました！".equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	@Test
	public void searchFindsAnOpponentByIdOrAtRandom() throws Exception {
		// Each register starts a new install and leaves that player signed in, so after these two
		// calls the signed-in player is Searcher.
		ParseUser enemy = Backend.register("Enemy", R.id.radiobtn_color_06);
		ParseUser me = Backend.register("Searcher", R.id.radiobtn_color_02);
		ActivitySearchUser search = Robolectric.buildActivity(ActivitySearchUser.class).setup().get();
		// Opening the search screen shows the tutorial dialog first.
		assertEquals("ネットで対戦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tutorial_title)).getText().toString());

		// by ID: an empty ID is refused, an unknown one is reported
		search.findViewById(R.id.btn_friend).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		EditText id = (EditText) input.findViewById(R.id.edit_search_id);
		input.findViewById(R.id.btn_search).performClick();
		// An empty ID sets an error on the field and keeps the input dialog open.
		assertNotNull(id.getError());
		assertTrue(input.isShowing());
		// an ID pasted with a space in it is refused the same way
		id.setText("1234 567");
		input.findViewById(R.id.btn_search).performClick();
		assertEquals("IDは数字で入力してください", String.valueOf(id.getError()));
		assertTrue(input.isShowing());
		// A short number that belongs to no player, so the search ends in the not-found toast.
		id.setText("99");
		input.findViewById(R.id.btn_search).performClick();
		Device.waitUntil(() -> "指定されたIDのユーザは見つかりませんでした。".equals(ShadowToast.getTextOfLatestToast()), 20000);

		search.findViewById(R.id.btn_friend).performClick();
		input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edit_search_id)).setText(enemy.getUsername());
		// Cleared so announced() cannot match an alert from an earlier search.
		ShadowAlertDialog.reset();
		input.findViewById(R.id.btn_search).performClick();
		Device.waitUntil(() -> announced(), 20000);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Running the main looper lets the dismiss callback start ActivityVersus before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent toVersus = shadowOf(search).getNextStartedActivity();
		assertEquals(ActivityVersus.class.getName(), toVersus.getComponent().getClassName());
		assertEquals(enemy.getObjectId(), ((UserData) toVersus.getSerializableExtra("EnemyData")).getObjectId());
		assertEquals(me.getObjectId(), ((UserData) toVersus.getSerializableExtra("PlayerData")).getObjectId());
		assertTrue(search.isFinishing());

		// at random: any other player
		ActivitySearchUser random = Robolectric.buildActivity(ActivitySearchUser.class).setup().get();
		ShadowAlertDialog.reset();
		random.findViewById(R.id.btn_Random).performClick();
		Device.waitUntil(() -> announced(), 20000);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		UserData picked = (UserData) shadowOf(random).getNextStartedActivity().getSerializableExtra("EnemyData");
		// Only shows that the random pick is not me; it may be any other player on the backend.
		assertNotEquals(me.getObjectId(), picked.getObjectId());

		// my session ended on the server: the search fails, and its progress dialog goes away
		Task<ParseSession> session = ParseSession.getCurrentSessionInBackground();
		session.waitForCompletion();
		// Deleting the session on the server leaves the local user looking signed in, so the next
		// query fails on the server side.
		session.getResult().delete();
		ActivitySearchUser failing = Robolectric.buildActivity(ActivitySearchUser.class).setup().get();
		failing.findViewById(R.id.btn_Random).performClick();
		// The progress dialog is showing as soon as the search starts.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Device.waitUntil(() -> "getTask Failed".equals(ShadowToast.getTextOfLatestToast()), 20000);
		// After the failure toast, the progress dialog has been dismissed.
		assertFalse(progress.isShowing());
	}

	@Test
	public void versusIntroLeadsToAFightWhoseWinIsRecordedOncePerDay() throws Exception {
		ParseUser enemy = Backend.register("Defender", R.id.radiobtn_color_09);
		ParseUser me = Backend.register("Challenger", R.id.radiobtn_color_03);

		// the intro shows both players, blocks back, then opens the fight
		Intent toVersus = versus(enemy);
		// Opens the intro with the same extras the search screen hands to ActivityVersus.
		toVersus.setClass(RuntimeEnvironment.getApplication(), ActivityVersus.class);
		ActivityVersus intro = Robolectric.buildActivity(ActivityVersus.class, toVersus).setup().get();
		assertEquals("Defender", ((TextView) intro.findViewById(R.id.text_enemy_name)).getText().toString());
		// A newly registered player starts at 0 wins and 0 losses.
		assertEquals("0勝 / 0敗", ((TextView) intro.findViewById(R.id.text_enemy_result)).getText().toString());
		assertEquals("Challenger", ((TextView) intro.findViewById(R.id.text_player_name)).getText().toString());
		assertEquals(R.drawable.char_portrait_09, Device.imageOf(intro.findViewById(R.id.image_enemy_char)));
		assertEquals(R.drawable.char_portrait_03, Device.imageOf(intro.findViewById(R.id.image_player_char)));
		// Back is answered with false, and the intro does not start finishing.
		assertFalse(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(intro.isFinishing());
		// Advances main-looper time by 4.1 seconds, after which the intro has started the fight
		// and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		Intent toFight = shadowOf(intro).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), toFight.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// 極 (attack 495, defence 220) against パンチ (360, 180): 495-180 > 360-220, I win
		ActivityMain main = fight(toFight, "極");
		assertEquals(R.drawable.game_win, Device.imageOf(main.findViewById(R.id.image_gameResult)));
		assertEquals(View.GONE, main.findViewById(R.id.layout_caution_battle).getVisibility());
		// Polls because the fight record and both counts are saved in the background;
		// ParseException just means another try.
		Device.waitUntil(() -> {
			try {
				return fightsOf(enemy).size() == 1 && result(enemy).getInt("loseCount") == 1 && result(me).getInt("winCount") == 1;
			} catch (ParseException e) {
				return false;
			}
		}, 20000);
		ParseObject record = fightsOf(enemy).get(0);
		assertEquals(me.getObjectId(), record.getParseUser("challenger").getObjectId());
		assertTrue(record.getBoolean("isWinChallenger"));
		assertEquals("極", record.getString("skillWord_cha"));
		assertEquals("パンチ", record.getString("skillWord_def"));
		// equal points: the winner gains 16, the loser gives half of it
		assertEquals(1516, result(me).getInt("battlePoint"));
		assertEquals(1492, result(enemy).getInt("battlePoint"));

		// retry goes back to the search
		main.findViewById(R.id.button_retry).performClick();
		assertEquals(ActivitySearchUser.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the same opponent's same move again today: a loss, not recorded, with the caution
		ActivityMain again = fight(versus(enemy), "ピヨ");
		assertEquals(R.drawable.game_lose, Device.imageOf(again.findViewById(R.id.image_gameResult)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_caution_battle).getVisibility());
		// A fixed wait gives any background save time to happen before asserting that nothing was
		// written.
		Thread.sleep(2000);
		assertEquals(1, fightsOf(enemy).size());
		assertEquals(0, result(me).getInt("loseCount"));
		// Points and loss count are unchanged from the first fight.
		assertEquals(1516, result(me).getInt("battlePoint"));
	}

	@Test
	public void aLossMovesPointsAndADrawStoresNothing() throws Exception {
		// Registered first because each register signs out the one before; the player registered
		// last, Loser, ends up signed in.
		ParseUser unrecorded = Backend.signUpOnly("NoRecord");
		ParseUser strong = Backend.register("Strong", R.id.radiobtn_color_07);
		ParseUser equal = Backend.register("Equal", R.id.radiobtn_color_08);
		ParseUser me = Backend.register("Loser", R.id.radiobtn_color_10);
		ParseObject mine = result(me);
		// Starting 100 above 1500 makes the point change differ from the plain 16.
		mine.put("battlePoint", 1600);
		mine.save();

		// ピヨ (-100, -100) against パンチ: I lose; 16 + (1600-1500)*0.04 = 20 points
		ActivityMain lost = fight(versus(strong), "ピヨ");
		assertEquals(R.drawable.game_lose, Device.imageOf(lost.findViewById(R.id.image_gameResult)));
		Device.waitUntil(() -> {
			try {
				return result(strong).getInt("winCount") == 1 && result(me).getInt("loseCount") == 1;
			} catch (ParseException e) {
				return false;
			}
		}, 20000);
		// 1600 - 20 = 1580 for me; the defender gains half of 20, so 1500 + 10 = 1510.
		assertEquals(1580, result(me).getInt("battlePoint"));
		assertEquals(1510, result(strong).getInt("battlePoint"));
		assertFalse(fightsOf(strong).get(0).getBoolean("isWinChallenger"));

		// パンチ against パンチ: a draw
		ActivityMain draw = fight(versus(equal), "パンチ");
		assertEquals(R.drawable.game_draw, Device.imageOf(draw.findViewById(R.id.image_gameResult)));
		Thread.sleep(2000);
		// A draw stores no fight record and leaves points at 1500 and both counts at 0.
		assertEquals(0, fightsOf(equal).size());
		assertEquals(1500, result(equal).getInt("battlePoint"));
		assertEquals(0, result(equal).getInt("winCount") + result(equal).getInt("loseCount"));

		// 極 against a player whose registration stopped after sign-up: the fight is stored, the
		// counts are not, and I am told so
		ActivityMain won = fight(versus(unrecorded), "極");
		assertEquals(R.drawable.game_win, Device.imageOf(won.findViewById(R.id.image_gameResult)));
		Device.waitUntil(() -> "相手の戦績がないため、勝敗数を更新できませんでした".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(1, fightsOf(unrecorded).size());
		// My own win count is not updated either.
		assertEquals(0, result(me).getInt("winCount"));
	}

	@Test
	public void battleLogListsFightsAgainstMeWithResultRematchAndReplay() throws Exception {
		ParseUser challenger = Backend.register("Visitor", R.id.radiobtn_color_11);
		// Registered last, so Keeper is the signed-in defender.
		ParseUser me = Backend.register("Keeper", R.id.radiobtn_color_05);
		// the backend's record of two challenges that Visitor made against me
		String[][] fights = {{"拳", "true"}, {"ピヨ", "false"}};
		for (String[] f : fights) {
			ParseObject fight = new ParseObject("FightData");
			fight.put("challenger", challenger);
			fight.put("defender", me);
			fight.put("isWinChallenger", Boolean.parseBoolean(f[1]));
			fight.put("skillWord_cha", f[0]);
			fight.put("skillWord_def", "パンチ");
			fight.save();
			// Spaces the two saves apart so they get different creation times for the newest-first
			// order.
			Thread.sleep(20);
		}

		ActivityBattleLog log = Robolectric.buildActivity(ActivityBattleLog.class).setup().get();
		assertEquals("対戦履歴", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tutorial_title)).getText().toString());
		final ListView list = (ListView) log.findViewById(R.id.list_log);
		// Both the adapter and the hidden progress bar are needed; either alone can show before
		// loading has finished.
		Device.waitUntil(() -> list.getAdapter() != null && log.findViewById(R.id.progress_log).getVisibility() == View.GONE, 20000);
		assertEquals(2, list.getAdapter().getCount());
		// Opening the log stores when it was shown, which must be within the last minute.
		assertTrue(System.currentTimeMillis() - SettingManager.getInstance(log).getShowLogDate() < 60000);

		// newest first: the lost challenge (I won)
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Visitor", ((TextView) row.findViewById(R.id.text_log_enemyName)).getText().toString());
		// The date shows as four-digit year, then month and day with two digits each, separated by
		// slashes.
		assertTrue(((TextView) row.findViewById(R.id.text_log_date)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d"));
		assertEquals(R.drawable.char_portrait_11, Device.imageOf(row.findViewById(R.id.image_log_enemy)));
		row.findViewById(R.id.btn_log_showResult).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.result_win, Device.imageOf(result.findViewById(R.id.image_result)));
		assertEquals("パンチ", ((TextView) result.findViewById(R.id.text_player_skill)).getText().toString());
		assertEquals("ピヨ", ((TextView) result.findViewById(R.id.text_enemy_skill)).getText().toString());
		// ○ marks my win.
		assertEquals("○", ((TextView) result.findViewById(R.id.text_player_winlose)).getText().toString());

		// replay: watch mode plays the stored moves and records nothing
		result.findViewById(R.id.btn_log_showBattle).performClick();
		Intent replay = shadowOf(log).getNextStartedActivity();
		assertTrue(replay.getBooleanExtra("WatchMode", false));
		ActivityMain watched = fight(replay, null);
		assertEquals(R.drawable.game_win, Device.imageOf(watched.findViewById(R.id.image_gameResult)));
		// Watch mode hides retry.
		assertEquals(View.GONE, watched.findViewById(R.id.button_retry).getVisibility());
		Thread.sleep(2000);
		assertEquals(2, fightsOf(me).size());
		// Still two records, and the replayed win is not counted.
		assertEquals(0, result(me).getInt("winCount"));

		// rematch: the versus screen against the challenger
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_log_showResult).performClick();
		Dialog older = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.result_lose, Device.imageOf(older.findViewById(R.id.image_result)));
		older.findViewById(R.id.btn_profile_battle).performClick();
		// The versus screen is started and the log finishes only after background work, so this
		// waits for it.
		Device.waitUntil(log::isFinishing, 20000);
		Intent rematch = shadowOf(log).getNextStartedActivity();
		assertEquals(ActivityVersus.class.getName(), rematch.getComponent().getClassName());
		assertEquals("Visitor", ((UserData) rematch.getSerializableExtra("EnemyData")).getUserName());
	}
}
