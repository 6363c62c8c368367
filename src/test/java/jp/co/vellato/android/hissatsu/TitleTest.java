/*
 * Exercises ActivityTitle's menu, dialogs, ads and lifecycle under Robolectric, for both an
 * unregistered and a registered player. open() builds the title and gives it window focus.
 * started() takes the class name of the next started activity, so each navigation check uses up
 * exactly one intent. discoverEvents() counts the word-list discover log lines. The tests observe
 * effects through Robolectric shadows: started intents, shown dialogs, ShadowLog entries by tag
 * and SettingManager values. The registered case also uses Parse queries.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import jp.co.vellato.android.hissatsu.model.UserData;

/**
 * The title menu: its buttons and notices by registration state.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	/**
	 * Every test gets a title that has window focus, which the ad-area checks depend on.
	 */
	private static ActivityController<ActivityTitle> open() {
		ActivityController<ActivityTitle> controller = Robolectric.buildActivity(ActivityTitle.class).setup();
		controller.windowFocusChanged(true);
		return controller;
	}

	/**
	 * Throws a NullPointerException when no activity was started, so calling it also asserts that
	 * the click started one.
	 */
	private static String started(ActivityTitle title) {
		return shadowOf(title).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Counts the entries under the tracker tag whose message starts with the discover prefix,
	 * whatever number follows, to show how many times the count was sent.
	 */
	private static long discoverEvents() {
		return ShadowLog.getLogsForTag("EasyTracker").stream()
				.filter(log -> log.msg.startsWith("sendEvent WordList Show Discover")).count();
	}

	@Test
	public void soundSwitchStoresTheSetting() {
		// Each click swaps the icon and flips the stored sound setting; two clicks cover both
		// directions.
		Backend.newInstall();
		ActivityTitle title = open().get();
		View sound = title.findViewById(R.id.btn_sound);
		assertEquals(R.drawable.ic_volume, Device.imageOf(sound));
		sound.performClick();
		assertEquals(R.drawable.ic_volume_off, Device.imageOf(sound));
		assertFalse(SettingManager.getInstance(title).getSoundVol());
		sound.performClick();
		assertEquals(R.drawable.ic_volume, Device.imageOf(sound));
		assertTrue(SettingManager.getInstance(title).getSoundVol());
	}

	@Test
	public void appInfoLinksCloseTheDialogAndOpenTheirPages() {
		Backend.newInstall();
		ActivityTitle title = open().get();
		int[] links = {R.id.image_logo_soda, R.id.link_maou, R.id.link_match, R.id.link_pocket, R.id.link_pumpkin, R.id.btn_web};
		// Each link is clicked in a newly opened dialog, because every link closes it; the version
		// text is checked on each opening.
		for (int link : links) {
			title.findViewById(R.id.image_title).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("Ver.  1.0", ((TextView) dialog.findViewById(R.id.text_version)).getText().toString());
			dialog.findViewById(link).performClick();
			assertFalse(dialog.isShowing());
			Intent intent = shadowOf(title).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().startsWith("http"));
		}
		// The mail button is checked on its own: it sends a SENDTO intent to a mailto URI with a
		// fixed subject, not a VIEW intent.
		title.findViewById(R.id.image_title).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mail).performClick();
		Intent mail = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Hissatsu", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void unregisteredPlayerIsOfferedRegistration() {
		Backend.newInstall();
		ActivityController<ActivityTitle> controller = open();
		ActivityTitle title = controller.get();
		// A fresh install shows no alert on entry, and the log and collection buttons are hidden
		// for an unregistered player.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, title.findViewById(R.id.btn_menu_log).getVisibility());
		assertEquals(View.GONE, title.findViewById(R.id.button_menu_collection).getVisibility());

		View battle = title.findViewById(R.id.button_menu_battle);
		// While unregistered the battle button shows the _x drawable; once registered it shows
		// btn_mode_2, as the last test checks.
		assertEquals(R.drawable.btn_mode_2_x, Device.imageOf(battle));
		battle.performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the offer; idling the main looper runs any posted work,
		// and still no activity may have started.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(title).getNextStartedActivity());
		battle.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityAddUser.class.getName(), started(title));

		View ranking = title.findViewById(R.id.btn_menu_highscore);
		assertEquals(R.drawable.btn_mode_7, Device.imageOf(ranking));
		// Ranking leads straight to registration, with no offer dialog first.
		ranking.performClick();
		assertEquals(ActivityAddUser.class.getName(), started(title));

		// challenge: solo mode with a fresh hint
		title.findViewById(R.id.button_menu_challenge).performClick();
		Intent solo = shadowOf(title).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), solo.getComponent().getClassName());
		// Solo mode passes a UserData extra with an empty user name, and a hint above 0 is stored
		// before the game starts.
		assertEquals("", ((UserData) solo.getSerializableExtra("UserData")).getUserName());
		assertTrue(SettingManager.getInstance(title).getHintPrevious() > 0);

		// ads: the icons load on resume, the banner fills the ad area on focus
		ViewGroup ad = (ViewGroup) title.findViewById(R.id.layout_title_ad);
		// The ad area holds exactly one child, the banner view; the icon load is seen only as a
		// log line under its tag.
		assertEquals(1, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof NendAdView);
		assertTrue(ShadowLog.getLogsForTag("GameFeat").stream().anyMatch(log -> "loadAd".equals(log.msg)));
		// Runs the rest of the lifecycle, so the title's pause, stop and destroy work also runs in
		// this test.
		controller.pause().stop().destroy();
	}

	@Test
	public void discoveredKeywordsUnlockTheWordListAndAreCountedOnceADay() {
		Backend.newInstall();
		ActivityTitle first = open().get();
		SettingManager settings = SettingManager.getInstance(first);
		// Opening the title on a fresh install sends the discover count once, with 0 found.
		assertEquals(1, discoverEvents());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(log -> log.msg.equals("sendEvent WordList Show Discover 0")));

		// Keyword 5 is newly found and keyword 9 already checked; the collection button is
		// expected to appear, while the count is not sent again on the same day.
		settings.setKeyWord(5, SettingManager.KEYWORD_NEW_DISCOVER);
		settings.setKeyWord(9, SettingManager.KEYWORD_CHECK_DISCOVER);
		ActivityTitle title = open().get();
		// same day: no second count
		assertEquals(1, discoverEvents());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("言葉図鑑が追加されました。", shadowOf(notice).getMessage().toString());
		assertEquals(View.VISIBLE, title.findViewById(R.id.button_menu_collection).getVisibility());
		title.findViewById(R.id.button_menu_collection).performClick();
		assertEquals(ActivityWordList.class.getName(), started(title));

		// a day later the count goes out again
		settings.setKeyWord(12, SettingManager.KEYWORD_NEW_DISCOVER);
		ShadowAlertDialog.reset();
		ShadowLog.clear();
		// Moving the stored time under battled_0_check back 24 hours makes the title treat a day
		// as passed, so the count goes out again; 3 matches the keywords set so far: 5, 9 and 12.
		first.getSharedPreferences("setting", 0).edit().putLong("battled_0_check", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
		title = open().get();
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(log -> log.msg.equals("sendEvent WordList Show Discover 3")));
		// the notice was shown once
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void registeredPlayerGetsOnlineMenusAndTheLogBadge() throws Exception {
		// Saves two FightData rows in which the new player is both challenger and defender, so its
		// battle log has two entries.
		ParseUser me = Backend.register("Badge", R.id.radiobtn_color_04);
		for (int i = 0; i < 2; i++) {
			ParseObject fight = new ParseObject("FightData");
			fight.put("challenger", me);
			fight.put("defender", me);
			fight.put("isWinChallenger", true);
			fight.put("skillWord_cha", "拳");
			fight.put("skillWord_def", "脚");
			fight.save();
		}
		// Clears the record of earlier dialogs, so the count below covers only the dialogs this
		// title opens.
		ShadowDialog.reset();
		ActivityController<ActivityTitle> controller = open();
		final ActivityTitle title = controller.get();
		// notices 13 and 11, once each
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		final TextView badge = (TextView) title.findViewById(R.id.badge_log);
		// The badge is filled from the backend after the title opens, so the test polls for up to
		// 20 seconds; its text is the number of fight rows, 2.
		Device.waitUntil(() -> badge.getVisibility() == View.VISIBLE, 20000);
		assertEquals("2", badge.getText().toString());

		assertEquals(R.drawable.btn_mode_2, Device.imageOf(title.findViewById(R.id.button_menu_battle)));
		title.findViewById(R.id.button_menu_battle).performClick();
		assertEquals(ActivitySearchUser.class.getName(), started(title));
		assertEquals(R.drawable.btn_mode_5, Device.imageOf(title.findViewById(R.id.btn_menu_highscore)));
		title.findViewById(R.id.btn_menu_highscore).performClick();
		assertEquals(ActivityHighScore.class.getName(), started(title));
		assertEquals(View.VISIBLE, title.findViewById(R.id.btn_menu_log).getVisibility());
		title.findViewById(R.id.btn_menu_log).performClick();
		assertEquals(ActivityBattleLog.class.getName(), started(title));
		// Opening the battle log hides the badge at once.
		assertEquals(View.GONE, badge.getVisibility());

		// leaving the title saves the high score and the last move
		SettingManager settings = SettingManager.getInstance(title);
		// These values change after the title has opened; destroying it must push them to the user
		// row, which is polled because the save completes later.
		settings.setMyHighScore(321);
		settings.setLastSkillWord("雷拳");
		controller.pause().stop().destroy();
		Device.waitUntil(() -> {
			try {
				return ParseUser.getQuery().get(me.getObjectId()).getInt("highScore") == 321;
			} catch (com.parse.ParseException e) {
				return false;
			}
		}, 20000);
		assertEquals("雷拳", ParseUser.getQuery().get(me.getObjectId()).getString("skillName"));

		// the log was viewed: no badge, and the notices do not come back
		settings.setShowLogDate();
		// With the log-view date stored, a reopened title must show no notices and the badge must
		// end up hidden.
		ShadowDialog.reset();
		final ActivityTitle again = open().get();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		Device.waitUntil(() -> again.findViewById(R.id.badge_log).getVisibility() == View.GONE, 20000);
	}
}
