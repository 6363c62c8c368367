/*
 * Shows a timed versus screen between the player and an enemy, then hands both on to ActivityMain.
 * Both UserData objects arrive as Intent extras and fill in the names, records and portraits. The
 * player's record is then replaced by the Parse battleResult if that fetch succeeds. Three delayed
 * Handler posts drive the sequence: the first sound at 500 ms, a flash with the second sound at
 * 2000 ms, and the hand-off at 4000 ms. The enemy portrait is mirrored once the window has focus,
 * because its width is known only then.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.hissatsu.model.UserData;

public class ActivityVersus extends Activity {

	private GuiHelper mGuiHelper;
	private UserData mEnemyData;
	private UserData mPlayerData;

	private SoundPool mSoundPool;
	/**
	 * Indexed 0 to 2 for the three cues, in order: opening, flash and screen change.
	 */
	private int[] mSoundID = new int[3];
	private int[] mSoundStreamID = new int[3];
	/**
	 * Gates every play call; mSoundPool is created only when this is true, so it stays null
	 * otherwise.
	 */
	private boolean mSoundVol;

	private SettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versus);

		// 初期化
		mGuiHelper = new GuiHelper(this);
		mSettingManager = SettingManager.getInstance(this);

		// 効果音
		mSoundVol = mSettingManager.getSoundVol();
		if (mSoundVol) {
			// Allows up to three streams at once, one for each cue.
			mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

			mSoundID[0] = mSoundPool.load(this, R.raw.fight_01, 1);
			mSoundID[1] = mSoundPool.load(this, R.raw.fight_02, 1);
			mSoundID[2] = mSoundPool.load(this, R.raw.fight_03, 1);
		}
		// VSアニメーション
		final Animation anim_v = AnimationUtils.loadAnimation(this, R.anim.v_in);
		final Animation anim_s = AnimationUtils.loadAnimation(this, R.anim.s_in);
		findViewById(R.id.image_v).startAnimation(anim_v);
		findViewById(R.id.image_s).startAnimation(anim_s);
		// 効果音を鳴らす
		new Handler().postDelayed(new Runnable(){public void run(){
			// Loop count 1 plays the opening cue twice in total (one repeat); the other cues use 0
			// and play once.
			if (mSoundVol) mSoundStreamID[0] = mSoundPool.play(mSoundID[0], 1.0f, 1.0f, 0, 1, 1.0f);
		}}, 500);

		// 情報を取得
		Intent intent = getIntent();
		// The caller must supply both extras as UserData; they are dereferenced below with no null
		// check.
		mEnemyData = (UserData) intent.getSerializableExtra("EnemyData");
		mPlayerData = (UserData) intent.getSerializableExtra("PlayerData");

		// TextView / ImageView を取得
		final TextView textEnemyName = (TextView)findViewById(R.id.text_enemy_name);
		final TextView textEnemyResult = (TextView)findViewById(R.id.text_enemy_result);
		final TextView textPlayerName = (TextView)findViewById(R.id.text_player_name);
		final TextView textPlayerResult = (TextView)findViewById(R.id.text_player_result);
		final ImageView imagePlayerColor = (ImageView)findViewById(R.id.image_player_char);
		final ImageView imageEnemyColor = (ImageView)findViewById(R.id.image_enemy_char);

		// 敵データを設定
		textEnemyName.setText(mEnemyData.getUserName());
		// A record of 3 wins and 1 loss shows as "3勝 / 1敗".
		textEnemyResult.setText(String.valueOf(mEnemyData.getWinCount()) + "勝 / " + String.valueOf(mEnemyData.getLoseCount()) + "敗");
		// 自分データを設定
		textPlayerName.setText(mPlayerData.getUserName());
		textPlayerResult.setText(String.valueOf(mPlayerData.getWinCount()) + "勝 / " + String.valueOf(mPlayerData.getLoseCount()) + "敗");
		//parseから勝負成績を取得
		ParseObject obj =ParseUser.getCurrentUser().getParseObject("battleResult");
		obj.fetchInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject result, ParseException e) {
				if(e == null ){
					textPlayerResult.setText(String.valueOf(result.getInt("winCount"))+ "勝 / " + String.valueOf(result.getInt("loseCount")) + "敗");
				}
			}
		});

		// 表情をセット
		switch (ParseUser.getCurrentUser().getInt("color")) {
		case 1:imagePlayerColor.setImageResource(R.drawable.char_portrait_01);break;
		case 2:imagePlayerColor.setImageResource(R.drawable.char_portrait_02);break;
		case 3:imagePlayerColor.setImageResource(R.drawable.char_portrait_03);break;
		case 4:imagePlayerColor.setImageResource(R.drawable.char_portrait_04);break;
		case 5:imagePlayerColor.setImageResource(R.drawable.char_portrait_05);break;
		case 6:imagePlayerColor.setImageResource(R.drawable.char_portrait_06);break;
		case 7:imagePlayerColor.setImageResource(R.drawable.char_portrait_07);break;
		case 8:imagePlayerColor.setImageResource(R.drawable.char_portrait_08);break;
		case 9:imagePlayerColor.setImageResource(R.drawable.char_portrait_09);break;
		case 10:imagePlayerColor.setImageResource(R.drawable.char_portrait_10);break;
		case 11:imagePlayerColor.setImageResource(R.drawable.char_portrait_11);break;
		}
		switch(mEnemyData.getColor()){
		case 1:imageEnemyColor.setImageResource(R.drawable.char_portrait_01);break;
		case 2:imageEnemyColor.setImageResource(R.drawable.char_portrait_02);break;
		case 3:imageEnemyColor.setImageResource(R.drawable.char_portrait_03);break;
		case 4:imageEnemyColor.setImageResource(R.drawable.char_portrait_04);break;
		case 5:imageEnemyColor.setImageResource(R.drawable.char_portrait_05);break;
		case 6:imageEnemyColor.setImageResource(R.drawable.char_portrait_06);break;
		case 7:imageEnemyColor.setImageResource(R.drawable.char_portrait_07);break;
		case 8:imageEnemyColor.setImageResource(R.drawable.char_portrait_08);break;
		case 9:imageEnemyColor.setImageResource(R.drawable.char_portrait_09);break;
		case 10:imageEnemyColor.setImageResource(R.drawable.char_portrait_10);break;
		case 11:imageEnemyColor.setImageResource(R.drawable.char_portrait_11);break;
		}

		// At 2000 ms the flash view is made visible and animated; setFillAfter keeps its end state
		// on screen until the next activity takes over.
		new Handler().postDelayed(new Runnable(){public void run(){
			if (mSoundVol) mSoundStreamID[1] = mSoundPool.play(mSoundID[1], 1.0f, 1.0f, 0, 0, 1.0f);
			// アニメーション部分
			final Animation anim_flash = AnimationUtils.loadAnimation(ActivityVersus.this, R.anim.flash);
			anim_flash.setFillAfter(true);
			findViewById(R.id.view_flash).setVisibility(View.VISIBLE);
			findViewById(R.id.view_flash).startAnimation(anim_flash);
		}}, 2000);

		// Uses the same 4000 ms delay whether or not sound is on.
		new Handler().postDelayed(new Runnable(){public void run(){
			showNextActivity();
		}}, 4000);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			final ImageView imageEnemyColor = (ImageView)findViewById(R.id.image_enemy_char);
			// 画像を反転
			Matrix matrix = new Matrix();
			// Mirrors horizontally about the view's centre; with a width of 200 the pivot is 100,
			// so x maps to 200 − x. Width is 0 before layout, which is why this runs on focus
			// rather than in onCreate.
			matrix.setScale(-1.0f, 1.0f, imageEnemyColor.getWidth()/2, 0);
			imageEnemyColor.setScaleType(ImageView.ScaleType.MATRIX);
			imageEnemyColor.setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returns without calling super, so the default back handling never runs and the sequence
		// cannot be skipped.
		case KeyEvent.KEYCODE_BACK: // バックボタン禁止
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// NextActivityを表示 from【アニメーションの途中】
	private void showNextActivity(){
		// Passes on the same UserData objects it received, so ActivityMain gets both extras under
		// the same keys.
		Intent intent = new Intent();
		intent.setClass(ActivityVersus.this, ActivityMain.class);
		intent.putExtra("EnemyData", mEnemyData);
		intent.putExtra("PlayerData", mPlayerData);

		startActivity(intent);
		overridePendingTransition(R.anim.versus_in, R.anim.versus_out);

		// The third cue is played after startActivity, so it sounds during the transition
		// animation.
		if (mSoundVol) mSoundStreamID[2] = mSoundPool.play(mSoundID[2], 1.0f, 1.0f, 0, 0, 1.0f);

		// Removes this screen, so back from ActivityMain does not return here.
		finish();
	}
}
