package jp.co.vellato.android.hissatsu;

import android.widget.EditText;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Players on the real Parse backend (server/start), registered through the game's own
 * registration screen.
 */
final class Backend {

	private Backend() {
	}

	/** A new install: no signed-in player and no stored settings. */
	static void newInstall() {
		if (ParseUser.getCurrentUser() != null) {
			ParseUser.logOut();
		}
		Device.freshInstall();
	}

	/** A registration that stopped after sign-up, on a new install: signed in, with no battle record. */
	static ParseUser signUpOnly(String name) throws ParseException {
		newInstall();
		ParseUser user = new ParseUser();
		// The name is numeric, from 90000000 to 99999998: Math.random()*9999999 truncates to at
		// most 9999998.
		user.setUsername(String.valueOf(90000000 + (int) (Math.random() * 9999999)));
		user.setPassword("password");
		user.put("displayName", name);
		user.put("color", 1);
		user.put("skillName", "パンチ");
		// Signs up directly, without the registration screen, so this user gets no battleResult.
		user.signUp();
		return user;
	}

	/** Registers a new player with ActivityAddUser on a new install and returns it signed in. */
	static ParseUser register(String name, int colorButtonId) throws InterruptedException {
		newInstall();
		ActivityController<ActivityAddUser> controller = Robolectric.buildActivity(ActivityAddUser.class).setup();
		final ActivityAddUser activity = controller.get();
		((EditText) activity.findViewById(R.id.edittext_add_user)).setText(name);
		activity.findViewById(colorButtonId).performClick();
		activity.findViewById(R.id.btn_add_user).performClick();
		// ActivityAddUser finishes once registration is done. 30 s allows for the backend round
		// trips.
		Device.waitUntil(activity::isFinishing, 30000);
		// Torn down before returning; the current user stays signed in.
		controller.pause().stop().destroy();
		return ParseUser.getCurrentUser();
	}
}
