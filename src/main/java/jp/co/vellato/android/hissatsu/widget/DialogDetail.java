/*
 * Static helpers that each build a full-screen Dialog from a layout, show it, then fill its views
 * and attach click listeners; every dialog has a close control that only dismisses it. The word
 * detail and tutorial dialogs read local tables from AppConfig and state from SettingManager. The
 * profile and result dialogs read Parse user and battle objects, and may fetch a battle record in
 * the background before updating a view or starting ActivityVersus. Buttons that leave a dialog
 * dismiss it first, then start the next activity with UserData extras keyed EnemyData and
 * PlayerData, or an external view or mail intent. No state is kept between calls; each listener
 * captures the dialog and arguments it needs.
 */
package jp.co.vellato.android.hissatsu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import jp.co.vellato.android.extension.SystemUtil;
import jp.co.vellato.android.hissatsu.ActivityAddUser;
import jp.co.vellato.android.hissatsu.ActivityMain;
import jp.co.vellato.android.hissatsu.ActivitySearchUser;
import jp.co.vellato.android.hissatsu.ActivityVersus;
import jp.co.vellato.android.hissatsu.AppConfig;
import jp.co.vellato.android.hissatsu.R;
import jp.co.vellato.android.hissatsu.SettingManager;
import jp.co.vellato.android.hissatsu.model.UserData;

public class DialogDetail {

	/**
	 * wordNum is 1-based: word n reads index n-1 of the four AppConfig arrays, so word 1 uses
	 * element 0 and wordNum must lie between 1 and the array length. The name, detail, similar
	 * words and picture are filled only when the stored keyword state is neither not-discovered
	 * nor hint-only; otherwise the layout's own contents stay. The setting object is only read
	 * here.
	 */
	public static void showDetailDialog(int wordNum,final Activity activity,SettingManager setting){
		final Dialog dialog =new Dialog(activity, R.style.Theme_FullScreen);
		dialog.setContentView(R.layout.dialog_word);
		dialog.show();

		if(setting.getKeyWord(wordNum)!=SettingManager.KEYWORD_NOT_DISCOVER&&
				setting.getKeyWord(wordNum)!=SettingManager.KEYWORD_GET_HINT){
		((TextView)dialog.findViewById(R.id.text_wordName)).
			setText(AppConfig.KEYWORD_LIST[wordNum-1]);
		((TextView)dialog.findViewById(R.id.text_detail)).
			setText(AppConfig.DETAIL_TEXT[wordNum-1]);
		((TextView)dialog.findViewById(R.id.text_similar)).
			setText(AppConfig.SIMILAR_WORD[wordNum-1]);
		((ImageView)dialog.findViewById(R.id.img_detail)).
			setImageResource(AppConfig.DETAIL_PIC_RES[wordNum-1]);
		}


		dialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}

