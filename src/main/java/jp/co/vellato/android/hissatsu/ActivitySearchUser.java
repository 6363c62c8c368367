/*
 * Finds an opponent for a versus match and hands both players to ActivityVersus. The random button
 * searches all other users, while the friend button opens an ID dialog and searchParse can also
 * filter by a numeric ID. After a match is found, the current user's battleResult is fetched
 * again, both users are wrapped in UserData, and a confirmation dialog is shown; closing it starts
 * the match and finishes this screen. The versus tutorial is shown on the first visit.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.model.UserData;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;

public class ActivitySearchUser extends Activity implements OnClickListener {

	private GuiHelper mGuiHelper;
	private SettingManager mSettingManager;

	private UserData mPlayerData;
	private UserData mEnemyData;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		mGuiHelper = new GuiHelper(this);
		mSettingManager = SettingManager.getInstance(this);

		initView();
	}

	private void initView() {

		if (!mSettingManager.isDisplayedDialog(SettingManager.TUTORIAL_VERSUS)) {
			DialogDetail.showTutorialDialog(SettingManager.TUTORIAL_VERSUS, this, mSettingManager);
		}

		findViewById(R.id.btn_Random).setOnClickListener(this);
		findViewById(R.id.btn_friend).setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		// ランダム
		case R.id.btn_Random:
			searchParse(-1);
			break;

		// お友達指定
		case R.id.btn_friend:
			DialogDetail.showSearchIdDialog(this);

			break;
		default:
			break;
		}
	}

	/**
	 * An argument of -1 means no ID filter; any other value is matched as text against the
	 * username field.
	 */
	public void searchParse(final int username) {
		final Dialog dialog = mGuiHelper.createProgressDialog("検索中…");
		final ParseQuery<ParseUser> query = ParseUser.getQuery();
		if (username != -1) {
			query.whereEqualTo("username", String.valueOf(username));
		}
		query.include("battleResult");
		// Excludes the current player, so a player can never be matched against themselves.
		query.whereNotEqualTo("objectId", ParseUser.getCurrentUser().getObjectId());
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Requests a very large limit so the random pick can draw from as many users as the server
		// will return.
		query.setLimit(1000000);
		dialog.setCancelable(false);
		dialog.show();
		query.findInBackground(new FindCallback<ParseUser>() {
			@Override
			public void done(final List<ParseUser> results, final ParseException e) {
				if (e == null) {
					Logger.d("getTask succeed");
					if (results.size() == 0) {
						dialog.dismiss();
						Logger.d("not found");
						if (username != -1) {
							Toast.makeText(ActivitySearchUser.this, "指定されたIDのユーザは見つかりませんでした。", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ActivitySearchUser.this, "対戦相手が見つかりませんでした。", Toast.LENGTH_SHORT).show();
						}
					} else if (results.size() == 1) {
						Logger.d("1 user");
						// The player's battle record is fetched again before setData so that the
						// player's UserData is built from the latest record.
						final ParseObject obj = ParseUser.getCurrentUser().getParseObject("battleResult");
						obj.fetchInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(final ParseObject result, final ParseException e) {
								dialog.dismiss();
								if (e == null) {
									setData(results.get(0));
								} else {
									mGuiHelper.raiseToast("ユーザデータの取得に失敗しました");
								}
							}
						});
					} else {
						final ParseObject obj = ParseUser.getCurrentUser().getParseObject("battleResult");
						obj.fetchInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(final ParseObject result, final ParseException e) {
								dialog.dismiss();
								if (e == null) {
									// Math.random() is in [0, 1), so the truncated product is
									// always a valid index; for example, with 3 results, 0.72 * 3
									// = 2.16 gives index 2.
									final int num = (int) (Math.random() * results.size());
									Logger.d("random user:" + num);
									setData(results.get(num));
								} else {
									mGuiHelper.raiseToast("ユーザデータの取得に失敗しました");
								}
							}
						});

					}
				} else {
					dialog.dismiss();
					Logger.d(e.getMessage());
					e.printStackTrace();
					mGuiHelper.raiseToast("getTask Failed");
				}
			}
		});
	}

	private void setData(final ParseUser parseUser) {
		// EnemDataの作成
		mEnemyData = new UserData(parseUser);
		// Player自身のデータを取得
		mPlayerData = new UserData(ParseUser.getCurrentUser());

		final Dialog dialog = mGuiHelper.createAlertDialogWithSingleButton("info", "対戦相手が見つかりました！");
		dialog.setCancelable(false);
		dialog.show();
		// The next screen starts only after the player dismisses the dialog, with both players
		// passed as intent extras.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				final Intent intent = new Intent(ActivitySearchUser.this, ActivityVersus.class);
				intent.putExtra("EnemyData", mEnemyData);
				intent.putExtra("PlayerData", mPlayerData);
				startActivity(intent);

				// Finishing here means going back from the match does not return to the search
				// screen.
				finish();
			}
		});
	}
}
