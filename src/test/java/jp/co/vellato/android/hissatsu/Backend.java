package jp.co.vellato.android.hissatsu;

import android.widget.EditText;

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

	/** Registers a new player with ActivityAddUser on a new install and returns it signed in. */
	static ParseUser register(String name, int colorButtonId) throws InterruptedException {
		newInstall();
		ActivityController<ActivityAddUser> controller = Robolectric.buildActivity(ActivityAddUser.class).setup();
		final ActivityAddUser activity = controller.get();
		((EditText) activity.findViewById(R.id.edittext_add_user)).setText(name);
		activity.findViewById(colorButtonId).performClick();
		activity.findViewById(R.id.btn_add_user).performClick();
		Device.waitUntil(activity::isFinishing, 30000);
		controller.pause().stop().destroy();
		return ParseUser.getCurrentUser();
	}
}
