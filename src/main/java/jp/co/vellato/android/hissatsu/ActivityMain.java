/*
 * Runs a single fight of the skill-name game, either a versus battle against another user's skill
 * or a single-player launch where the player's skill sends a dummy enemy flying for a score.
 * onCreate reads the intent extras and picks the mode, sounds and sprites. createSkill turns the
 * typed word into stats and plays the intro animations, ending by setting the scene to SCENE_CALL.
 * A background loop in initGame then draws each frame and lets checkNextScene advance the scene by
 * elapsed frame counts. At the end, endGame shows the result and share buttons and, for counted
 * battles, writes the outcome and rating changes to Parse on worker threads.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.model.PlayerData;
import jp.co.vellato.android.hissatsu.model.UserData;
import jp.co.vellato.android.hissatsu.model.WordData;
import jp.co.vellato.android.hissatsu.model.WordList;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;
import jp.co.vellato.android.hissatsu.widget.GameView;

public class ActivityMain extends Activity {

	/**
	 * Winner codes stored in mWinner and passed to endGame and setBattleResult; a draw is the
	 * default until the skill scene decides otherwise.
	 */
	public static final int WIN_DRAW = 0;
	public static final int WIN_PLAYER = 1;
	public static final int WIN_ENEMY = 2;
	private int mWinner = WIN_DRAW;

	private PlayerData mPlayer;		// プレイヤー画像
	private UserData mPlayerData;	// DBから取得できる自分のデータを格納
	private PlayerData mEnemy;		// 敵画像
	private UserData mEnemyData;	// DBから取得できる敵のデータを格納
	/**
	 * Copied from the enemy data so the enemy's id is still held after onCreate has run.
	 */
	private int mEnemyUserId;

	private GameView mGameView;
	private EditText mEditText;		// スキル名・技名・単語入力用
	private TextView mPlayerSkillName;
	private TextView mEnemySkillName;

	/**
	 * Holds the game loop thread; a non-null value makes initGame return early, and onPause clears
	 * it so a later initGame can start a new loop.
	 */
	private Thread mThread;

	/**
	 * Written on the UI thread in onPause and onResume and read by the loop thread, so it is
	 * volatile for the loop to see the change; false ends the loop.
	 */
	volatile boolean mRunFlag = true;
	private boolean isBattleMode = true;	// 対戦モードか単発モードか。
	private boolean isWatchMode = true;		// 他人のスキルを見るモードかどうか。
	private boolean isRecord = true;		// 戦績が記録されるかどうか。同じ日に同じ相手の同じ技と対戦すると記録されない。

	/**
	 * Time in milliseconds of the previous loop pass, used to measure how much time each pass
	 * covers.
	 */
	private long mTime = 0;
	private int mScene = SCENE_IDLE;		// ゲームの状態。ゲーム待機状態、バトル準備状態、必殺技発射演出状態、突き返し演出状態、吹っ飛びゲーム状態、スコア画面状態がある。
	private long mSceneFrame = 0;			// 現在のゲーム状態が始まって何フレーム経過したかをカウント

	private long mScore = 0;
	private long mHighScore = 0;
	/**
	 * High score as loaded at start, kept apart from mHighScore so endGame can tell whether this
	 * round set a new record.
	 */
	private long mOldHighScore = 0;

	/**
	 * Scene values rise in play order, and the code relies on that order: checks such as mScene <
	 * SCENE_BLOW mean the fight has not reached the blow-away part, when the BGM is stopped.
	 */
	public static final int SCENE_IDLE = 1;
	public static final int SCENE_FIGHT_START = 2;
	public static final int SCENE_CALL = 3;
	public static final int SCENE_SKILL = 4;
	public static final int SCENE_BLOW = 5;
	public static final int SCENE_FLY = 6;
	public static final int SCENE_MOON = 7;
	public static final int SCENE_SCORE_END = 8;
	public static final int SCENE_FIGHT_END = 9;


	/**
	 * Sound slots loaded into the pool: 0 and 1 are result jingles (win and lose in versus, new
	 * record and normal in single), 3 is the player's skill sound, 4 the enemy's, and 6 to 9 the
	 * shared effects.
	 */
	private int[] mSoundID = new int[10];
	/**
	 * True when sound is on; when false neither the SoundPool nor the MediaPlayer is created, so
	 * every sound call is guarded by this flag.
	 */
	private boolean mSoundVol;
	/**
	 * Stream ids returned by SoundPool.play, indexed like mSoundID; a value of zero means that
	 * slot has not been played, and onDestroy stops every non-zero stream.
	 */
	private int[] mSoundStreamID = new int[10];
	private SoundPool mSoundPool;

	private MediaPlayer mMediaPlayer;
	private SettingManager mSettingManager;
	private GuiHelper mGuiHelper;

	/**
	 * Builds the fight from the intent: the enemy's UserData decides versus or single mode, and
	 * the player's colour comes from the logged-in Parse user when registered. It also sets up
	 * sounds for the chosen mode and decides whether this battle counts toward the record.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mPlayer = new PlayerData(PlayerData.IS_PLAYER);
		mEnemy = new PlayerData(PlayerData.IS_ENEMY);

		mGuiHelper = new GuiHelper(this);

		// 受け取ったデータの読み込み
		Intent intent = getIntent();
		// Both UserData extras may be absent; a missing enemy switches to single mode, and
		// PlayerData is only used in watch mode.
		mEnemyData = (UserData) intent.getSerializableExtra("EnemyData");
		mPlayerData = (UserData) intent.getSerializableExtra("PlayerData");
		isWatchMode = intent.getBooleanExtra("WatchMode", false);
		if (mEnemyData != null) {
			mEnemy.setWordData(mEnemyData.getSkillName() , mEnemyData.getUserId()); // 必殺技名とユーザーIDを渡す
			mEnemyUserId = mEnemyData.getUserId();									// ユーザーIDだけゲット
			// An enemy with an empty name is a target for the single-player launch, not a real
			// opponent, so it gets the default colour 1 and no name.
			if (mEnemyData.getUserName().equals("")) {								// 名前が空の場合
				isBattleMode = false;												// →単発モードに切り替える
				mEnemy.setCharaBitmap(getResources(), 1);							// →キャラクター画像も初期化
			} else {
				mEnemy.setPlayerName(mEnemyData.getUserName());						// 単発じゃない場合、名前をセット
				mEnemy.setCharaBitmap(getResources(), mEnemyData.getColor());		// →キャラクター画像をセット
			}
		} else {
			// 敵データがない場合は単発モード
			isBattleMode = false;
			mEnemy.setCharaBitmap(getResources(), 1);
		}

		//SP設定maneger
		mSettingManager = SettingManager.getInstance(this);

		// プレイヤーとして登録済みなら各自のキャラ色を使う
		if (mSettingManager.isRegistried()) {
			mPlayer.setCharaBitmap(getResources(), ParseUser.getCurrentUser().getInt("color"));
		} else {
			// 登録してないなら既定のキャラ色
			mPlayer.setCharaBitmap(getResources(), 1);
		}

		// ハイスコアの読み込み
		mHighScore = mSettingManager.getMyHighScore();
		// Both fields start from the same stored value; only mHighScore moves during play.
		mOldHighScore = mSettingManager.getMyHighScore();

		// 音
		mSoundVol = mSettingManager.getSoundVol();
		// Room for 10 streams matches the 10 sound slots.
		if (mSoundVol) {
			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}

		// In versus mode mEnemyData is non-null, since a null enemy set isBattleMode false above.
		if (isBattleMode) {
			// 対戦開始を送信
			EasyTracker.getTracker().sendEvent("game", "fight_start", "versus", 1L);
			// 同じ日に同じ相手の同じ技と戦った場合は戦績に残さない
			Date date=new Date();
			// Integer division by 86400000 (milliseconds per day) turns both times into UTC day
			// numbers; a difference below 1 means the same skill of the same user was already
			// fought today, so this battle will not be recorded. Example: times on day 19000 and
			// day 19000 give 0, so isRecord becomes false.
			long time = date.getTime();
			long prevTime = mSettingManager.getBattledUserSkill(mEnemyData.getUserId(), mEnemyData.getSkillName());
			Logger.d("Now:"+time/86400000L+", prev"+prevTime/86400000L+" / day: "+(time/86400000L-prevTime/86400000L));
			if ((time/86400000L-prevTime/86400000L) < 1) {
				isRecord = false;
			}

			if (mSoundVol) {
				// In versus mode slots 0 and 1 hold the win and lose jingles, and slot 4 holds the
				// sound tied to the enemy skill's effect index.
				mSoundID[0] = mSoundPool.load(this, R.raw.jingle_vs_win, 1);
				mSoundID[1] = mSoundPool.load(this, R.raw.jingle_vs_lose, 1);
				// 敵SEの読み込み
				mSoundID[4] = mSoundPool.load(this, AppConfig.SOUND_EFFECT_RES[mEnemy.getWordData().getSoundEffect()], 1);
			}

		} else {
			// 単発の開始を送信
			EasyTracker.getTracker().sendEvent("game", "fight_start", "single", 1L);
			if (mSoundVol) {
				mSoundID[0] = mSoundPool.load(this, R.raw.jingle_result_new_record, 1);
				mSoundID[1] = mSoundPool.load(this, R.raw.jingle_result_normal, 1);
			}
		}

		// 効果音とBGMの読み込み
		if (mSoundVol) {
			// Slot 6 is played when the enemy hits the ground, 7 loops through the skill scene, 8
			// on reaching the moon and 9 for the later impact in the moon scene.
			mSoundID[6] = mSoundPool.load(this, R.raw.se_bomb2, 1);
			mSoundID[7] = mSoundPool.load(this, R.raw.se_shake, 1);
			mSoundID[8] = mSoundPool.load(this, R.raw.se_moon, 1);
			mSoundID[9] = mSoundPool.load(this, R.raw.se_bomb, 1);
			mMediaPlayer = MediaPlayer.create(this, R.raw.bgm01);
		}

		// Runs last because initView needs mSettingManager and, in watch mode, the player data and
		// sound pool set up above.
		initView();
	}

	/**
	 * Back is ignored while a fight is under way, so a round cannot be left midway; it works
	 * before the fight, on either end screen, and at any time in watch mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mScene == SCENE_IDLE || mScene == SCENE_SCORE_END || mScene == SCENE_FIGHT_END || isWatchMode) {
				ret = super.onKeyDown(keyCode, event);
			} else {
				ret = false;
			}
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Stopping the loop flag lets the game thread leave its while loop after its current pass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mRunFlag = false;
		mThread = null;

		if (mMediaPlayer != null) {
			// After stop the MediaPlayer must be prepared again before start can be called, so
			// onResume can restart the BGM.
			mMediaPlayer.stop();
			try {
				mMediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The BGM is only restarted before SCENE_BLOW, because from the end of the skill scene onward
	 * the fight runs without it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mRunFlag = true;
		if (mMediaPlayer != null && mSoundVol && mScene < SCENE_BLOW) {
			mMediaPlayer.start();
		}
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

	/**
	 * Resets the scene, score and sound state and reruns onCreate to rebuild the screen for a new
	 * round in the same activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 状態をリセットして画面を作り直す

		if (mSoundPool != null) mSoundPool.release();
		if (mMediaPlayer != null) mMediaPlayer.release();

		mTime = 0;
		mScene = SCENE_IDLE;
		mSceneFrame = 0;

		mScore = 0;

		// Width is read from the current view before onCreate replaces the layout, because the new
		// GameView has not been measured yet and would report 0.
		int w = mGameView.getWidth();

		for (int i=0; i<10; i++){
			mSoundID[i] = 0;
			mSoundStreamID[i] = 0;
		}

		// Passing null runs onCreate as if nothing were saved; it calls setContentView again, so
		// every view field is refreshed through initView.
		onCreate(null);

		// Right after a reset mScene is SCENE_IDLE, so this starts the looping BGM whenever sound
		// is on.
		if (mSoundVol && mScene < SCENE_BLOW) {
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		}

		Logger.d("width: " + w);
		// The game area is kept at a 3:4 width to height ratio; for example a width of 720 gives a
		// height of 960.
		mGameView.getLayoutParams().width = w;
		mGameView.getLayoutParams().height = w*4/3;
	}

	/**
	 * Sizing waits for focus because the view width is only known after layout.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			int w = mGameView.getWidth();
			Logger.d("width: " + w);
			mGameView.getLayoutParams().height = w*4/3;
		}
	}

	/**
	 * Stops the BGM and every stream that was started, then frees the sound resources; only done
	 * when sound was on, since otherwise they were never created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mSoundVol){
			mMediaPlayer.stop();
			mMediaPlayer.release();

			for (int i : mSoundStreamID) {
				if(i != 0)mSoundPool.stop(i);
			}
			mSoundPool.release();
		}

	}

	/**
	 * Binds the views and buttons for the input screen; in watch mode the input is skipped and the
	 * fight is set up at once.
	 */
	private void initView() {

		// 01 チュートリアルはじめ
		// 単発技の説明ダイアログを最初一回だけ表示する
		if (!isBattleMode && !mSettingManager.isDisplayedDialog(SettingManager.TUTORIAL_CHARANGE)){
			DialogDetail.showTutorialDialog(SettingManager.TUTORIAL_CHARANGE, ActivityMain.this, mSettingManager);
		}
		// 01 チュートリアルおわり

		mGameView = (GameView) findViewById(R.id.gameView);
		mGameView.setHintNum(mSettingManager.getHint());


		mEditText = (EditText) findViewById(R.id.edittext_skillName);

		// The keyboard is hidden before the intro animations start so it does not cover the game
		// view.
		findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				createSkill();
			}
		});

		// Fills the input with the word saved by endGame from the previous round.
		findViewById(R.id.btn_prev_skill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText(mSettingManager.getLastSkillWord());
			}
		});
		mPlayerSkillName = (TextView) findViewById(R.id.skillName_player);
		mEnemySkillName = (TextView) findViewById(R.id.skillName_enemy);

		if (isWatchMode) {
			createSkill();
		}
	}

	/**
	 * Starts the game loop that draws frames and advances scenes; it runs until mRunFlag turns
	 * false.
	 */
	public void initGame() {
		// Guards against starting a second loop while one is running.
		if (mThread != null) {
			return;
		}

		// The BGM only plays during the early scenes; see the scene constants.
		if (mSoundVol && mScene < SCENE_BLOW) {
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		}

		mTime = System.currentTimeMillis();

		// Each pass draws, checks for a scene change, then advances the sprites by the elapsed
		// time in 20 ms steps before sleeping about 20 ms.
		mThread = new Thread() {
			public void run() {
				long delta;
				while (mRunFlag) {
					// The draw call is made from this thread, not the UI thread.
					mGameView.draw(mPlayer, mEnemy, mScene, mSceneFrame);

					checkNextScene();

					// Frame steps come from real elapsed time: 45 ms gives 2 steps and 15 ms gives
					// 0, which is raised to 1 so sprites and the scene counter always move
					// forward.
					delta = (System.currentTimeMillis()) - mTime;
					mTime = System.currentTimeMillis();
					int updateTime = (int)(delta / 20);
					if (updateTime == 0) updateTime = 1;
					mPlayer.update(updateTime);
					mEnemy.update(updateTime);

					// The counter stops in the score end scene, so no frame-based check runs again
					// there.
					if (mScene != SCENE_SCORE_END) {
						mSceneFrame += updateTime;
					}

					try {
						// About 20 ms per pass sets the 20 ms unit used for frame counts, so 50
						// frames is roughly one second.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Logger.d(e.getMessage());
					}
				}
			}
		};

		mThread.start();
	}

	/**
	 * Called once per loop pass on the game thread; it moves the fight through its scenes by
	 * mScene and mSceneFrame and sends view changes to the UI thread with runOnUiThread. Only the
	 * first matching branch runs in each pass.
	 */
	private void checkNextScene() {
		// フレーム数でシーン遷移チェック
		// スキル名が表示される＝開始
		if (mScene == SCENE_CALL && mSceneFrame == 0) {
			// Runs on the first pass after createSkill sets SCENE_CALL, before the frame counter
			// moves past 0, to show the opening call text.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPlayerSkillName.setVisibility(View.VISIBLE);
					mPlayerSkillName.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.skillname_in));
					mPlayerSkillName.setText("いくぞ！");
					if (isBattleMode) {
						mEnemySkillName.setVisibility(View.VISIBLE);
						mEnemySkillName.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.skillname_in));
						mEnemySkillName.setText("くらえ！");
					}
				}
			});
		}

		// After about 50 frames of the call, the skill scene starts; the shake sound loops with -1
		// until it is stopped when the scene ends.
		if (mScene == SCENE_CALL && mSceneFrame > 50) {
			// 演出開始
			if (mSoundVol)
				mSoundStreamID[7] =
				mSoundPool.play(mSoundID[7], 1.0f, 1.0f, 0, -1, 1.0f);

			// setScene resets the counter, so the skill scene lengths below count from here.
			setScene(SCENE_SKILL);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mPlayerSkillName.setText(mPlayer.getWordData().getWord() + "!");
					if (isBattleMode) {
						mEnemySkillName.setText(mEnemy.getWordData().getWord() + "!");
					}
				}
			});

			mPlayer.startAttack(getResources());
			// In versus both sides attack and show effects; in single mode only the player attacks
			// and the enemy plays its receiving animation.
			if (isBattleMode) {
				mEnemy.startAttack(getResources());
				mPlayer.setEffectMode(1);
				mEnemy.setEffectMode(1);
			} else {
				// 単発モードでは敵は技を受けるだけ
				mEnemy.changeAnim(1);
			}
		} else if (mScene == SCENE_SKILL) {
			// The skill scene lasts about 180 frames in versus and 30 in single mode.
			if ((mSceneFrame > 180 && isBattleMode)||(mSceneFrame > 30 && !isBattleMode)) {
				// 演出終了

				if (mSoundVol) {
					// Ends the looping shake stream and the BGM before the blow-away part.
					mSoundPool.stop(mSoundStreamID[7]);
					mMediaPlayer.stop();
				}

				mPlayer.setEffectMode(0);
				mEnemy.setEffectMode(0);

				// The skill names are hidden with an exit animation as the blow scene starts.
				setScene(SCENE_BLOW);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPlayerSkillName.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.skillname_out));
						mPlayerSkillName.setVisibility(View.GONE);
						if (isBattleMode) {
							mEnemySkillName.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.skillname_out));
							mEnemySkillName.setVisibility(View.GONE);
						}
					}
				});
				// Each side's damage is its offence minus the other side's defence, and the larger
				// value wins. Example: player offence 80 and defence 30 against enemy offence 60
				// and defence 40 gives 40 against 30, so the player wins; equal values are a draw
				// and both sides are knocked back.
				if (isBattleMode) {
					// 守備力補正
					if ((mPlayer.getWordData().getOffence() - mEnemy.getWordData().getDefence())
							> (mEnemy.getWordData().getOffence() - mPlayer.getWordData().getDefence())) {
						// 自分の勝ち
						mEnemy.changeAnim(2);
						mWinner = ActivityMain.WIN_PLAYER;

						if (mSoundVol) {
							mMediaPlayer.stop();
							// Slot 3 is the player's skill sound, loaded in createSkill.
							mSoundStreamID[3] = mSoundPool.play(mSoundID[3], 1.0f, 1.0f, 0, 0, 1.0f);
						}
					} else if ((mPlayer.getWordData().getOffence() - mEnemy.getWordData().getDefence())
							< (mEnemy.getWordData().getOffence() - mPlayer.getWordData().getDefence())) {
						// 敵の勝ち
						mPlayer.changeAnim(2);
						mWinner = ActivityMain.WIN_ENEMY;
						// Slot 4 is the enemy skill sound, loaded in onCreate for versus mode.
						if (mSoundVol)
							mSoundStreamID[4] = mSoundPool.play(mSoundID[4], 1.0f, 1.0f, 0, 0, 1.0f);
					} else {
						// 引き分け
						mWinner = ActivityMain.WIN_DRAW;
						mPlayer.changeAnim(2);
						mEnemy.changeAnim(2);
						if (mSoundVol)
							mSoundStreamID[3] = mSoundPool.play(mSoundID[3], 1.0f, 1.0f, 0, 0, 1.0f);
						if (mSoundVol)
							mSoundStreamID[4] = mSoundPool.play(mSoundID[4], 1.0f, 1.0f, 0, 0, 1.0f);
					}
				} else {
					// In single mode the enemy is always knocked back and the player's skill sound
					// plays.
					mEnemy.changeAnim(2);
					if (mSoundVol)
						mSoundStreamID[3] = mSoundPool.play(mSoundID[3], 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
		} else if (mScene == SCENE_BLOW && mSceneFrame > 30) {
			// 吹っ飛び演出終了
			// バトルモードの時と違いサブゲーム的なものが始まる
			if (isBattleMode) {
				// After about 30 frames of the blow, versus mode ends the fight; single mode goes
				// on to the flying part.
				setScene(SCENE_FIGHT_END);

				mPlayer.changeAnim(8);
				mEnemy.changeAnim(8);

				// Only decided battles that are not watched and not already fought today are sent
				// to the server.
				if (mWinner != WIN_DRAW && !isWatchMode && isRecord) {
					// 勝者が出た場合、サーバに送信
					setBattleResult(mPlayer.getWordData().getWord(), mEnemy.getWordData().getWord(), mWinner);
				}
				// This overload handles the versus result screen and the rating update.
				endGame(mPlayer.getWordData().getWord(), mEnemy.getName(),  mEnemy.getWordData().getWord(), mWinner);

			} else {
				// In single mode the player sprite hides while the enemy flies.
				setScene(SCENE_FLY);
				// 敵を時空のかなたへ
				mEnemy.changeAnim(9);

				mPlayer.setMode(PlayerData.MODE_INVISIBLE);

				// プレイヤーの必殺技の威力でスコアを決める。
				mScore = mEnemy.setBlow(mPlayer.getWordData());
				// setBlow returns the score for the player's skill data; a negative value is shown
				// as 0.
				if (mScore < 0) mScore = 0;

				// mHighScore tracks the best of the stored record and this round, and endGame
				// compares it with mOldHighScore.
				if (mHighScore < mScore) {
					mHighScore = mScore;
				}

				mEnemy.setMode(PlayerData.MODE_FLY);
			}
		} else if (mScene == SCENE_FLY && ((mEnemy.getPosY() < 0) || (mEnemy.getPosX() > AppConfig.SCREEN_WIDTH && mScore >= 200))) {
			// ギャラクシーに到達した
			if (mSoundVol)
				mSoundStreamID[8] = mSoundPool.play(mSoundID[8], 1.0f, 1.0f, 0, 0, 1.0f);
			// The moon is reached when the enemy leaves the top of the screen, or passes the right
			// edge with a score of at least 200.
			setScene(SCENE_MOON);
			mEnemy.changeAnim(10);
			mEnemy.setMode(PlayerData.MODE_MOON);
		} else if (mScene == SCENE_MOON) {
			// 画面外に落ちて終了
			// 地球がバチッとなる
			if (mSceneFrame >= 60 && mSceneFrame < 70 && mSoundStreamID[9] == 0 && mSoundVol) {
				mSoundStreamID[9] = mSoundPool.play(mSoundID[9], 1.0f, 1.0f, 0, 0, 1.0f);
			}

			if (mSceneFrame > 140) {
				// mScene is set directly rather than through setScene, which leaves the counter as
				// it is; the loop no longer advances it in this scene.
				mScene = SCENE_SCORE_END;
				mEnemy.animStop();

				endGame(mPlayer.getWordData().getWord(), mScore);
			}
		} else if (mEnemy.getPosY() > AppConfig.POS_BLOW_Y) {
			// 敵が地面に落ちたら終了
			if (mSoundVol)
				mSoundStreamID[6] = mSoundPool.play(mSoundID[6], 1.0f, 1.0f, 0, 0, 1.0f);
			// Reached whenever no earlier branch matched and the enemy has dropped below
			// POS_BLOW_Y, such as a single-mode flight that falls back instead of reaching the
			// moon.
			mScene = SCENE_SCORE_END;
			mEnemy.animStop();
			mEnemy.setEffect(getResources(), 0, 0);

			endGame(mPlayer.getWordData().getWord(), mScore);
		}
	}

	/**
	 * Every scene change that needs frame counting from zero goes through here.
	 */
	private void setScene(int scene) {
		mScene = scene;
		mSceneFrame = 0;
	}

	/**
	 * Sets the player's skill, either from the watched player's data or from the typed word, loads
	 * its sound into slot 3, then plays the intro animations. The fight starts only when the last
	 * animation ends and sets SCENE_CALL, which the game loop picks up.
	 */
	private void createSkill() {

		// In watch mode mPlayerData must be non-null, since its skill name and user id are used
		// here.
		if (isWatchMode) {
			// 他人のスキルを見る場合、参照するスキル名はすでに決まってる
			mPlayer.setWordData(mPlayerData.getSkillName(), mPlayerData.getUserId());

			if(mSoundVol)
				mSoundID[3] = mSoundPool.load(this, AppConfig.SOUND_EFFECT_RES[mPlayer.getWordData().getSoundEffect()], 1);

		} else {
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			String skillName = mEditText.getText().toString();

			// An empty word shows an error on the input and returns, so the input stays on screen
			// and no fight starts.
			if (skillName.equals("")){
				mEditText.setError(Html.fromHtml("<font color='black'>技名が入力されていません</font>"));
				return;
			}

			// The typed word becomes WordData using the user's id and settings; its offence,
			// defence and sound effect drive the rest of the fight.
			WordData data = WordList.getWordData(skillName, mSettingManager.getMyUserID(), true,mSettingManager);
			mPlayer.setWordData(data);

			if(mSoundVol)
				mSoundID[3] = mSoundPool.load(this, AppConfig.SOUND_EFFECT_RES[mPlayer.getWordData().getSoundEffect()], 1);
		}

		final View layout = findViewById(R.id.layout_editText);
		// Three animations are chained through their end callbacks: the input slides out, FIGHT!
		// comes in, FIGHT! goes out, and only then does the scene change.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.input_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);

				// つづいてFIGHT!を出す
				final View fight_view = findViewById(R.id.info_fight);
				fight_view.setVisibility(View.VISIBLE);
				Animation anim_fight = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.fight_in);
				anim_fight.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {

						// 続いてFIGHT!を退場
						Animation anim_fight_out = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.fight_out);
						anim_fight_out.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {}

							@Override
							public void onAnimationRepeat(Animation animation) {}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Called on the UI thread while the game loop reads mScene on its
								// own thread.
								setScene(SCENE_CALL);
								fight_view.setVisibility(View.GONE);
							}
						});
						fight_view.startAnimation(anim_fight_out);
					}
				});
				fight_view.startAnimation(anim_fight);


			}
		});
		layout.startAnimation(anim);
	}

	/**
	 * Ends a single-mode round on the game thread: saves the high score and last word, marks the
	 * tutorial as shown, shows the score and buttons on the UI thread, plays a jingle and sets up
	 * the share text.
	 */
	public void endGame(String skillWord, long score) {
		// ハイスコアを更新していたら、自分のハイスコアとして保存
		if (mHighScore > mOldHighScore) {
			// Stores the score passed in when this round raised mHighScore above the value loaded
			// at start.
			mSettingManager.setMyHighScore(score);
		}
		mSettingManager.setLastSkillWord(skillWord);
		// After a first finished round the single-mode tutorial dialog is no longer shown.
		mSettingManager.setDisplayDialog(SettingManager.TUTORIAL_CHARANGE, true);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setScoreView(mScore, mHighScore);

				findViewById(R.id.layout_btn_endgame).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_btn_endgame).setAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.button_in));
				setDiscoverWordButton();
			}
		});

		if (mSoundVol) {
			// A score equal to the high score counts as a record here; slot 0 is the new-record
			// jingle and slot 1 the normal one in single mode.
			if (mScore >= mHighScore) {
				mSoundStreamID[0] = mSoundPool.play(mSoundID[0], 1.0f, 1.0f, 0, 0, 1.0f);
			} else {
				mSoundStreamID[1] = mSoundPool.play(mSoundID[1], 1.0f, 1.0f, 0, 0, 1.0f);
			}
		}
		final String tweetUrl = "https://play.google.com/store/apps/details?id=jp.co.vellato.android.hissatsu";
		String str;
		// The share text picks one of three wordings by score: above 2000, above 200, or
		// otherwise. Example: 350 uses the middle wording.
		if (score > 2000) {
			str = "俺の必殺技「"+ skillWord +"」！月も壊れる"+ score +"万パワーだ！ " + " #オレワザファイト ";
		} else if (score > 200) {
			str = "俺の必殺技「"+ skillWord +"」！月まで吹き飛ぶ"+ score +"万パワーだ！ " + " #オレワザファイト ";
		} else {
			str = "俺の必殺技「"+ skillWord +"」！ちょっと頼りない"+ score +"万パワーだ！ " + " #オレワザファイト ";
		}
		// false makes the retry button restart this activity in the app rather than open the user
		// search.
		setButtonClick(str, tweetUrl, false);
	}

	/**
	 * Shows the newly found words from the player's word data, if there are any; tapping the panel
	 * opens the word list and closes this fight.
	 */
	private void setDiscoverWordButton() {
		if (mPlayer.getWordData().getNewWordNum() > 0) {
			final View discoverWord = findViewById(R.id.layout_new_keyword);
			TextView textNewWord = (TextView) findViewById(R.id.text_getKeyword_first);
			TextView textNewWordNum = (TextView) findViewById(R.id.text_getKeyword_other);

			textNewWord.setText(mPlayer.getWordData().getNewWord());

			int othernum = mPlayer.getWordData().getNewWordNum() - 1;	// 1コ目は大きい文字で表示されるので1を引く

			// With a single new word the count label is hidden, since that word is already shown
			// in large text.
			if (othernum == 0) {
				textNewWordNum.setVisibility(View.INVISIBLE);
			} else {
				textNewWordNum.setText("他"+othernum+"個");
			}

			discoverWord.setVisibility(View.VISIBLE);
			discoverWord.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.discover_in));
			discoverWord.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityMain.this, ActivityWordList.class);
					startActivity(intent);

					ActivityMain.this.finish();

				}
			});
		}
	}

	/**
	 * Wires the end-screen buttons: share to Twitter, retry, back to the title, and the ad wall.
	 * battleMode decides whether retry goes to the user search or restarts a single round here.
	 */
	private void setButtonClick(final String tweetStr, final String tweetUrl, final boolean battleMode) {

		findViewById(R.id.button_send_twitter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the installed Twitter app when present; otherwise opens the web tweet
				// intent in a browser.
				if (mGuiHelper.hasApp("com.twitter.android")) {
					// Twitterクライアントがあればそちらにメッセージを渡す
					mGuiHelper.postTextToTwitter(tweetStr + tweetUrl);
				} else {

					String tweet = null;
					try {
						// Text and link are URL-encoded separately as UTF-8 so the hashtag and
						// Japanese text survive as query parameters.
						tweet = "https://twitter.com/intent/tweet?text="
								+ URLEncoder.encode(tweetStr, "UTF-8")
								+ "&url="
								+ URLEncoder.encode(tweetUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweet));
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSettingManager.refreshHint();
				// Versus retry goes back to the user search and closes this fight; single retry
				// starts this activity again without finishing it.
				if (battleMode) {
					Intent intent = new Intent(ActivityMain.this, ActivitySearchUser.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				} else {
					// アプリ内再戦
					Intent intent = new Intent(ActivityMain.this, ActivityMain.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		});

		findViewById(R.id.btn_backtitle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_ad).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity finishes first, then the GameFeat ad screen is shown from it.
				finish();
				GameFeatAppController.show(ActivityMain.this);
			}
		});
	}


	/**
	 * Draws score and high score as digit images, from the ones place up to the thousands place;
	 * only the four lowest digits are drawn.
	 */
	private void setScoreView(long score, long highScore) {
		ImageView scoreView ;
		ImageView highScoreView ;

		// i takes the values 1, 10, 100 and 1000, one digit place each.
		for (int i = 1;i < 10000; i = i*10) {
			// Picks the digit at place i: for score 305, i=1 gives 5, i=10 gives 0 and i=100 gives
			// 3.
			int scoreDraw = (int) (score/i % 10);
			int highScoreDraw = (int) (highScore/i % 10);

			scoreView = (ImageView) findViewById(R.id.score_1);
			highScoreView = (ImageView) findViewById(R.id.highscore_1);

			switch (i) {
			case 1:
				scoreView = (ImageView) findViewById(R.id.score_1);
				highScoreView = (ImageView) findViewById(R.id.highscore_1);
				break;
			case 10:
				scoreView = (ImageView) findViewById(R.id.score_10);
				highScoreView = (ImageView) findViewById(R.id.highscore_10);
				break;
			case 100:
				scoreView = (ImageView) findViewById(R.id.score_100);
				highScoreView = (ImageView) findViewById(R.id.highscore_100);
				break;
			case 1000:
			default:
				scoreView = (ImageView) findViewById(R.id.score_1000);
				highScoreView = (ImageView) findViewById(R.id.highscore_1000);
				break;
			}

			// Leading zeros are hidden: for 305 the thousands place has digit 0 and 305/1000 is 0,
			// so it is made invisible, while the tens 0 stays because 305/10 is 30. The ones place
			// always shows, so a score of 0 still draws one zero.
			if (scoreDraw == 0 && score/i == 0 && i != 1) {
				scoreView.setVisibility(View.INVISIBLE);
			}

			if (highScoreDraw == 0 && highScore/i == 0 && i != 1) {
				highScoreView.setVisibility(View.INVISIBLE);
			}

			// Score digits use the num_ images and high score digits the num_r_ images.
			switch (scoreDraw) {
			case 1:
				scoreView.setImageResource(R.drawable.num_1);
				break;
			case 2:
				scoreView.setImageResource(R.drawable.num_2);
				break;
			case 3:
				scoreView.setImageResource(R.drawable.num_3);
				break;
			case 4:
				scoreView.setImageResource(R.drawable.num_4);
				break;
			case 5:
				scoreView.setImageResource(R.drawable.num_5);
				break;
			case 6:
				scoreView.setImageResource(R.drawable.num_6);
				break;
			case 7:
				scoreView.setImageResource(R.drawable.num_7);
				break;
			case 8:
				scoreView.setImageResource(R.drawable.num_8);
				break;
			case 9:
				scoreView.setImageResource(R.drawable.num_9);
				break;
			case 0:
				scoreView.setImageResource(R.drawable.num_0);
				break;
			default:
				break;
			}

			switch (highScoreDraw) {
			case 1:
				highScoreView.setImageResource(R.drawable.num_r_1);
				break;
			case 2:
				highScoreView.setImageResource(R.drawable.num_r_2);
				break;
			case 3:
				highScoreView.setImageResource(R.drawable.num_r_3);
				break;
			case 4:
				highScoreView.setImageResource(R.drawable.num_r_4);
				break;
			case 5:
				highScoreView.setImageResource(R.drawable.num_r_5);
				break;
			case 6:
				highScoreView.setImageResource(R.drawable.num_r_6);
				break;
			case 7:
				highScoreView.setImageResource(R.drawable.num_r_7);
				break;
			case 8:
				highScoreView.setImageResource(R.drawable.num_r_8);
				break;
			case 9:
				highScoreView.setImageResource(R.drawable.num_r_9);
				break;
			case 0:
				highScoreView.setImageResource(R.drawable.num_r_0);
				break;
			default:
				break;
			}
		}

		// The score panel appears only after all digits are set.
		findViewById(R.id.layout_score).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_score).startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.score_in));
	}

	/**
	 * Ends a versus fight on the game thread. In watch mode it only shows the result, with sharing
	 * and retry hidden. Otherwise it saves the last word and tutorial flag, updates win counts and
	 * points when the battle counts, saves today's battle date for this enemy skill, shows the
	 * result, and sets up the share text.
	 */
	public void endGame(final String skillWord, final String enemyName, final String enemySkill, final int winner) {

		// Watch mode plays the win jingle only for a player win and the lose jingle for a loss or
		// a draw.
		if (isWatchMode) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(R.id.layout_btn_endgame).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_btn_endgame).startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.button_in));

					ImageView imageResult = (ImageView) findViewById(R.id.image_gameResult);
					if (winner == WIN_PLAYER) {
						imageResult.setImageResource(R.drawable.game_win);
						if (mSoundVol)
							mSoundStreamID[0] = mSoundPool.play(mSoundID[0], 1.0f, 1.0f, 0, 0, 1.0f);
					} else if (winner == WIN_ENEMY) {
						imageResult.setImageResource(R.drawable.game_lose);
						if (mSoundVol)
							mSoundStreamID[1] = mSoundPool.play(mSoundID[1], 1.0f, 1.0f, 0, 0, 1.0f);
					} else {
						imageResult.setImageResource(R.drawable.game_draw);
						if (mSoundVol)
							mSoundStreamID[1] = mSoundPool.play(mSoundID[1], 1.0f, 1.0f, 0, 0, 1.0f);
					}

					imageResult.setVisibility(View.VISIBLE);
					imageResult.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.button_in));

					// 観戦時はSNS送信できない
					findViewById(R.id.button_send_twitter).setVisibility(View.GONE);
					findViewById(R.id.button_send_facebook).setVisibility(View.GONE);
					// 観戦時は再戦できない
					findViewById(R.id.button_retry).setVisibility(View.GONE);
					// Text and link are null because the share button is hidden in watch mode.
					setButtonClick(null, null, true);

				}
			});
		} else {
			// Marks the versus tutorial as shown once a battle has finished.
			mSettingManager.setLastSkillWord(skillWord);
			mSettingManager.setDisplayDialog(SettingManager.TUTORIAL_VERSUS, true);

			final String tweetStr;
			// A draw changes no counts or points; a win or loss updates them only when the battle
			// counts.
			if (winner == WIN_PLAYER) {
				tweetStr = "俺の必殺技「"+ skillWord +"」！"+enemyName+"の必殺技「"+ enemySkill +"」に勝利！ #オレワザファイト ";
				if (isRecord) upDateResult(ParseUser.getCurrentUser().getObjectId(), mEnemyData.getObjectId(), true);
			} else if (winner == WIN_ENEMY) {
				tweetStr = "俺の必殺技「"+ skillWord +"」！"+enemyName+"の必殺技「"+ enemySkill +"」に敗北… #オレワザファイト ";
				if (isRecord) upDateResult(ParseUser.getCurrentUser().getObjectId(), mEnemyData.getObjectId(), false);
			} else {
				tweetStr = "俺の必殺技「"+ skillWord +"」！"+enemyName+"の必殺技「"+ enemySkill +"」と互角！ #オレワザファイト ";
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Battles already fought today show a notice that the result is not recorded.
					if (!isRecord) {
						// 記録されない対戦なら注意を表示
						View layout_caution = findViewById(R.id.layout_caution_battle);
						layout_caution.setVisibility(View.VISIBLE);
						layout_caution.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.discover_in));
					}
					setDiscoverWordButton();
					// Saves the time of this battle for this enemy and skill, which the next
					// onCreate compares day by day to set isRecord.
					mSettingManager.setBattledUserSkill(mEnemyData.getUserId(), mEnemyData.getSkillName());

					findViewById(R.id.layout_btn_endgame).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_btn_endgame).startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.button_in));


					// ここに勝利か敗北かを表示
					ImageView imageResult = (ImageView) findViewById(R.id.image_gameResult);
					if (winner == WIN_PLAYER) {
						if (mSoundVol)
							mSoundStreamID[0] = mSoundPool.play(mSoundID[0], 1.0f, 1.0f, 0, 0, 1.0f);
						imageResult.setImageResource(R.drawable.game_win);
					} else if (winner == WIN_ENEMY) {
						if (mSoundVol)
							mSoundStreamID[1] = mSoundPool.play(mSoundID[1], 1.0f, 1.0f, 0, 0, 1.0f);
						imageResult.setImageResource(R.drawable.game_lose);
					} else {
						if (mSoundVol)
							mSoundStreamID[1] = mSoundPool.play(mSoundID[1], 1.0f, 1.0f, 0, 0, 1.0f);
						imageResult.setImageResource(R.drawable.game_draw);
					}

					imageResult.setVisibility(View.VISIBLE);
					imageResult.startAnimation(AnimationUtils.loadAnimation(ActivityMain.this, R.anim.button_in));

				}
			});
			// true makes retry go to the user search.
			setButtonClick(tweetStr, "https://play.google.com/store/apps/details?id=jp.co.vellato.android.hissatsu", true);
		}


	}

	/**
	 * Saves one FightData record to Parse on a new thread, because the query and save calls block.
	 * The challenger is the current user and the defender is the enemy fetched by object id.
	 */
	private void setBattleResult(final String playerSkill, final String enemySkill, final int winner) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 対戦成績保存クラス
					final ParseObject obj = new ParseObject("FightData");

					obj.put("challenger", ParseUser.getCurrentUser());

					ParseQuery<ParseUser> query = ParseUser.getQuery();
					// The enemy user is fetched by object id so the record can point to that user
					// object.
					final ParseUser user = query.get(mEnemyData.getObjectId());

					obj.put("defender", user);

					// Only a player win sets isWinChallenger; the caller sends no draws.
					if (winner == WIN_PLAYER) {
						obj.put("isWinChallenger", true);
					} else {
						obj.put("isWinChallenger", false);
					}

					obj.put("skillWord_cha", playerSkill);
					obj.put("skillWord_def", enemySkill);

					obj.save();

				} catch (ParseException e) {
					// A failed fetch or save is logged and shown as a toast; no retry is made.
					Logger.d(e.getMessage());
					e.printStackTrace();
					mGuiHelper.raiseToast(e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Updates both users' battleResult objects on a new thread: win and loss counts plus battle
	 * points. The points gained depend on the rating gap, and the loser drops half of that amount.
	 */
	private void upDateResult(final String playerOID, final String enemyOID, final boolean playerWin) {
		// 勝敗数とバトルポイントの更新

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ParseQuery<ParseUser> query = ParseUser.getQuery();

					// include fetches each user's battleResult object with the user, so
					// getParseObject below returns it filled.
					query.include("battleResult");
					// Uses the network and falls back to cached results when the network request
					// fails.
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
					ParseUser playerUser = query.get(playerOID);
					ParseUser enemyUser = query.get(enemyOID);

					ParseObject playerObj = playerUser.getParseObject("battleResult");
					ParseObject enemyObj = enemyUser.getParseObject("battleResult");
					// 登録が途中で止まった相手には戦績がないので更新できない
					if (enemyObj == null) {
						// When the enemy has no battleResult nothing is changed, not even the
						// player's own counts.
						mGuiHelper.raiseToast("相手の戦績がないため、勝敗数を更新できませんでした");
						return;
					}
					int playerPoint = playerObj.getInt("battlePoint");
					int enemyPoint = enemyObj.getInt("battlePoint");

					Logger.d("BP: " + playerPoint + ", " + enemyPoint);

					if (playerWin) {
						// 自分の勝ち

						// 相手とのポイント差で勝利ポイントを決める
						int addPoint = (int) (16.0 + (enemyPoint - playerPoint) * 0.04);
						// Beating a stronger opponent gives more points: 16 plus 4% of the gap,
						// kept between 1 and 32. Example: player 1500 against enemy 1600 gives 16
						// + 4 = 20, so the player goes to 1520 and the enemy to 1590; a 1000-point
						// gap would give 56, limited to 32.
						if (addPoint < 1) addPoint = 1;
						else if (addPoint > 32) addPoint = 32;

						int winCount = playerObj.getInt("winCount") + 1;
						int loseCount = enemyObj.getInt("loseCount") + 1;
						// The loser drops half the winner's gain, rounded down by integer
						// division, so total points across both users rise.
						playerPoint += addPoint;
						enemyPoint -= addPoint/2;

						playerObj.put("winCount", winCount);
						playerObj.put("battlePoint", playerPoint);

						playerObj.save();

						enemyObj.put("loseCount", loseCount);
						enemyObj.put("battlePoint", enemyPoint);

						enemyObj.save();

					} else {
						// 自分の負け
						int addPoint = (int) (16.0 + (playerPoint - enemyPoint) * 0.04);
						// Losing to a weaker opponent costs more: 16 plus 4% of how far the player
						// is ahead, kept between 1 and 32. Example: player 1600 against enemy 1500
						// gives 20, so the player drops to 1580 and the enemy rises to 1510.
						if (addPoint < 1) addPoint = 1;
						else if (addPoint > 32) addPoint = 32;

						int winCount = enemyObj.getInt("winCount") + 1;
						int loseCount = playerObj.getInt("loseCount") + 1;
						// The two objects are saved one after the other, so a failure on the
						// second save leaves only the first one changed.
						playerPoint -= addPoint;
						enemyPoint += addPoint/2;

						enemyObj.put("winCount", winCount);
						enemyObj.put("battlePoint", enemyPoint);

						enemyObj.save();

						playerObj.put("loseCount", loseCount);
						playerObj.put("battlePoint", playerPoint);

						playerObj.save();

					}

				} catch (ParseException e) {
					Logger.d(e.getMessage());
					e.printStackTrace();
					mGuiHelper.raiseToast(e.getMessage());
				}
			}
		}).start();
	}
}
