/*
 * Screen where the player enters a display name and picks one of eleven colors, each shown as a
 * matching portrait, then saves that profile to Parse. initView shows the registry tutorial if it
 * has not been shown yet, fills in the name and color of an existing Parse user, and keeps
 * mColorNum and the portrait in step with the radio group. The button starts onSignUp, which runs
 * the network work on a background thread. An existing user is updated in place; otherwise a new
 * user is signed up under a generated numeric username with a random password, and a Results
 * record is created and linked to it. A taken username triggers a retry under a fresh id up to a
 * limit, while other failures clear the registry flag and close the screen.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.security.SecureRandom;

import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.widget.DeepRadioGroup;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;
import jp.co.vellato.android.parseutil.ParseUtilsEx;

import org.apache.commons.lang3.RandomStringUtils;

public class ActivityAddUser extends Activity {
	private SettingManager mSettingManager;
	private ImageView mImagePortrait;
	private EditText mEditText; 
	private DeepRadioGroup mRadioGroup;
	/**
	 * Color index 1 to 11 written to the user's "color" key; it stays 1 unless a stored color or a
	 * radio selection changes it.
	 */
	private int mColorNum = 1;
	private static final int TRIAL_MAX = 5;
	/**
	 * Incremented once per onSignUp attempt and never reset here. Retries stop once it exceeds
	 * TRIAL_MAX, so at most six attempts are made: the sixth sees 6 > 5 and gives up.
	 */
	private int mTrialNum = 0;
	private GuiHelper mGuiHelper;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user);
		mGuiHelper = new GuiHelper(this);
		mSettingManager = SettingManager.getInstance(this);
		initView();
	}
	
	private void initView () {
		if (!mSettingManager.isDisplayedDialog(SettingManager.TUTORIAL_REGISTRY)) {
			DialogDetail.showTutorialDialog(SettingManager.TUTORIAL_REGISTRY, ActivityAddUser.this, mSettingManager);
		}
		mImagePortrait = (ImageView)findViewById(R.id.image_portrait);
		mEditText = (EditText)findViewById(R.id.edittext_add_user);
		mRadioGroup = (DeepRadioGroup)findViewById(R.id.radiogroup_color);
		//ユーザー情報が存在したときは表示を書き換え
		if(ParseUtilsEx.isAvailableUser(ParseUser.getCurrentUser())) {
			mEditText.setText(ParseUser.getCurrentUser().getString("displayName"));
			// A stored color outside 1 to 11 leaves the radio group and portrait as the layout set
			// them, with mColorNum still 1.
			switch (ParseUser.getCurrentUser().getInt("color")) {
			case 1:
				mRadioGroup.check(R.id.radiobtn_color_01);
				mImagePortrait.setImageResource(R.drawable.char_portrait_01);
				mColorNum = 1;
				break;
			case 2:
				mRadioGroup.check(R.id.radiobtn_color_02);
				mImagePortrait.setImageResource(R.drawable.char_portrait_02);
				mColorNum = 2;
				break;
			case 3:
				mRadioGroup.check(R.id.radiobtn_color_03);
				mImagePortrait.setImageResource(R.drawable.char_portrait_03);
				mColorNum = 3;
				break;
			case 4:
				mRadioGroup.check(R.id.radiobtn_color_04);
				mImagePortrait.setImageResource(R.drawable.char_portrait_04);
				mColorNum = 4;
				break;
			case 5:
				mRadioGroup.check(R.id.radiobtn_color_05);
				mImagePortrait.setImageResource(R.drawable.char_portrait_05);
				mColorNum = 5;
				break;
			case 6:
				mRadioGroup.check(R.id.radiobtn_color_06);
				mImagePortrait.setImageResource(R.drawable.char_portrait_06);
				mColorNum = 6;
				break;
			case 7:
				mRadioGroup.check(R.id.radiobtn_color_07);
				mImagePortrait.setImageResource(R.drawable.char_portrait_07);
				mColorNum = 7;
				break;
			case 8:
				mRadioGroup.check(R.id.radiobtn_color_08);
				mImagePortrait.setImageResource(R.drawable.char_portrait_08);
				mColorNum = 8;
				break;
			case 9:
				mRadioGroup.check(R.id.radiobtn_color_09);
				mImagePortrait.setImageResource(R.drawable.char_portrait_09);
				mColorNum = 9;
				break;
			case 10:
				mRadioGroup.check(R.id.radiobtn_color_10);
				mImagePortrait.setImageResource(R.drawable.char_portrait_10);
				mColorNum = 10;
				break;
			case 11:
				mRadioGroup.check(R.id.radiobtn_color_11);
				mImagePortrait.setImageResource(R.drawable.char_portrait_11);
				mColorNum = 11;
				break;
			default:
				break;
			}
		}
		
		// Uses the same id-to-portrait-to-number mapping as the prefill switch above, so a user
		// choice and a loaded color produce the same state.
		mRadioGroup.setOnCheckedChangeListener(new DeepRadioGroup.OnCheckedChangeListener () {
			@Override
			public void onCheckedChanged(DeepRadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobtn_color_01:
					mImagePortrait.setImageResource(R.drawable.char_portrait_01);
					mColorNum = 1;
					break;
				case R.id.radiobtn_color_02:
					mImagePortrait.setImageResource(R.drawable.char_portrait_02);
					mColorNum = 2;
					break;
				case R.id.radiobtn_color_03:
					mImagePortrait.setImageResource(R.drawable.char_portrait_03);
					mColorNum = 3;
					break;
				case R.id.radiobtn_color_04:
					mImagePortrait.setImageResource(R.drawable.char_portrait_04);
					mColorNum = 4;
					break;
				case R.id.radiobtn_color_05:
					mImagePortrait.setImageResource(R.drawable.char_portrait_05);
					mColorNum = 5;
					break;
				case R.id.radiobtn_color_06:
					mImagePortrait.setImageResource(R.drawable.char_portrait_06);
					mColorNum = 6;
					break;
				case R.id.radiobtn_color_07:
					mImagePortrait.setImageResource(R.drawable.char_portrait_07);
					mColorNum = 7;
					break;
				case R.id.radiobtn_color_08:
					mImagePortrait.setImageResource(R.drawable.char_portrait_08);
					mColorNum = 8;
					break;
				case R.id.radiobtn_color_09:
					mImagePortrait.setImageResource(R.drawable.char_portrait_09);
					mColorNum = 9;
					break;
				case R.id.radiobtn_color_10:
					mImagePortrait.setImageResource(R.drawable.char_portrait_10);
					mColorNum = 10;
					break;
				case R.id.radiobtn_color_11:
					mImagePortrait.setImageResource(R.drawable.char_portrait_11);
					mColorNum = 11;
					break;
				default:
					break;
				}
			}
		});
		
		findViewById(R.id.btn_add_user).setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; a name made only of spaces is accepted.
				if (!mEditText.getText().toString().equals("")) {
					onSignUp();
				} else {
					mEditText.setError(Html.fromHtml("<font color='black'>名前が入力されていません</font>"));
				}
			}
		});
	}
	
	private void onSignUp () {
		// Created and shown on the UI thread before the worker starts, and made non-cancelable so
		// it stays up until a result path dismisses it.
		final Dialog dialog = mGuiHelper.createProgressDialog("保存中…");
		dialog.show();
		dialog.setCancelable(false);

		// Parse save and signUp are blocking calls, so they run on this worker thread instead of
		// the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTrialNum++;
				// printable ASCII password from a cryptographically secure source
				final String password = RandomStringUtils.random(10, 32, 127, false, false, null, new SecureRandom());
				final String username;
				// A stored id is reused as the username; otherwise the id is one digit from 1 to 9
				// plus seven random digits, giving an eight-digit value from 10000000 to 99999999
				// that always fits the Integer.parseInt call below.
				if (mSettingManager.getMyUserID() != 0) {
					username = String.valueOf(mSettingManager.getMyUserID());
				} else {
					username = RandomStringUtils.random(1, "123456789") + RandomStringUtils.randomNumeric(7);
				}
				final String displayName = mEditText.getText().toString();
				// The id is saved before the network call; the username-taken branch sets it back
				// to 0 so the next attempt generates a new one.
				mSettingManager.setMyUserID(Integer.parseInt(username));
				try {
					// The update path changes only displayName and color; the username, password
					// and skillName stay as they are.
					if(ParseUtilsEx.isAvailableUser(ParseUser.getCurrentUser())) {
						//ユーザー情報が存在したときは上書き
						ParseUser user = ParseUser.getCurrentUser();
						user.put("displayName", displayName);
						user.put("color", mColorNum);
						//アップロード
						user.save();
						mGuiHelper.raiseToast("ユーザ情報を保存しました。");
						dialog.dismiss();
						finish();
					} else {
						ParseUser user = new ParseUser();
						user.setUsername(username);
						user.setPassword(password);
						user.put("displayName", displayName);
						user.put("color", mColorNum);
						if (mSettingManager.getLastSkillWord().equals("")) {
							user.put("skillName", "パンチ");
						} else {
							user.put("skillName", mSettingManager.getLastSkillWord());
						}

						// The user must exist on the server before the Results object can point to
						// it, so sign-up comes first, and the user is saved again afterwards to
						// store the link back to that record.
						user.signUp();


						ParseObject battleResult =new ParseObject("Results");
						battleResult.put("winCount", 0);
						battleResult.put("loseCount", 0);
						// A new player starts with zero wins and losses and 1500 battle points.
						battleResult.put("battlePoint", 1500);
						battleResult.put("user", user);
						battleResult.save();

						user.put("battleResult", battleResult);

						user.save();
						mGuiHelper.raiseToast("ユーザ登録しました");
						// The registry flag is set only after sign-up and both saves have
						// succeeded.
						mSettingManager.setRegistry(true);
						dialog.dismiss();
						startTitle();
					}
				} catch (ParseException e) {
					dialog.dismiss();
					Logger.e(e.getMessage());
					// Only a taken username is retried; every other Parse error clears the
					// registry flag and closes the screen.
					if (e.getCode() == ParseException.USERNAME_TAKEN) {
						mSettingManager.setMyUserID(0);
						if (mTrialNum > TRIAL_MAX) {
							mSettingManager.setRegistry(false);
							mGuiHelper.raiseToast("登録に失敗しました。しばらくしてからやり直してください。\n" + e.getCode() + " " + e.getMessage());
							startTitle();
						} else {
							// The retry is posted to the UI thread because onSignUp creates and
							// shows a dialog.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									onSignUp();
								} 
							});
						}
					} else {
						mSettingManager.setRegistry(false);
						mGuiHelper.raiseToast("登録に失敗しました。しばらくしてからやり直してください。\n" + e.getCode() + " " + e.getMessage());
						startTitle();
					}
					e.printStackTrace();
				}
			} 
		}).start();
	}
	
	/**
	 * Leaves this screen by finishing the activity; both the success and failure paths use it.
	 */
	private void startTitle () {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
