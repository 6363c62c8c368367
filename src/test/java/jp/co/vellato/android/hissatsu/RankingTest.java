/*
 * Checks the ranking screen against the live backend. Players get scores and win counts from the
 * current time so they lead any rows left by earlier runs. rowOf finds a player in either tab's
 * adapter, and loaded waits for a list to finish. The tests cover both orderings, the row cells
 * and colours, refresh, and the profile dialog for me and for others. The last test steps the main
 * looper one task at a time so the versus tab can be chosen before its own list arrives.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.vellato.android.hissatsu.model.UserData;

/**
 * Ranking (ActivityHighScore) and the profile dialog, against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/** Position of the row for this object id, or -1. */
	private static int rowOf(ListAdapter adapter, String objectId) {
		// Score-tab rows are ParseUser objects and versus-tab rows hold the player under "user",
		// so either kind is matched by objectId.
		for (int i = 0; i < adapter.getCount(); i++) {
			ParseObject item = (ParseObject) adapter.getItem(i);
			ParseObject user = item instanceof ParseUser ? item : item.getParseUser("user");
			if (user.getObjectId().equals(objectId)) {
				return i;
			}
		}
		return -1;
	}

	private static ListAdapter loaded(final ActivityHighScore activity) throws InterruptedException {
		final ListView list = (ListView) activity.findViewById(R.id.list_score);
		// Requires both the adapter and the hidden progress bar, since refresh clears the adapter
		// and loads again.
		Device.waitUntil(() -> list.getAdapter() != null
				&& activity.findViewById(R.id.progress_ranking).getVisibility() == View.GONE, 20000);
		return list.getAdapter();
	}

	private static TextView cellText(View cell, int id) {
		return (TextView) cell.findViewById(id);
	}

	@Test
	public void ranksPlayersByScoreAndByWinsWithProfiles() throws Exception {
		// scores and wins grow with time, so this run's players lead the rows of earlier runs
		int top = (int) (System.currentTimeMillis() / 1000 - 1_700_000_000L);
		// registered only: no score saved yet, like the players of the other tests in this run
		ParseUser newcomer = Backend.register("New", R.id.radiobtn_color_03);
		// top grows by one each second, so a run 10 seconds later gives its players 10 more.
		ParseUser other = Backend.register("Other", R.id.radiobtn_color_06);
		// register returns the signed-in user after registration, whose battleResult pointer is
		// already set.
		ParseObject otherResult = other.getParseObject("battleResult");
		otherResult.put("winCount", top);
		otherResult.put("loseCount", 2);
		otherResult.save();
		other.put("highScore", top);
		other.save();

		ParseUser me = Backend.register("Me", R.id.radiobtn_color_02);
		ParseObject myResult = me.getParseObject("battleResult");
		myResult.put("winCount", top);
		myResult.put("loseCount", 5);
		myResult.save();
		// The locally stored high score, one above Other's, is saved to the server when the
		// ranking opens.
		SettingManager.getInstance(RuntimeEnvironment.getApplication()).setMyHighScore(top + 1);

		ActivityHighScore activity = Robolectric.buildActivity(ActivityHighScore.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_score);
		// my high score is saved first, then the challenge tab lists players by high score
		ListAdapter byScore = loaded(activity);
		assertEquals(top + 1, ParseUser.getQuery().get(me.getObjectId()).getInt("highScore"));
		int mine = rowOf(byScore, me.getObjectId());
		int others = rowOf(byScore, other.getObjectId());
		// the top score leads the whole list and no player without a score ranks above a score
		assertEquals(0, mine);
		assertEquals(1, others);
		assertTrue(rowOf(byScore, newcomer.getObjectId()) > others);
		// Each score is at least the next one; getInt gives 0 for a player with no highScore.
		for (int i = 1; i < byScore.getCount(); i++) {
			assertTrue("row " + i, ((ParseUser) byScore.getItem(i - 1)).getInt("highScore")
					>= ((ParseUser) byScore.getItem(i)).getInt("highScore"));
		}
		View myRow = byScore.getView(mine, null, list);
		assertEquals("Me", cellText(myRow, R.id.text_score_name).getText().toString());
		// My own row's name is red, and another player's is black.
		assertEquals(Color.RED, cellText(myRow, R.id.text_score_name).getCurrentTextColor());
		assertEquals(String.valueOf(top + 1), cellText(myRow, R.id.text_score_num1).getText().toString());
		assertEquals(Color.BLACK, cellText(byScore.getView(others, null, list), R.id.text_score_name).getCurrentTextColor());

		// versus tab: by wins, then fewer losses
		activity.findViewById(R.id.radio_ranking_category_2).performClick();
		ListAdapter byWins = list.getAdapter();
		int otherWins = rowOf(byWins, other.getObjectId());
		assertTrue(otherWins >= 0);
		// Both have top wins, and Other's 2 losses against my 5 put Other directly above me.
		assertEquals(otherWins + 1, rowOf(byWins, me.getObjectId()));
		View winRow = byWins.getView(otherWins + 1, null, list);
		assertEquals(String.valueOf(top), cellText(winRow, R.id.text_score_num0).getText().toString());
		// num0 shows wins and num1 shows losses.
		assertEquals("5", cellText(winRow, R.id.text_score_num1).getText().toString());

		// refresh reloads
		activity.findViewById(R.id.btn_refresh).performClick();
		// Refresh clears the adapter at once, before the reload arrives.
		assertEquals(null, list.getAdapter());
		assertTrue(loaded(activity).getCount() > 1);

		// my profile: wins and losses, edit, copy ID
		activity.findViewById(R.id.btn_show_profile).performClick();
		final View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(me.getUsername(), cellText(profile, R.id.text_profile_ID).getText().toString());
		// The counts fill in after a background load, shown as wins / losses.
		Device.waitUntil(() -> cellText(profile, R.id.text_profile_versusCount).getText().toString().equals(top + " / 5"), 20000);
		Button battle = (Button) profile.findViewById(R.id.btn_profile_battle);
		// On my own profile, the battle button copies my ID instead of starting a fight.
		assertEquals("IDをコピー", battle.getText().toString());
		battle.performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(me.getUsername(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		profile.findViewById(R.id.btn_profile_edit).performClick();
		assertEquals(ActivityAddUser.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// another player's profile: no edit, the battle button opens the versus screen
		activity.findViewById(R.id.radio_ranking_category_1).performClick();
		ListAdapter again = list.getAdapter();
		again.getView(rowOf(again, other.getObjectId()), null, list).findViewById(R.id.layout_ranking).performClick();
		View otherProfile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Other", cellText(otherProfile, R.id.text_profile_name).getText().toString());
		assertEquals(top + " / 2", cellText(otherProfile, R.id.text_profile_versusCount).getText().toString());
		// Another player's profile hides the edit button.
		assertEquals(View.INVISIBLE, otherProfile.findViewById(R.id.btn_profile_edit).getVisibility());
		otherProfile.findViewById(R.id.btn_profile_battle).performClick();
		Intent versus = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityVersus.class.getName(), versus.getComponent().getClassName());
		assertEquals("Other", ((UserData) versus.getSerializableExtra("EnemyData")).getUserName());
		assertEquals("Me", ((UserData) versus.getSerializableExtra("PlayerData")).getUserName());

		activity.findViewById(R.id.btn_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versusTabChosenBeforeItsListShowsAPlayerWithoutABattleRecord() throws Exception {
		ParseUser unrecorded = Backend.signUpOnly("NoRecord");
		Backend.register("Viewer", R.id.radiobtn_color_04);

		ActivityHighScore activity = Robolectric.buildActivity(ActivityHighScore.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_score);
		// one answer at a time: the challenge list arrives, then the versus tab is chosen before
		// the versus list; should the versus list come first, both are loaded again
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// One deadline covers every retry of the outer loop.
		long end = System.currentTimeMillis() + 60000;
		ListAdapter shown = null;
		// A ParseUser in row 0 after choosing the versus tab is the case wanted; a row holding a
		// "user" pointer means the versus list had already arrived, so both tabs are reset and
		// loaded again.
		while (shown == null || !(shown.getItem(0) instanceof ParseUser)) {
			if (shown != null) {
				activity.findViewById(R.id.radio_ranking_category_1).performClick();
				activity.findViewById(R.id.btn_refresh).performClick();
			}
			// Runs one main-looper task at a time, so the loop stops right after the first list
			// arrives, before a later answer can be handled; it sleeps while the looper is idle
			// and the network is still working.
			while (list.getAdapter() == null) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				if (looper.isIdle()) {
					Thread.sleep(5);
				} else {
					looper.runOneTask();
				}
			}
			activity.findViewById(R.id.radio_ranking_category_2).performClick();
			shown = list.getAdapter();
		}
		View row = shown.getView(rowOf(shown, unrecorded.getObjectId()), null, list);
		// A player without a battle record shows 0 wins and 0 losses.
		assertEquals("0", cellText(row, R.id.text_score_num0).getText().toString());
		assertEquals("0", cellText(row, R.id.text_score_num1).getText().toString());
		row.findViewById(R.id.layout_ranking).performClick();
		View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The profile shows 0 / 0 for the same player.
		assertEquals("0 / 0", cellText(profile, R.id.text_profile_versusCount).getText().toString());
	}
}
