/*
 * Lists the battles in which the signed-in Parse user was the defender, newest first, and lets
 * each entry be reopened as a result dialog or a replay. onCreate gets the settings manager and
 * GUI helper, then initView wires the buttons and list, then loadParseData runs the query. A
 * successful query fills the list through LogAdapter. The refresh button reruns the same query,
 * clearing the list and showing the progress view each time.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.model.UserData;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;

/**
 * バトルログのリスト表示
 */
public class ActivityBattleLog extends Activity {

	/* ユーザーデータ変数 */
	private SettingManager mSettingManager;
	/**
	 * Used here only to show the toast when fetching the log fails.
	 */
	private GuiHelper mGuiHelper;

	/* インスタンス変数 */
	private ListView mListView; // バトルログリスト

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, whose findViewById calls need this layout inflated.
		setContentView(R.layout.activity_battle_log);

		mSettingManager = SettingManager.getInstance(this);
		mGuiHelper = new GuiHelper(this);

		// initView has to run first because loadParseData dereferences mListView.
		initView();
		loadParseData(); // バトルログ取得
	}

	/**
	 * 解析用コード
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees when this screen starts and stops
		// being visible.
		EasyTracker.getInstance().activityStart(this);
	}

	/**
	 * 解析用コード
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * UI初期化
	 */
	private void initView() {
		/* ダイアログ */
		// 初回起動ダイアログ表示
		if (!mSettingManager.isDisplayedDialog(SettingManager.TUTORIAL_RESULT))
			DialogDetail.showTutorialDialog(SettingManager.TUTORIAL_RESULT, this, mSettingManager);

		mListView = (ListView) findViewById(R.id.list_log);

		/* 各種ボタンの動作設定 */
		findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the whole list rather than appending, since loadParseData first detaches
				// the current adapter.
				loadParseData();
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_show_profile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the profile of the signed-in user, the same user the log is filtered by as
				// defender.
				DialogDetail.showProfileDialog(ParseUser.getCurrentUser(), ActivityBattleLog.this,
						mSettingManager);
			}
		});

	}

	/**
	 * Parseからバトルログを取得する
	 */
	private void loadParseData() {
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("FightData");
		// Detaching the adapter empties the list so old rows are not shown while the progress view
		// is up.
		mListView.setAdapter(null);
		findViewById(R.id.progress_log).setVisibility(View.VISIBLE);

		// At most 30 records are returned, and the descending createdAt order makes them the
		// latest ones.
		query.setLimit(30);
		query.whereEqualTo("defender", ParseUser.getCurrentUser());
		query.orderByDescending("createdAt");
		// Tries the network first and falls back to cached results if the network request fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Fetches the challenger user with each record so getView can read its displayName and
		// color directly.
		query.include("challenger");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> parseObjects, ParseException e) {
				if (e == null) {
					Logger.d("getTask succeed");
					if (ActivityBattleLog.this != null) {
						mListView.setAdapter(new LogAdapter(ActivityBattleLog.this, parseObjects));
						// Reached only on success, so a failed fetch leaves this setting
						// untouched.
						mSettingManager.setShowLogDate();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								findViewById(R.id.progress_log).setVisibility(View.GONE);
							}
						});
					}
				} else {
					// The progress view is hidden on both the success and failure paths, so the
					// spinner never stays up after a finished request.
					mGuiHelper.raiseToast("データの取得に失敗しました");
					Logger.d(e.getMessage());
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							findViewById(R.id.progress_log).setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	/**
	 * ArrayAdapterの実装
	 */
	private class LogAdapter extends ArrayAdapter<ParseObject> {

		private LayoutInflater mInflater;

		public LogAdapter(Context context, List<ParseObject> objects) {
			// Resource id 0 is passed because getView inflates cell_log itself instead of relying
			// on ArrayAdapter's default view.
			super(context, 0, objects);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// クリックの無効化
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows themselves are not selectable; interaction happens only through the two buttons
			// inside each row.
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ParseObject obj = getItem(position);
			ViewHolder holder;

			// A recycled row reuses its ViewHolder from the tag, avoiding repeated findViewById
			// lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_log, null);
				holder = new ViewHolder();
				holder.textViewDate = (TextView) convertView.findViewById(R.id.text_log_date);
				holder.textViewName = (TextView) convertView.findViewById(R.id.text_log_enemyName);
				holder.imageViewPort = (ImageView) convertView.findViewById(R.id.image_log_enemy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// ユーザーデータ
			final ParseUser user = obj.getParseUser("challenger");

			// 挑戦日時のセット
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
			// The creation date is shown as year/month/day with zero-padded month and day.
			holder.textViewDate.setText(sdf.format(obj.getCreatedAt()));

			holder.textViewName.setText(user.getString("displayName"));

			// Values 1 to 11 each select one portrait; any other value sets no image, so the view
			// keeps whatever image it already had, including one from a recycled row.
			int color = user.getInt("color"); // 色
			// Viewにデータをセット

			switch (color) {
			case 1:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_01);
				break;
			case 2:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_02);
				break;
			case 3:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_03);
				break;
			case 4:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_04);
				break;
			case 5:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_05);
				break;
			case 6:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_06);
				break;
			case 7:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_07);
				break;
			case 8:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_08);
				break;
			case 9:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_09);
				break;
			case 10:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_10);
				break;
			case 11:
				holder.imageViewPort.setImageResource(R.drawable.char_portrait_11);
				break;

			default:
				break;
			}
			
			/* ボタンの設定 */
			
			// 戦闘結果の表示
			convertView.findViewById(R.id.btn_log_showResult).setOnClickListener(
					new View.OnClickListener() {
						// The listeners are reattached on every getView call because a recycled
						// row must act on its new record and user, not those captured earlier.
						@Override
						public void onClick(View v) {
							DialogDetail.showResultDialog(obj, user, ActivityBattleLog.this);
						}
					});

			// 戦闘画面の表示
			convertView.findViewById(R.id.btn_log_showBattle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ActivityBattleLog.this, ActivityMain.class);
							// The challenger becomes the enemy with its own skill word, and the
							// signed-in user becomes the player with the defender's skill word
							// from the same record.
							intent.putExtra("EnemyData", new UserData(user, obj
									.getString("skillWord_cha")));
							intent.putExtra("PlayerData", new UserData(ParseUser.getCurrentUser(),
									obj.getString("skillWord_def")));
							// Opens ActivityMain in watch mode to replay this battle, with both
							// fighters set from the record.
							intent.putExtra("WatchMode", true);
							startActivity(intent);
						}
					});

			return convertView;
		}

		private class ViewHolder {
			TextView textViewDate;
			TextView textViewName;
			ImageView imageViewPort;
		}

	}

	@Override
	protected void onResume() {
		// Adds nothing beyond the base implementation.
		super.onResume();
	}

}
