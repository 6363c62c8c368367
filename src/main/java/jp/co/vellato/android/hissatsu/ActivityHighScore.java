/*
 * Shows two leaderboards read from Parse: a challenge ranking of users by high score and a versus
 * ranking of "Results" records by wins, then losses. On creation it first saves the local high
 * score and last skill word to the current user, and only when that save finishes, whether or not
 * it failed, does it load both rankings; the refresh button reloads them. The two queries run side
 * by side and fill mScoreList and mVersusList, while mMode, set by the radio group, decides which
 * list fills the single ListView and which callback may hide the progress indicator. Both adapters
 * fill the same cell layout through one ViewHolder, draw ranks 1 to 5 as images and higher ranks
 * as text, colour the current user's name red, and open a profile dialog when a row is tapped.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;

public class ActivityHighScore extends Activity {
	private static final int MODE_CHARANGE = 1;
	private static final int MODE_VERSUS = 2;
	/**
	 * Null before the first load and while a reload is running; kept after a load so switching
	 * tabs can rebind without querying again.
	 */
	private List<ParseUser> mScoreList;
	private List<ParseObject> mVersusList;
	private SettingManager mSettingManager;
	private GuiHelper mGuiHelper;
	private ListView mListView;

	/**
	 * Read by both query callbacks to decide whether to bind their results, and by
	 * ScoreAdapterSingle.getView to choose which score columns to show.
	 */
	private int mMode = MODE_CHARANGE;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_score);

		mSettingManager = SettingManager.getInstance(this);
		mGuiHelper = new GuiHelper(this);

		// Must run before sendMyData, whose save callback calls loadParseData, and loadParseData
		// uses mListView.
		initView();

		sendMyData();
	};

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

	private void initView() {
		mListView = (ListView) findViewById(R.id.list_score);
		// ListViewのカテゴリ選択
		final RadioGroup group = (RadioGroup) findViewById(R.id.group_ranking);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// Rebinds from the stored list only if that ranking has already arrived; the
				// progress indicator is hidden in both cases.
				switch (checkedId) {
				case R.id.radio_ranking_category_1:
					mMode = MODE_CHARANGE;
					if (mScoreList != null) {
						mListView.setAdapter(new ScoreAdapterSingle(ActivityHighScore.this, mScoreList));
					}
					findViewById(R.id.progress_ranking).setVisibility(View.GONE);
					break;
				case R.id.radio_ranking_category_2:
					mMode = MODE_VERSUS;
					if (mVersusList != null) {
						mListView.setAdapter(new ScoreAdapterVersus(ActivityHighScore.this, mVersusList));
					}
					findViewById(R.id.progress_ranking).setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});

		findViewById(R.id.btn_refresh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				loadParseData();
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		findViewById(R.id.btn_show_profile)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						final ParseUser me = ParseUser.getCurrentUser();
						DialogDetail.showProfileDialog(me, ActivityHighScore.this, mSettingManager);
					}
				});
	}

	/**
	 * highScore is always written, but skillName only when the stored last skill word is
	 * non-empty, so an empty word keeps whatever skill name the server already holds.
	 */
	private void sendMyData() {
		final ParseUser user = ParseUser.getCurrentUser();
		user.put("highScore", mSettingManager.getMyHighScore());
		if (!mSettingManager.getLastSkillWord().equals("")) {
			user.put("skillName", mSettingManager.getLastSkillWord());
		}

		// Not cancelable, so the screen stays blocked until the save callback dismisses it.
		final Dialog dialog = mGuiHelper.createProgressDialog("マイデータの更新中…");
		dialog.setCancelable(false);
		dialog.show();
		user.saveInBackground(new SaveCallback() {

			@Override
			public void done(final ParseException e) {
				dialog.dismiss();
				if (e != null) {
					mGuiHelper.raiseToast("マイデータの更新に失敗しました。\n" + e.getMessage());
					Logger.d(e.getMessage());
				}
				// The ranking is loaded even when the save failed, in which case it may not yet
				// include this device's latest score.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadParseData();
					}
				});
			}
		});

	}


	/**
	 * Clears the list and both stored results first, so a tab switch during the reload has no
	 * stale data to show, and then starts two independent queries, each of which writes only its
	 * own list.
	 */
	private void loadParseData() {
		final ParseQuery<ParseUser> query = ParseUser.getQuery();

		mListView.setAdapter(null);
		mScoreList = null;
		mVersusList = null;
		findViewById(R.id.progress_ranking).setVisibility(View.VISIBLE);

		// Ranks therefore never go beyond 100 in the challenge list.
		query.setLimit(100); // limit to 100 results
		query.orderByDescending("highScore");
		// Reads from the network and falls back to Parse's local cache when the network request
		// fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Loads each user's battleResult in the same query, so the versus branch of
		// ScoreAdapterSingle can read win and loss counts without a separate fetch.
		query.include("battleResult");
		query.findInBackground(new FindCallback<ParseUser>() {
			@Override
			public void done(final List<ParseUser> results, final ParseException e) {
				if (e == null) {
					Logger.d("getTask succeed");
					if (ActivityHighScore.this != null) {
						mScoreList = results; // データの保存
						if (mMode == MODE_CHARANGE) {
							mListView.setAdapter(new ScoreAdapterSingle(ActivityHighScore.this, results));
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									findViewById(R.id.progress_ranking).setVisibility(View.GONE);
								}
							});
						}
					}
				} else {
					Logger.d(e.getMessage());
					e.printStackTrace();
					// On failure mScoreList stays null, so switching to this tab later finds
					// nothing to rebind until the next refresh.
					mGuiHelper.raiseToast("挑戦モードランキングの取得に失敗しました。\n" + e.getMessage());
					if (mMode == MODE_CHARANGE) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								findViewById(R.id.progress_ranking).setVisibility(View.GONE);
							}
						});
					}
				}
			}
		});


		// 別クラス
		final ParseQuery<ParseObject> query2 = new ParseQuery<ParseObject>("Results");
		query2.setLimit(100); // limit to 100 results
		query2.orderByDescending("winCount");
		query2.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Both includes bring the user and that user's battle record with each result, so
		// ScoreAdapterVersus can read displayName and objectId without a fetch.
		query2.include("user");
		query2.include("user.battleResult");
		query2.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(final List<ParseObject> results, final ParseException e) {
				if (e == null) {
					Logger.d("getTask succeed");
					if (ActivityHighScore.this != null) {
						// The server only orders by winCount, so the list is sorted again here to
						// break ties on losses before the row position becomes the rank.
						Collections.sort(results, new VersusRankingComparator());

						mVersusList = results; // データの保存
						if (mMode == MODE_VERSUS) {
							mListView.setAdapter(new ScoreAdapterVersus(ActivityHighScore.this, results));
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									findViewById(R.id.progress_ranking).setVisibility(View.GONE);
								}
							});
						}
					}
				} else {
					Logger.d(e.getMessage());
					e.printStackTrace();
					mGuiHelper.raiseToast("対戦モードランキングの取得に失敗しました。\n" + e.getMessage());
					if (mMode == MODE_VERSUS) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								findViewById(R.id.progress_ranking).setVisibility(View.GONE);
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Orders by more wins first and, on equal wins, fewer losses first. Example: A with 5 wins and
	 * 2 losses against B with 5 wins and 1 loss gives comp 0 and comp2 = 1 - 2 = -1, so ret is 1
	 * and A is placed after B.
	 */
	public class VersusRankingComparator implements Comparator<ParseObject> {

		@Override
		public int compare(final ParseObject obj1, final ParseObject obj2) {
			final int comp = obj2.getInt("winCount") - obj1.getInt("winCount");
			int ret;
			if (comp > 0) {
				ret = 1;
			} else if (comp < 0) {
				ret = -1;
			} else {
				final int comp2 = obj2.getInt("loseCount") - obj1.getInt("loseCount");
				if (comp2 < 0) {
					ret = 1;
				} else if (comp2 > 0) {
					ret = -1;
				} else {
					ret = 0;
				}
			}
			return ret;
		}
	}

	/**
	 * Rows are ParseUser objects already in descending highScore order, so each row's position
	 * gives its rank.
	 */
	private class ScoreAdapterSingle extends ArrayAdapter<ParseUser> {

		private LayoutInflater mInflater;

		public ScoreAdapterSingle(final Context context, final List<ParseUser> results) {
			super(context, 0, results);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Rows are not selectable as list items; taps are handled by the click listener on the
		 * row's inner layout instead.
		 */
		@Override
		public boolean isEnabled(final int position) {
			return false;
		}

		@Override
		public View getView(final int position, View reusedView, final ViewGroup parent) {

			final ParseUser parseUser = getItem(position);
			ViewHolder holder;
			// A new cell is inflated only when there is no recycled one; otherwise its views come
			// from the holder stored in its tag.
			if (reusedView == null) {
				reusedView = mInflater.inflate(R.layout.cell_score, null);
				holder = new ViewHolder();

				holder.textViewRank = (TextView) reusedView.findViewById(R.id.text_score_rank);
				holder.textViewName = (TextView) reusedView.findViewById(R.id.text_score_name);
				holder.textViewScore0 = (TextView) reusedView.findViewById(R.id.text_score_num0);
				holder.textViewScore1 = (TextView) reusedView.findViewById(R.id.text_score_num1);
				holder.textViewUnit0 = (TextView) reusedView.findViewById(R.id.text_score_unit0);
				holder.textViewUnit1 = (TextView) reusedView.findViewById(R.id.text_score_unit1);
				holder.imageViewRank = (ImageView) reusedView.findViewById(R.id.image_score_rank);
				holder.layout = (LinearLayout) reusedView.findViewById(R.id.layout_ranking);

				reusedView.setTag(holder);
			} else {
				holder = (ViewHolder) reusedView.getTag();
			}

			final int rank = position + 1;
			// ランクを設定
			holder.imageViewRank.setVisibility(View.VISIBLE);
			holder.textViewRank.setVisibility(View.GONE);
			switch (rank) {
			case 1:
				holder.imageViewRank.setImageResource(R.drawable.num_r_1);
				break;
			case 2:
				holder.imageViewRank.setImageResource(R.drawable.num_2);
				break;
			case 3:
				holder.imageViewRank.setImageResource(R.drawable.num_3);
				break;
			case 4:
				holder.imageViewRank.setImageResource(R.drawable.num_4);
				break;
			case 5:
				holder.imageViewRank.setImageResource(R.drawable.num_5);
				break;
			default:
				holder.textViewRank.setVisibility(View.VISIBLE);
				holder.imageViewRank.setVisibility(View.GONE);
				holder.textViewRank.setText(String.valueOf(rank));
				break;
			}

			// ユーザ名を設定
			holder.textViewName.setText(parseUser.getString("displayName"));
			// Users are matched by objectId, so only the signed-in player's row is red; black is
			// set again for the others because cells are reused.
			if (parseUser.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
				holder.textViewName.setTextColor(Color.RED);
			} else {
				holder.textViewName.setTextColor(Color.BLACK);
			}

			// スコアを設定
			if (mMode == MODE_CHARANGE) {
				// 万パワー
				holder.textViewScore0.setVisibility(View.GONE);
				holder.textViewUnit0.setVisibility(View.GONE);
				holder.textViewScore1.setVisibility(View.VISIBLE);
				holder.textViewUnit1.setVisibility(View.VISIBLE);
				holder.textViewScore1.setText(String.valueOf(parseUser.getInt("highScore")));
				holder.textViewUnit1.setText(" 万パワー");
			} else if (mMode == MODE_VERSUS) {
				final ParseObject obj = parseUser.getParseObject("battleResult");
				// 勝敗
				holder.textViewScore0.setVisibility(View.VISIBLE);
				holder.textViewScore1.setVisibility(View.VISIBLE);
				holder.textViewUnit0.setVisibility(View.VISIBLE);
				holder.textViewUnit1.setVisibility(View.VISIBLE);
				// a player whose registration stopped after sign-up has no battle record: 0 and 0
				holder.textViewScore0.setText(String.valueOf(obj == null ? 0 : obj.getInt("winCount")));
				holder.textViewUnit0.setText("勝");
				holder.textViewScore1.setText(String.valueOf(obj == null ? 0 : obj.getInt("loseCount")));
				holder.textViewUnit1.setText("敗");
			}

			// クリック時の処理
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// プロフィールダイアログを表示
					DialogDetail.showProfileDialog(parseUser, ActivityHighScore.this,
							mSettingManager);


				}

			});

			return reusedView;
		}
	}

	/**
	 * Rows are "Results" records already sorted by VersusRankingComparator; the player shown in
	 * each row comes from its included "user" pointer.
	 */
	private class ScoreAdapterVersus extends ArrayAdapter<ParseObject> {

		private LayoutInflater mInflater;

		public ScoreAdapterVersus(final Context context, final List<ParseObject> results) {
			super(context, 0, results);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(final int position) {
			return false;
		}

		@Override
		public View getView(final int position, View reusedView, final ViewGroup parent) {

			final ParseObject obj = getItem(position);
			final ParseUser parseUser = obj.getParseUser("user");
			ViewHolder holder;
			if (reusedView == null) {
				reusedView = mInflater.inflate(R.layout.cell_score, null);
				holder = new ViewHolder();

				holder.textViewRank = (TextView) reusedView.findViewById(R.id.text_score_rank);
				holder.textViewName = (TextView) reusedView.findViewById(R.id.text_score_name);
				holder.textViewScore0 = (TextView) reusedView.findViewById(R.id.text_score_num0);
				holder.textViewScore1 = (TextView) reusedView.findViewById(R.id.text_score_num1);
				holder.textViewUnit0 = (TextView) reusedView.findViewById(R.id.text_score_unit0);
				holder.textViewUnit1 = (TextView) reusedView.findViewById(R.id.text_score_unit1);
				holder.imageViewRank = (ImageView) reusedView.findViewById(R.id.image_score_rank);
				holder.layout = (LinearLayout) reusedView.findViewById(R.id.layout_ranking);

				reusedView.setTag(holder);
			} else {
				holder = (ViewHolder) reusedView.getTag();
			}

			final int rank = position + 1;
			// ランクを設定
			holder.imageViewRank.setVisibility(View.VISIBLE);
			holder.textViewRank.setVisibility(View.GONE);
			switch (rank) {
			case 1:
				holder.imageViewRank.setImageResource(R.drawable.num_r_1);
				break;
			case 2:
				holder.imageViewRank.setImageResource(R.drawable.num_2);
				break;
			case 3:
				holder.imageViewRank.setImageResource(R.drawable.num_3);
				break;
			case 4:
				holder.imageViewRank.setImageResource(R.drawable.num_4);
				break;
			case 5:
				holder.imageViewRank.setImageResource(R.drawable.num_5);
				break;
			default:
				holder.textViewRank.setVisibility(View.VISIBLE);
				holder.imageViewRank.setVisibility(View.GONE);
				holder.textViewRank.setText(String.valueOf(rank));
				break;
			}

			// ユーザ名を設定
			holder.textViewName.setText(parseUser.getString("displayName"));
			if (parseUser.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
				holder.textViewName.setTextColor(Color.RED);
			} else {
				holder.textViewName.setTextColor(Color.BLACK);
			}

			// スコアを設定


			// 勝敗
			holder.textViewScore0.setVisibility(View.VISIBLE);
			holder.textViewScore1.setVisibility(View.VISIBLE);
			holder.textViewUnit0.setVisibility(View.VISIBLE);
			holder.textViewUnit1.setVisibility(View.VISIBLE);
			// Wins and losses come from the Results record itself, not from the user's
			// battleResult.
			holder.textViewScore0.setText(String.valueOf(obj.getInt("winCount")));
			holder.textViewUnit0.setText("勝");
			holder.textViewScore1.setText(String.valueOf(obj.getInt("loseCount")));
			holder.textViewUnit1.setText("敗");

			// クリック時の処理
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// プロフィールダイアログを表示
					DialogDetail.showProfileDialog(parseUser, ActivityHighScore.this,
							mSettingManager);


				}

			});

			return reusedView;
		}
	}

	// ビューホルダー
	private class ViewHolder {
		public TextView textViewRank;
		public TextView textViewName;
		public TextView textViewScore0;
		public TextView textViewScore1;
		public TextView textViewUnit0;
		public TextView textViewUnit1;
		public ImageView imageViewRank;
		public LinearLayout layout;
	}
}
