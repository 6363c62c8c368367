/*
 * Counts down to the next training time, then grants a hint for one undiscovered keyword. The time
 * is stored in SettingManager as text in mSDF1's format; a Timer fires every 100 ms and posts to
 * the main thread, which shows the remaining time. When that time has passed, the next time is set
 * one hour ahead and saved, and startTraining plays the hint animation. After the animation, the
 * back button becomes a button that opens the word list. The timer task is cancelled in onStop and
 * rebuilt in onRestart, and the Timer itself is cancelled in onDestroy.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.parse.ParseUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;

/**
 * 言葉鍛錬画面用のActivityクラス
 * 
 * 
 */
public class ActivityTraining extends Activity {

  private SettingManager mSettingManager;

  private Handler mHandler;
  private Timer mTimer;
  private TimerTask mTask;

  private Date mNextDate;

  private Date mCurrentDate;

  private TextView mTextLastTime;
  private TextView mTextTime;

  private Button mBackButton;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_training);
    mSettingManager = SettingManager.getInstance(this);

    mHandler = new Handler();
    mTimer = new Timer();
    mTask = null;

    try {
      // The stored text must match "yy/MM/dd HH:mm:ss" and is read in the default time zone, the
      // same format settingTime writes.
      mNextDate = mSDF1.parse(mSettingManager.getTrainingTime());
    } catch (final ParseException e) {
      e.printStackTrace();
      Logger.e(e.getMessage());
    }

    initView();

  }

  private void initView() {
    if (!mSettingManager.isDisplayedDialog(SettingManager.TUTORIAL_TRAINING)) {
      DialogDetail.showTutorialDialog(SettingManager.TUTORIAL_TRAINING, this, mSettingManager);
    }

    mTextLastTime = ((TextView) findViewById(R.id.text_lastTime));
    mTextTime = ((TextView) findViewById(R.id.text_time));

    mBackButton = (Button) findViewById(R.id.btn_backtitle);
    mBackButton.setTag("back");
    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        // The tag is "check" only after the hint animation has ended; the button then opens the
        // word list before finishing, while "back" only finishes.
        if (mBackButton.getTag().equals("check")) {
          final Intent intent = new Intent(ActivityTraining.this, ActivityWordList.class);
          startActivity(intent);
        }

        ActivityTraining.this.finish();

      }
    });

    initClock();

  }

  @Override
  protected void onStop() {
    // Cancelling on stop halts the ticks while the screen is hidden; clearing mTask tells
    // onRestart to build a new task.
    mTask.cancel();
    mTask = null;
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    mTimer.cancel();
    super.onDestroy();
  }

  @Override
  protected void onRestart() {
    if (mTask == null) {
      initClock();
    }

    super.onRestart();
  }

  // 時計の初期化処理
  public void initClock() {

    mTask = new TimerTask() {

      @Override
      public void run() {
        mHandler.post(new Runnable() {

          @Override
          public void run() {
            mCurrentDate = new Date();
            // A positive value is the time left until the next training, in milliseconds.
            final long diffTime = mNextDate.getTime() - mCurrentDate.getTime();

            // A negative value triggers training. settingTime first moves mNextDate an hour ahead,
            // so later ticks count down again instead of triggering again.
            if (diffTime < 0) {
              settingTime();
              startTraining();
            } else {
            	final String diffTimeStr;
              // The millisecond difference is formatted as a time in GMT so that it reads as a
              // duration. For example, 3,723,000 ms shows as 01:02:03.
              final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
              time.setTimeZone(TimeZone.getTimeZone("GMT"));
              
              diffTimeStr = time.format(new Date(diffTime));
              
              runOnUiThread(new Runnable() {

                @Override
                public void run() {
                  mTextTime.setText(diffTimeStr);
                }
              });
            }

          }

        });
      }

    };

    mTimer.schedule(mTask, 0, 100);
  }

  private void settingTime() {
    // 1000 * 60 * 60 = 3,600,000 ms, which is one hour from now.
    mNextDate = new Date(System.currentTimeMillis() + (1000 * 60 * 60));
    final String next = mSDF1.format(mNextDate);
    mSettingManager.setTrainingTime(next);
  }

  /*
   * 特訓を開始する
   */
  private void startTraining() {
    mTextLastTime.setVisibility(View.GONE);
    mTextTime.setVisibility(View.GONE);
    mBackButton.setVisibility(View.GONE);

    // Holds the ids of undiscovered keywords in its first notDiscoverNum slots; 100 slots fit
    // every id from 1 to 100.
    final int[] notDiscover = new int[100];
    int notDiscoverNum = 0;

    for (int i = 1; i <= 100; i++) {

      // 未発見の単語を集める
      if (mSettingManager.getKeyWord(i) == SettingManager.KEYWORD_NOT_DISCOVER) {
        notDiscover[notDiscoverNum] = i;
        notDiscoverNum++;
      }

    }

    final TextView textHint1 = (TextView) findViewById(R.id.text_training_hint1);
    final TextView textHint2 = (TextView) findViewById(R.id.text_training_hint2);
    final TextView textHint3 = (TextView) findViewById(R.id.text_training_hint3);

    if (notDiscoverNum != 0) {
      // 見つかっていない単語があった場合
      final int rnd = (int) (Math.random() * notDiscoverNum);

      final int getHintWord = notDiscover[rnd];

      Logger.d("Place:" + rnd + ", Num:" + getHintWord);

      // Marking the word as having its hint obtained removes it from the undiscovered pool for
      // later trainings.
      mSettingManager.setKeyWord(getHintWord, SettingManager.KEYWORD_GET_HINT);

      // 見つかった単語を表示
      textHint2.setText(AppConfig.HINT_TEXT[getHintWord - 1]);

    } else {
      // 全て見つかっていた場合
      textHint2.setText(ParseUser.getCurrentUser().get("displayName").toString() + AppConfig.HINT_TEXT[100]);
    }

    textHint1.setVisibility(View.VISIBLE);
    textHint2.setVisibility(View.VISIBLE);
    textHint3.setVisibility(View.VISIBLE);

    textHint1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.training_telop1));
    textHint2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.training_telop2));

    final Animation anim = AnimationUtils.loadAnimation(this, R.anim.training_telop3);

    textHint3.startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(final Animation animation) {
      }

      @Override
      public void onAnimationRepeat(final Animation animation) {

      }

      @Override
      public void onAnimationEnd(final Animation animation) {

        mTextLastTime.setVisibility(View.VISIBLE);
        mTextLastTime.setText("新しいヒントを入手しました！");
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setText("確認");
        mBackButton.setTag("check");

      }
    });

    // Tapping the dark overlay stops all three telop animations early.
    findViewById(R.id.view_dark).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        textHint1.clearAnimation();
        textHint2.clearAnimation();
        textHint3.clearAnimation();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Being a field initializer, it is ready before onCreate parses the stored time with it.
   */
  SimpleDateFormat mSDF1 = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

}
