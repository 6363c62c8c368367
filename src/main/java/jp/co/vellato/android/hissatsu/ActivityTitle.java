/*
 * Runs the title menu. On creation, for a registered user it counts recent battle records in which
 * the user was the defender and shows that count as a badge. It also wires four icon ad views to
 * one loader, and sends an analytics count of discovered keywords when the calendar day has
 * changed since the stored check value. Every onResume rebuilds the menu through initView, whose
 * info dialogs each appear once because SettingManager flags are set right after they are shown.
 * Clicks are routed by view id in onClick, and onDestroy pushes the high score and last skill name
 * to the Parse user.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.controller.GameFeatIconAdLoader;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;
import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.model.UserData;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;
import jp.co.vellato.android.parseutil.ParseUtilsEx;

import net.nend.android.NendAdView;

public class ActivityTitle extends Activity implements View.OnClickListener {

  private GuiHelper       mGuiHelper;
  private SettingManager  mSettingManager;

  /**
   * One loader is shared by all four icon views; it loads in onResume and stops in onStop, so ads
   * only load while the screen is visible.
   */
  GameFeatIconAdLoader    mIconAdLoader;

  // nend
  private NendAdView mNendAdView = null;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_title);

    mGuiHelper = new GuiHelper(this);
    mSettingManager = SettingManager.getInstance(this);

    // The badge query runs once per activity creation, not on each resume, so returning from
    // another screen does not refresh the count here.
    if (mSettingManager.isRegistried()) {
      getLog();
    }

    // Icon Ad
    mIconAdLoader = new GameFeatIconAdLoader();
    ((GameFeatIconView) findViewById(R.id.gf_icon1)).addLoader(mIconAdLoader);
    ((GameFeatIconView) findViewById(R.id.gf_icon2)).addLoader(mIconAdLoader);
    ((GameFeatIconView) findViewById(R.id.gf_icon3)).addLoader(mIconAdLoader);
    ((GameFeatIconView) findViewById(R.id.gf_icon4)).addLoader(mIconAdLoader);

    // 前回チェックを行った時刻
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyDDD", Locale.JAPAN);
    // "yyyyDDD" turns each date into year digits followed by a three-digit day of year, so a later
    // calendar day always gives a larger number. For example, day 365 of year Y gives Y365 and day
    // 1 of the next year gives (Y+1)001, which is still larger.
    final Date prevDate = new Date(mSettingManager.getBattledUserSkill(0, "check"));

    final Date nowDate = new Date();

    Logger.d(Long.parseLong(sdf.format(nowDate)) + " - " + Long.parseLong(sdf.format(prevDate)) + " = " + (Long.parseLong(sdf.format(nowDate)) - Long.parseLong(sdf.format(prevDate))));

    if ((Long.parseLong(sdf.format(nowDate)) - Long.parseLong(sdf.format(prevDate))) > 0) {
      int discover = 0;

      // Keyword ids run from 1 to 100; both the newly discovered state and the checked discovered
      // state count as discovered.
      for (int i = 1; i <= 100; i++) {
        if (mSettingManager.getKeyWord(i) == SettingManager.KEYWORD_NEW_DISCOVER || mSettingManager.getKeyWord(i) == SettingManager.KEYWORD_CHECK_DISCOVER) {
          discover++;
        }
      }
      Logger.d("Send Discover:" + discover);
      EasyTracker.getTracker().sendEvent("WordList", "Show", "Discover", (long) discover);
      // This records the check value that the comparison above reads on a later creation.
      mSettingManager.setBattledUserSkill(0, "check");
    }

  }

  /**
   * This runs on every onResume, so listeners and icons are reassigned each time. For example, a
   * user who registers from the greyed battle button gets the normal listener on returning here,
   * replacing the registration prompt.
   */
  private void initView() {


    findViewById(R.id.button_menu_challenge).setOnClickListener(this);
    findViewById(R.id.btn_menu_highscore).setOnClickListener(this);


    findViewById(R.id.button_menu_ad).setOnClickListener(this);
    findViewById(R.id.image_title).setOnClickListener(this);

    findViewById(R.id.btn_sound).setOnClickListener(this);


    // ランキングアイコンの設定
    if (mSettingManager.isRegistried()) {

      // The flag is set right after the dialog is shown, so the ranking notice appears only once
      // across launches.
      if (!mSettingManager.isDisplayedDialog(SettingManager.INFO_NEW_RANKING)) {
        mGuiHelper.createAlertDialogWithSingleButton("info", "ランキング、対戦履歴が追加されました。").show();
        mSettingManager.setDisplayDialog(SettingManager.INFO_NEW_RANKING, true);
      }

      ((ImageView) findViewById(R.id.btn_menu_highscore)).setImageResource(R.drawable.btn_mode_5);

      // The log button gets a listener only in the registered branch, so onClick's log case is
      // reachable only for registered users.
      findViewById(R.id.btn_menu_log).setVisibility(View.VISIBLE);
      findViewById(R.id.btn_menu_log).setOnClickListener(this);

    } else {
      ((ImageView) findViewById(R.id.btn_menu_highscore)).setImageResource(R.drawable.btn_mode_7);

      findViewById(R.id.btn_menu_log).setVisibility(View.GONE);
    }

    // 対戦アイコンの設定
    if (mSettingManager.isDisplayedDialog(SettingManager.INFO_NEW_VERSUS)) {
      // Once the versus flag is set, the battle button is active whatever the registration state.
      findViewById(R.id.button_menu_battle).setOnClickListener(this);
      ((ImageView) findViewById(R.id.button_menu_battle)).setImageResource(R.drawable.btn_mode_2);
    } else {
      // まだ追加がなかったとき
      if (mSettingManager.isRegistried()) {
        // 登録状態の場合
        // ダイアログを表示してアクティブな状態にする
        mGuiHelper.createAlertDialogWithSingleButton("info", "ネット対戦が遊べるようになりました。").show();
        mSettingManager.setDisplayDialog(SettingManager.INFO_NEW_VERSUS, true);
        findViewById(R.id.button_menu_battle).setOnClickListener(this);
        ((ImageView) findViewById(R.id.button_menu_battle)).setImageResource(R.drawable.btn_mode_2);
      } else {
        // 登録されていない場合
        // 非アクティブな状態で表示する
        ((ImageView) findViewById(R.id.button_menu_battle)).setImageResource(R.drawable.btn_mode_2_x);
        // For an unregistered user, the greyed button opens a two-button prompt instead of
        // starting a match.
        findViewById(R.id.button_menu_battle).setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(final View v) {
            mGuiHelper.createAlertDialogWithTwoButtons("info", "このモードはユーザ登録を行うことで遊べるようになります。", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialog, final int which) {
                // Only the positive button opens registration; any other button does nothing here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  final Intent intent = new Intent(ActivityTitle.this, ActivityAddUser.class);
                  startActivity(intent);
                }
              }
            }, "ユーザ登録").show();
          }
        });
      }
    }

    // 言葉図鑑アイコンの設定
    if (mSettingManager.isDisplayedDialog(SettingManager.INFO_NEW_DICTIONARY)) {
      // When the dictionary flag is already set, this branch shows layout_keyword, whereas the
      // first-discovery branch below shows the button itself.
      findViewById(R.id.button_menu_collection).setOnClickListener(this);
      findViewById(R.id.layout_keyword).setVisibility(View.VISIBLE);
    } else {
      // まだ追加されていないとき
      if (mSettingManager.getDiscoverWordNum() > 0) {
        // 新規発見がある場合はダイアログを表示して、アクティブなボタンを表示
        mGuiHelper.createAlertDialogWithSingleButton("info", "言葉図鑑が追加されました。").show();
        mSettingManager.setDisplayDialog(SettingManager.INFO_NEW_DICTIONARY, true);
        findViewById(R.id.button_menu_collection).setOnClickListener(this);
        findViewById(R.id.button_menu_collection).setVisibility(View.VISIBLE);
      } else {
        // ボタンを非表示にする
        findViewById(R.id.button_menu_collection).setVisibility(View.GONE);
      }
    }

    // The icon is synced from the stored setting on each resume; onClick keeps the two in step
    // while the screen is open.
    if (mSettingManager.getSoundVol()) {
      ((ImageView) findViewById(R.id.btn_sound)).setImageResource(R.drawable.ic_volume);

    } else {
      ((ImageView) findViewById(R.id.btn_sound)).setImageResource(R.drawable.ic_volume_off);
    }

  }

  /**
   * Queries FightData records whose defender is the current user and whose createdAt is after the
   * stored last-shown-log time, newest first.
   */
  private void getLog() {

    final ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("FightData");
    // With a limit of 30, the badge shows at most 30 even when more records match.
    query.setLimit(30);
    query.whereEqualTo("defender", ParseUser.getCurrentUser());
    query.orderByDescending("createdAt");
    query.whereGreaterThan("createdAt", new Date(mSettingManager.getShowLogDate()));
    // A failed network fetch falls back to cached results before reporting an error.
    query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
    // This also fetches each record's challenger object in the same query.
    query.include("challenger");
    query.findInBackground(new FindCallback<ParseObject>() {
      @Override
      public void done(final List<ParseObject> objects, final ParseException e) {
        if (e == null) {
          Logger.d("getTask succeed");
          final TextView logView = (TextView) findViewById(R.id.badge_log);

          // An empty result hides the badge instead of showing "0".
          if (objects.size() == 0) {
            logView.setVisibility(View.GONE);
          } else {
            logView.setText(String.valueOf(objects.size()));
            logView.setVisibility(View.VISIBLE);
          }

        } else {
          Logger.d(e.getMessage());
          e.printStackTrace();
          runOnUiThread(new Runnable() {

            @Override
            public void run() {
              // On any query error the badge is hidden, so a stale count never stays on screen.
              findViewById(R.id.badge_log).setVisibility(View.GONE);
            }
          });
        }
      }
    });

  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }


  @Override
  protected void onDestroy() {

    // Only an available Parse user gets the high score and skill name pushed when the title screen
    // is destroyed.
    if (ParseUtilsEx.isAvailableUser(ParseUser.getCurrentUser())) {
      final ParseUser user = ParseUser.getCurrentUser();
      user.put("highScore", mSettingManager.getMyHighScore());
      // An empty skill word is skipped, so a blank value never overwrites a skill name already
      // stored on the user.
      if (!mSettingManager.getLastSkillWord().equals("")) {
        user.put("skillName", mSettingManager.getLastSkillWord());
      }
      // The save is started in the background and not awaited, so destruction does not wait for
      // it.
      user.saveInBackground();
    }

    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    EasyTracker.getInstance().activityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    mIconAdLoader.stopAd();
    EasyTracker.getInstance().activityStop(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    initView();

    mIconAdLoader.loadAd(this);

  }

  @Override
  public void onWindowFocusChanged(final boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // 広告未表示だった場合だけ
    if (hasFocus && (mNendAdView == null)) {
      final LinearLayout layout_ad = (LinearLayout) findViewById(R.id.layout_title_ad);
      int h = layout_ad.getHeight();
      final int dp50 = (int) mGuiHelper.convertDipToPixel(50);
      // The banner is added only if the ad area is taller than 50 dp. For example, at a density of
      // 2.0, dp50 is 100 px, so the area must exceed 100 px.
      if (h > dp50) {
        mNendAdView = new NendAdView(this.getApplicationContext(), 0, "YOUR_NEND_API_KEY");
        // Bottom gravity places the banner at the foot of the ad area.
        layout_ad.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layout_ad.addView(mNendAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 広告の読み込みを開始
        mNendAdView.loadAd();
      }
    }
  }

  @Override
  public void onClick(final View v) {

    final Intent intent;

    switch (v.getId()) {
      case R.id.image_title:

        DialogDetail.showAppInfo(this);
        break;
      // Flips the stored sound setting and swaps the icon to match the new state.
      case R.id.btn_sound:
        if (mSettingManager.getSoundVol()) {
          ((ImageView) findViewById(R.id.btn_sound)).setImageResource(R.drawable.ic_volume_off);
          mSettingManager.setSoundVol(false);
        } else {
          ((ImageView) findViewById(R.id.btn_sound)).setImageResource(R.drawable.ic_volume);
          mSettingManager.setSoundVol(true);
        }
        break;
      case R.id.button_menu_challenge:
        // ソロプレイ
        EasyTracker.getTracker().sendEvent("title", "game_start", "single", 1L);
        // Hints are refreshed before both solo and versus play.
        mSettingManager.refreshHint();
        intent = new Intent(this, ActivityMain.class);
        // Solo play receives a freshly constructed UserData under the "UserData" extra.
        intent.putExtra("UserData", new UserData());
        startActivity(intent);
        break;
      case R.id.button_menu_battle:
        // ネット対戦
        EasyTracker.getTracker().sendEvent("title", "game_start", "versus", 1L);
        mSettingManager.refreshHint();
        intent = new Intent(this, ActivitySearchUser.class);
        startActivity(intent);
        break;
      case R.id.btn_menu_highscore:
        // ランキング
        // 未登録時はユーザ登録を促す

        if (mSettingManager.isRegistried()) {
          intent = new Intent(this, ActivityHighScore.class);
        } else {
          // Unregistered users are sent to registration instead of the rankings.
          intent = new Intent(this, ActivityAddUser.class);
        }
        startActivity(intent);
        break;
      case R.id.btn_menu_log:
        // バトルログ
        intent = new Intent(this, ActivityBattleLog.class);
        startActivity(intent);
        // Opening the log clears the unread badge straight away; getLog recomputes it only on the
        // next creation.
        findViewById(R.id.badge_log).setVisibility(View.GONE);

        break;
      case R.id.button_menu_collection:
        // 言葉図鑑
        intent = new Intent(this, ActivityWordList.class);
        startActivity(intent);
        break;
      case R.id.button_menu_ad:
        // ゲームフィード

        GameFeatAppController.show(this);
        break;
    }

  }
}
