/*
 * Drives ActivityAddUser under Robolectric and checks both the screen and the records the Parse
 * backend holds afterwards. Each test first prepares the backend with a Backend helper, either as
 * a blank install or with a player already registered. It then fills the form, clicks the button
 * and polls with Device.waitUntil before it queries ParseUser and the Results class directly. The
 * tests share no fields. The order inside each test matters, because the checks on stored data
 * only hold once the save has finished.
 */
package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registration and profile edit (ActivityAddUser) against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Test
	public void registersAPlayerWithAResultsRow() throws Exception {
		// Starts with no current user, so the screen is expected to open for a new registration
		// and show its tutorial dialog, identified by its title text.
		Backend.newInstall();
		ActivityController<ActivityAddUser> controller = Robolectric.buildActivity(ActivityAddUser.class).setup();
		final ActivityAddUser activity = controller.get();
		assertEquals("オンライン登録", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tutorial_title)).getText().toString());

		// an empty name is refused on the field
		EditText name = (EditText) activity.findViewById(R.id.edittext_add_user);
		// Clicking with the name field still empty must put an error on the field and leave
		// ParseUser with no current user, so nothing reached the backend.
		activity.findViewById(R.id.btn_add_user).performClick();
		assertNotNull(name.getError());
		assertEquals(null, ParseUser.getCurrentUser());

		// picking a colour checks only that button and changes the portrait
		activity.findViewById(R.id.radiobtn_color_03).performClick();
		// Two clicks in a row check that choosing a second colour unchecks the first, as in a
		// radio group.
		activity.findViewById(R.id.radiobtn_color_08).performClick();
		assertTrue(((RadioButton) activity.findViewById(R.id.radiobtn_color_08)).isChecked());
		assertTrue(!((RadioButton) activity.findViewById(R.id.radiobtn_color_03)).isChecked());
		// Device.imageOf returns the drawable resource a view shows, so the portrait is compared
		// by resource id rather than by pixels.
		assertEquals(R.drawable.char_portrait_08,
				Device.imageOf(activity.findViewById(R.id.image_portrait)));

		name.setText("Taro");
		activity.findViewById(R.id.btn_add_user).performClick();
		// The save is awaited by polling isFinishing for up to 30000 ms; the checks below assume
		// that a finishing activity means the backend write is done.
		Device.waitUntil(activity::isFinishing, 30000);

		SettingManager settings = SettingManager.getInstance(activity);
		assertTrue(settings.isRegistried());
		ParseUser user = ParseUser.getCurrentUser();
		// The generated username is an eight-digit number with no leading zero, from 10000000 to
		// 99999999, and the same number is kept locally as the player id.
		assertTrue(user.getUsername().matches("[1-9][0-9]{7}"));
		assertEquals(Integer.parseInt(user.getUsername()), settings.getMyUserID());
		// include("battleResult") loads the pointed-to results object in the same query, so its
		// counters can be read without fetching it again.
		ParseUser stored = ParseUser.getQuery().include("battleResult").get(user.getObjectId());
		assertEquals("Taro", stored.getString("displayName"));
		assertEquals(8, stored.getInt("color"));
		assertEquals("パンチ", stored.getString("skillName"));
		ParseObject result = stored.getParseObject("battleResult");
		assertEquals(0, result.getInt("winCount"));
		assertEquals(0, result.getInt("loseCount"));
		// A new player starts at 0 wins, 0 losses and 1500 battle points.
		assertEquals(1500, result.getInt("battlePoint"));
		// Reading the Results row by the same object id confirms that it exists as its own object
		// and points back to the user, a link in both directions.
		ParseObject row = new ParseQuery<ParseObject>("Results").get(result.getObjectId());
		assertEquals(user.getObjectId(), row.getParseUser("user").getObjectId());
	}

	@Test
	public void aRegisteredPlayerEditsNameAndColour() throws Exception {
		// Backend.register creates a player and logs it in, so the activity opens in edit mode
		// with the stored name and colour already filled in.
		ParseUser user = Backend.register("Jiro", R.id.radiobtn_color_05);
		ActivityController<ActivityAddUser> controller = Robolectric.buildActivity(ActivityAddUser.class).setup();
		final ActivityAddUser activity = controller.get();
		EditText name = (EditText) activity.findViewById(R.id.edittext_add_user);
		assertEquals("Jiro", name.getText().toString());
		assertTrue(((RadioButton) activity.findViewById(R.id.radiobtn_color_05)).isChecked());

		name.setText("Saburo");
		activity.findViewById(R.id.radiobtn_color_11).performClick();
		activity.findViewById(R.id.btn_add_user).performClick();
		Device.waitUntil(activity::isFinishing, 30000);
		// The username must survive the edit: only the display name and the colour change.
		ParseUser stored = ParseUser.getQuery().get(user.getObjectId());
		assertEquals("Saburo", stored.getString("displayName"));
		assertEquals(11, stored.getInt("color"));
		assertEquals(user.getUsername(), stored.getUsername());
	}

	@Test
	public void aTakenUsernameIsRetriedWithANewOne() throws Exception {
		// Registers a player so that its username is taken on the backend, then resets to a new
		// install so the next registration behaves like a new device.
		String taken = Backend.register("Hanako", R.id.radiobtn_color_02).getUsername();
		Backend.newInstall();
		ActivityController<ActivityAddUser> controller = Robolectric.buildActivity(ActivityAddUser.class).setup();
		final ActivityAddUser activity = controller.get();
		SettingManager settings = SettingManager.getInstance(activity);
		// the stored id is used first: it is taken, so a fresh one is drawn
		settings.setMyUserID(Integer.parseInt(taken));
		((EditText) activity.findViewById(R.id.edittext_add_user)).setText("Natsuko");
		activity.findViewById(R.id.btn_add_user).performClick();
		// Waits for both the current user and the local registered flag rather than for
		// isFinishing.
		Device.waitUntil(() -> ParseUser.getCurrentUser() != null && settings.isRegistried(), 30000);
		assertTrue(!taken.equals(ParseUser.getCurrentUser().getUsername()));
		// The stored player id is replaced by the newly drawn number, so the local id and the
		// backend username agree again.
		assertEquals(Integer.parseInt(ParseUser.getCurrentUser().getUsername()), settings.getMyUserID());
	}
}