	/**
	 * Which layout variant appears depends on whether user is the signed-in player, compared by
	 * objectId. For the own profile, the edit button opens ActivityAddUser, the battle button
	 * copies the username, and the win/loss count arrives after a background fetch. For anyone
	 * else, the battle button starts a versus match and the count comes from the battleResult
	 * object already on user, showing 0 when it is absent.
	 */
	public static void showProfileDialog(final ParseUser user,final Activity activity,SettingManager setting){
		final Dialog dialog =new Dialog(activity, R.style.Theme_FullScreen);
		dialog.setContentView(R.layout.dialog_profile);
		dialog.show();
		// ダイアログレイアウト
		final TextView textName = (TextView) dialog.findViewById(R.id.text_profile_name);
		final TextView textScore = (TextView) dialog.findViewById(R.id.text_profile_score);
		final TextView textCount = (TextView) dialog.findViewById(R.id.text_profile_versusCount);
		final TextView textId =(TextView) dialog.findViewById(R.id.text_profile_ID);
		final View btnEdit = dialog.findViewById(R.id.btn_profile_edit);
		final Button btnBattle = (Button) dialog.findViewById(R.id.btn_profile_battle);
		final View btnclose = dialog.findViewById(R.id.btn_profile_back);
		final ImageView imageProfile = (ImageView) dialog.findViewById(R.id.image_profile);
		// Taken from user as already loaded; only the other-user branch reads it, so its counts
		// are whatever that loaded user carried.
		final ParseObject obj = user.getParseObject("battleResult");
		// IDが自分の場合
		if (user.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
			btnEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Intent intent = new Intent(activity, ActivityAddUser.class);
					activity.startActivity(intent);
				}
			});
			// IDをコピーのみ
			btnBattle.setText("IDをコピー");
			btnBattle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					// The clipboard receives the username field, the same value shown as the ID in
					// textId below.
					cm.setText(user.getString("username"));
					Toast.makeText(activity, "IDをクリップボードにコピーしました", Toast.LENGTH_SHORT).show();
				}
			});
			// Fetches the battle record in the background; textCount keeps its layout default
			// until done runs, and a failed fetch leaves it unchanged. For example winCount 3 and
			// loseCount 1 display as "3 / 1".
			user.getParseObject("battleResult").fetchInBackground(new GetCallback<ParseObject>() {

				public void done(ParseObject result, ParseException e) {
					if (e == null) {
						textCount.setText(result.getInt("winCount") + " / "
								+ result.getInt("loseCount"));
					}
				}
			});
		}
		// IDが自分以外の場合
		else {
			btnBattle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Intent intent = new Intent(activity, ActivityVersus.class);
					// The viewed user becomes the enemy and the current user the player;
					// showResultDialog uses the same two extra keys when it starts ActivityVersus.
					intent.putExtra("EnemyData", new UserData(user));
					intent.putExtra("PlayerData", new UserData(ParseUser.getCurrentUser()));
					activity.startActivity(intent);
				}
			});
			// 戦績 (a player without a battle record has none: 0 / 0)
			textCount.setText((obj == null ? 0 : obj.getInt("winCount")) + " / "
					+ (obj == null ? 0 : obj.getInt("loseCount")));
			// 自分の編集ボタンを見えなくする
			btnEdit.setVisibility(View.INVISIBLE);
		}

		// The color value picks one of eleven portraits by number 1 to 11; any other value matches
		// no case and leaves the layout's default image.
		switch (user.getInt("color")) {
		case 1:
			imageProfile.setImageResource(R.drawable.char_portrait_01);
			break;
		case 2:
			imageProfile.setImageResource(R.drawable.char_portrait_02);
			break;
		case 3:
			imageProfile.setImageResource(R.drawable.char_portrait_03);
			break;
		case 4:
			imageProfile.setImageResource(R.drawable.char_portrait_04);
			break;
		case 5:
			imageProfile.setImageResource(R.drawable.char_portrait_05);
			break;
		case 6:
			imageProfile.setImageResource(R.drawable.char_portrait_06);
			break;
		case 7:
			imageProfile.setImageResource(R.drawable.char_portrait_07);
			break;
		case 8:
			imageProfile.setImageResource(R.drawable.char_portrait_08);
			break;
		case 9:
			imageProfile.setImageResource(R.drawable.char_portrait_09);
			break;
		case 10:
			imageProfile.setImageResource(R.drawable.char_portrait_10);
			break;
		case 11:
			imageProfile.setImageResource(R.drawable.char_portrait_11);
			break;
		}
		textName.setText(user.getString("displayName"));
		textId.setText(user.getString("username"));
		// The score is shown as a plain decimal string, so 1200 becomes "1200".
		textScore.setText(String.valueOf(user.getInt("highScore")));
		btnclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * num selects one of six tutorial pages by SettingManager constant; a num matching none of
	 * them leaves the layout's defaults. The training, dictionary, registry and result pages call
	 * setDisplayDialog(num, true) on setting when chosen, while the challenge and versus pages do
	 * not.
	 */
	public static void showTutorialDialog(int num,Activity activity,SettingManager setting){
		final Dialog dialog =new Dialog(activity, R.style.Theme_FullScreen);
		dialog.setContentView(R.layout.dialog_tutorial);
		dialog.show();
		// ダイアログレイアウト
		final TextView textTitle = (TextView) dialog.findViewById(R.id.text_tutorial_title);
		final TextView textDetail =(TextView) dialog.findViewById(R.id.text_tutorial_detail);
		final ImageView imageTutorial = (ImageView) dialog.findViewById(R.id.image_tutorial);

		switch (num) {
		case SettingManager.TUTORIAL_CHARANGE:
			textTitle.setText("一人で挑戦");
			textDetail.setText("「パンチ」と入れればパンチが出る。\n"
					+ "「炎」と入れれば炎が出せる。\n"
					+ "いろんな言葉を組み合わせて、自分だけの技を作ってみよう！");
			imageTutorial.setImageResource(R.drawable.tutorial_1);
			break;
		case SettingManager.TUTORIAL_VERSUS:
			textTitle.setText("ネットで対戦");
			textDetail.setText("インターネットを通じて他のプレイヤーのデータと対戦するモードです。\n"
					+ "挑戦モードで試した自慢の技で立ち向かえ！");
			imageTutorial.setImageResource(R.drawable.tutorial_2);
			break;
		case SettingManager.TUTORIAL_TRAINING:
			// The flag is written as soon as this page is chosen, before any text is set and
			// regardless of how the dialog is later closed.
			setting.setDisplayDialog(num, true);
			textTitle.setText("修行");
			textDetail.setText("「言葉図鑑」で見れる特別な言葉、キーワードに関するヒントを得られるモードです。\n"
					+ "1時間に1度だけ見ることができます。");
			imageTutorial.setImageResource(R.drawable.tutorial_3);
			break;
		case SettingManager.TUTORIAL_DICTIONARY:
			setting.setDisplayDialog(num, true);
			textTitle.setText("言葉図鑑");
			textDetail.setText("他の言葉とはちょっと違う効果を持った特別な言葉、「キーワード」を確認できます。\n"
					+ "キーワードは、挑戦モードや対戦モードで技を使うことによって発見することができます。");
			imageTutorial.setImageResource(R.drawable.tutorial_4);
			break;
		case SettingManager.TUTORIAL_REGISTRY:
			setting.setDisplayDialog(num, true);
			textTitle.setText("オンライン登録");
			textDetail.setText("オンライン登録することにより、ネットワーク上の他のプレイヤーのデータと対戦できたり、\n"
					+ "ランキングに参加したりできるようになります。\n"
					+ "名前とカラーを選ぶだけの簡単登録！");
			imageTutorial.setImageResource(R.drawable.tutorial_5);
			break;
		case SettingManager.TUTORIAL_RESULT:
			setting.setDisplayDialog(num, true);
			textTitle.setText("対戦履歴");
			textDetail.setText("他のプレイヤーから対戦を申し込まれると、インターネットに保存された自分のデータが代わりに闘ってくれます。\n"
					+ "このモードでは、その対戦結果を見ることができます。");
			imageTutorial.setImageResource(R.drawable.tutorial_6);
			break;
		}


		dialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Takes ActivitySearchUser rather than any Activity because a valid entry is handed to its
	 * searchParse method.
	 */
	public static void showSearchIdDialog(final ActivitySearchUser activity){
		final Dialog dialog =new Dialog(activity, R.style.Theme_FullScreen);
		dialog.setContentView(R.layout.dialog_input_id);
		dialog.show();

		final EditText editText = ((EditText)dialog.findViewById(R.id.edit_search_id));
		dialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input, or an ID that is not a number, sets an error on the field and keeps
				// the dialog open, so the user can correct it without reopening.
				if(editText.getText().toString().equals("")){
					editText.setError("IDが入力されていません");
				}else{
				try {
					// parseInt accepts only an optional sign and digits: "123" gives 123, while
					// "12a", surrounding spaces or a value past int range such as "3000000000"
					// throws NumberFormatException. The dialog is dismissed only after parsing
					// succeeds, then searchParse receives the number.
					final int id = Integer.parseInt(editText.getText().toString());
					dialog.dismiss();
					activity.searchParse(id);
				} catch (NumberFormatException e) {
					editText.setError("IDは数字で入力してください");
				}
				}
			}
		});


	}

	/**
	 * Shows a stored battle from the current user's side: isWinChallenger true means the
	 * challenger, shown as the enemy, won, so the player sees a loss. skillWord_def is the
	 * player's word and skillWord_cha the enemy's. From here the user can start a rematch through
	 * ActivityVersus or replay the recorded battle in watch mode.
	 */
	public static void showResultDialog(final ParseObject result,final ParseUser user,final Activity activity){
		final Dialog dialog =new Dialog(activity, R.style.Theme_FullScreen);
		dialog.setContentView(R.layout.dialog_result);
		dialog.show();
		// ダイアログレイアウト
		final ImageView imageResult = (ImageView) dialog.findViewById(R.id.image_result);
		final TextView textPlayerSkill =(TextView) dialog.findViewById(R.id.text_player_skill);
		final TextView textPlayerWinLose = (TextView) dialog.findViewById(R.id.text_player_winlose);
		final TextView textEnemySkill = (TextView) dialog.findViewById(R.id.text_enemy_skill);
		final TextView textEnemyWinLose = (TextView) dialog.findViewById(R.id.text_enemy_winlose);

			// 敗北
			if (result.getBoolean("isWinChallenger")) {
				imageResult.setImageResource(R.drawable.result_lose);
				textPlayerWinLose.setText("●");
				textEnemyWinLose.setText("○");
			}
			// 勝利
			else {
				imageResult.setImageResource(R.drawable.result_win);
				textPlayerWinLose.setText("○");
				textEnemyWinLose.setText("●");
			}
			textPlayerSkill.setText(result.getString("skillWord_def"));
			textEnemySkill.setText(result.getString("skillWord_cha"));

		dialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_profile_battle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 結果ダイアログを閉じる
				dialog.dismiss();
				// 準備中画面
				final ProgressDialog dialog = new ProgressDialog(activity);
				dialog.setCancelable(false);
				dialog.show();
				// The fetch gates navigation: the progress indicator closes in either case, and
				// only a successful fetch starts ActivityVersus and finishes the calling activity,
				// so going back does not return to it. On error nothing further happens.
				user.getParseObject("battleResult").fetchInBackground(new GetCallback<ParseObject>() {

					public void done(ParseObject result, ParseException e) {
						dialog.dismiss();
						if (e == null) {
							// 遷移
							Intent intent = new Intent(activity, ActivityVersus.class);
							intent.putExtra("EnemyData", new UserData(user));
							intent.putExtra("PlayerData", new UserData(ParseUser.getCurrentUser()));
							activity.startActivity(intent);
						activity.finish();
						}
					}
				});
			}
		});

		dialog.findViewById(R.id.btn_log_showBattle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(activity, ActivityMain.class);
				// Watch mode replays the recorded battle: each UserData carries the word that side
				// used, the challenger's for the enemy and the defender's for the player, and
				// WatchMode true is passed to ActivityMain. The calling activity stays open here,
				// unlike the rematch path.
				intent.putExtra("EnemyData", new UserData(user,result.getString("skillWord_cha")));
				intent.putExtra("PlayerData", new UserData(ParseUser.getCurrentUser(),result.getString("skillWord_def")));
				intent.putExtra("WatchMode", true);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Shows the app version and a set of links; each link control dismisses the dialog first, then
	 * opens its address with ACTION_VIEW in whatever app handles it.
	 */
	public static void showAppInfo(final Activity activity){
		final Dialog dialog =new Dialog(activity, R.style.Theme_FullScreen);
		dialog.setContentView(R.layout.dialog_copyright);
		dialog.show();
		// The version is prefixed with "Ver." and two spaces, so a version of 1.2 becomes "Ver.
		// 1.2".
		String version = "Ver.  " +new SystemUtil(activity).getVersion();
		// ダイアログレイアウト
		((TextView) dialog.findViewById(R.id.text_version)).setText(version);
		dialog.findViewById(R.id.image_logo_soda).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://www.developer.example/");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);
			}
		});
		dialog.findViewById(R.id.link_maou).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://music-one.example/");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);
			}
		});
		dialog.findViewById(R.id.link_match).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://music-two.example/m2/index.html");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);
			}
		});
		dialog.findViewById(R.id.link_pocket).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://sound-three.example/");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);
			}
		});
		dialog.findViewById(R.id.link_pumpkin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://sound-four.example/");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);
			}
		});
		dialog.findViewById(R.id.btn_web).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.vellato.android.hissatsu");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);
			}
		});
		dialog.findViewById(R.id.btn_mail).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail; the
				// app name from resources becomes the subject and a short prompt fills the body.
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:support@developer.example"));
				intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, "お問い合わせ内容を入力してください。");
				activity.startActivity(intent);
			}
		});

		dialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


}
