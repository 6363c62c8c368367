/*
 * Holds one fighter's on-screen state: sprite-sheet animation, position, knock-back flight and an
 * attack effect drawn in up to three layers. update(time) advances the character and effect frames
 * on a clock. Draw renders the current frames and also moves the fighter on every call.
 * startAttack and setEffect load a tinted effect sheet from the fighter's WordData, and setBlow
 * prepares the knock-back that animation 9 plays out in Draw. A character bitmap must be set
 * before Draw, and word data before startAttack; reset returns the motion and effect state to the
 * start of a round.
 */
package jp.co.vellato.android.hissatsu.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.AppConfig;
import jp.co.vellato.android.hissatsu.R;

public class PlayerData {
	/**
	 * Also stored as mDir: +1 and -1 mirror the sprite through the x scale and set the sign of
	 * every horizontal move.
	 */
	public static final int IS_PLAYER     = 1;
	public static final int IS_ENEMY      = -1;
			
	private String   mName;
	private int      mAnimNum;   //何番のアニメ切り替えか。
	private int      mAnimFrame; //何フレーム目を再生しているか。
	private int      mAnimTime;  //アニメ時間
	/**
	 * Countdown in update's time units until the next frame; it is refilled by ANIM_FRAME_TIME and
	 * keeps any overshoot.
	 */
	private int      mFrameTime;
	private int      mDir;
	private int      mMoveState; 
	private WordData mWordData;
	private int      mPosX;
	private int      mPosY = AppConfig.POS_Y;
	/**
	 * Vertical speed for the low-level blow arc; setBlow sets it and Draw lowers it by one per
	 * call.
	 */
	private float    mFlyPower;
	/**
	 * Follows mAnimTime until animStop; Draw turns it into a rotation of 20 times its value for
	 * animation 2.
	 */
	private int      mRotate = 0;
	/**
	 * Row of ANIM_EFFECT_NORMAL for the running effect, or -1 when there is none. In that row,
	 * slot 0 is the loop-back frame (-1 ends the effect), slot 1 the beam row, slot 2 the self
	 * row, and the frames start at slot 3.
	 */
	private int      mEffectAnim  = -1;
	private int      mEffectFrame;    //自動的に合わせる
	private int      mEffectSelfFrame = -1;
	private int      mEffectBeamFrame = -1;
	/**
	 * With 1, Draw stops moving the effect once it nears a point close to the fighter; with any
	 * other value the effect travels up to the cap.
	 */
	private int      mEffectMode  = 0;
	private float    mEffectSpd;
	/**
	 * Horizontal offset of the effect from the fighter; Draw changes it by mEffectSpd*mDir per
	 * call.
	 */
	private float    mEffectPos;
	
	private int      mMode      = 0;    //状況に応じて変化可。--> 戦闘中(0) / 非表示(1) / フライ(2) / 月(3) などで管理
	
	//アニメーション
	public static final int STATE_IDLE = 0;
	public static final int STATE_MOVE = 1;
	public static final int STATE_ATTACK = 2;
	public static final int STATE_BLOW = 3;
	public static final int STATE_FLY = 4;

	public static final int MODE_FIGHT   = 0;
	public static final int MODE_INVISIBLE  = 1;
	public static final int MODE_FLY  = 2;
	public static final int MODE_MOON = 3;
	
	private Bitmap   mCharaBitmap = null;
	private Bitmap   mEffectBitmap = null;
	private int      mEffectId     = -1;
	
	private int      mLevel = 0;
	
	private boolean  mAnimStop = false;
	private long     mTime = 0;
		
	/**
	 * A pos other than IS_PLAYER or IS_ENEMY still becomes mDir but leaves mPosX at 0.
	 */
	public PlayerData(int pos){
		mDir = pos;
		changeAnim(0);
		switch(pos){
		case IS_ENEMY:
			mPosX = AppConfig.POS_ENEMY;
			break;
		case IS_PLAYER:
			mPosX = AppConfig.POS_PLAYER;
			break;
		}
	}
	
	public void setPlayerName(String name){
		mName = name;
	}
	
	public void setCharaBitmap(Bitmap bmp){
		mCharaBitmap = bmp;
	}
	
	/**
	 * color 1..11 selects a sprite sheet; any other value keeps the current bitmap.
	 */
	public void setCharaBitmap(Resources res, int color){
		switch(color){
		case 1:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara01_sprite);
			break;
		case 2:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara02_sprite);
			break;
		case 3:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara03_sprite);
			break;
		case 4:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara04_sprite);
			break;
		case 5:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara05_sprite);
			break;
		case 6:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara06_sprite);
			break;
		case 7:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara07_sprite);
			break;
		case 8:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara08_sprite);
			break;
		case 9:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara09_sprite);
			break;
		case 10:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara10_sprite);
			break;
		case 11:
			mCharaBitmap = BitmapFactory.decodeResource(res, R.drawable.chara11_sprite);
			break;
		}
	}
	
	public void setEffectMode(int mode){
		mEffectMode = mode;
	}

	
	/**
	 * Restarts animation anim at frame 0 with a full frame period; the effect state is left
	 * untouched.
	 */
	public void changeAnim(int anim){
		mAnimNum   = anim;
		mAnimTime  = 0;
		mAnimFrame = 0;
		mFrameTime = AppConfig.ANIM_FRAME_TIME;
	}
	
	/**
	 * Animations 2 and 9 and moon mode move the fighter on every call, so their speed is per frame
	 * drawn, not per elapsed time.
	 */
	public void Draw(Resources res, Canvas canvas) {
		if(mMode != MODE_INVISIBLE){
			//画像を描画
			Bitmap sprBitmap = Bitmap.createBitmap(AppConfig.PLAYER_SPR_WIDTH, AppConfig.PLAYER_SPR_HEIGHT, Bitmap.Config.ARGB_8888);
			int x = (AppConfig.ANIM_CHARA[mAnimNum][mAnimFrame] % AppConfig.PLAYER_ANIM_COLUMN) * AppConfig.PLAYER_SPR_WIDTH;
			int y = (AppConfig.ANIM_CHARA[mAnimNum][mAnimFrame] / AppConfig.PLAYER_ANIM_COLUMN) * AppConfig.PLAYER_SPR_HEIGHT;
			Rect src = new Rect(x, y, x + AppConfig.PLAYER_SPR_WIDTH, y + AppConfig.PLAYER_SPR_HEIGHT);
			Rect dst = new Rect(0, 0, 0 + AppConfig.PLAYER_SPR_WIDTH, 0 + AppConfig.PLAYER_SPR_HEIGHT);
			Canvas c = new Canvas(sprBitmap);
			c.drawBitmap(mCharaBitmap, src, dst, null);
			
			//描画
			Matrix matrix = new Matrix();
			// For the enemy the x scale is negative, which mirrors the sprite about the point
			// (8,8).
			matrix.setScale(mDir*AppConfig.PLAYER_SPRITE_SCALE, AppConfig.PLAYER_SPRITE_SCALE, 8, 8);
			if(mAnimNum == 2){
				//振り回し
				matrix.postRotate(mRotate*20, 8, 8);
				// Each draw moves the fighter 4 away from the side it faces and 4 upward.
				mPosX += (-mDir)*4;
				mPosY -= 4;
			}else if(mAnimNum == 9){
				//吹き飛び
				if(mAnimStop){
					mPosY = AppConfig.POS_BLOW_Y;
				}else if(mLevel >= 1){
					mPosX += (-mDir)*4;
					mPosY-=4;
				}else{
					mPosX += (-mDir)*2;
					// Arc example: with mFlyPower 37.5, the first draw lowers it to 36.5 and takes
					// y from 100 to 92 (100 - 7.3, truncated to int by the compound assignment).
					// Once mFlyPower turns negative, the fighter descends.
					mFlyPower--;
					mPosY -= mFlyPower/5;
				}
			}else if(mMode == MODE_MOON){
				//月派
				if(mAnimTime < 60){
					// The scale falls from 3.0 at time 0 to 1.0 at time 40; (60-mAnimTime) stays
					// an int until the float divide.
					float scale = (60-mAnimTime)/20.0f;
					Logger.d(mAnimTime + "Frame, scale: " + scale);
					matrix.postScale(scale, scale, 8, 8);
				}else{
					matrix.postScale(0.1f, 0.1f, 8, 8);	
				}
				mPosX = 52;
				mPosY = 72;
			}
			matrix.postTranslate(mPosX, mPosY);
			canvas.drawBitmap(sprBitmap, matrix, null);
			
			
			if(mEffectAnim != -1 && mAnimNum != 8){
				// diffx and diffy are half the size difference between an effect frame and the
				// sprite, scaled, so shifting by them centres the effect on the fighter.
				int diffx = (AppConfig.EFFECT_SETTING_NORMAL[0] - AppConfig.PLAYER_SPR_WIDTH)/2 * AppConfig.PLAYER_SPRITE_SCALE;
				int diffy = (AppConfig.EFFECT_SETTING_NORMAL[1] - AppConfig.PLAYER_SPR_HEIGHT)/2 * AppConfig.PLAYER_SPRITE_SCALE;
				// This keeps adding to the fighter's matrix, so every later effect layer inherits
				// its scale, mirror and position.
				matrix.postTranslate(-diffx*mDir, -diffy);
				//ビームフレーム
				if(mEffectBeamFrame != -1 && mAnimNum != 2 && mAnimNum != 8){
					// The source row comes from the beam table's current frame, and the width is a
					// quarter of the effect's distance in the facing direction.
					Rect src1 = new Rect(0, AppConfig.EFFECT_SETTING_BEAM[2] + AppConfig.EFFECT_SETTING_BEAM[1]*AppConfig.ANIM_EFFECT_BEAM[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][1]][mEffectBeamFrame],
								                     (int)mEffectPos*mDir/4,   AppConfig.EFFECT_SETTING_BEAM[2] + AppConfig.EFFECT_SETTING_BEAM[1]*(AppConfig.ANIM_EFFECT_BEAM[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][1]][mEffectBeamFrame]+1));
					Rect dst1;
					int from_x = mPosX + mDir*20 + diffx;
					int to_x = mPosX + (int)mEffectPos + AppConfig.EFFECT_SETTING_NORMAL[0]/2;
					int effectY = mPosY - 8 - diffy;
					// A Rect needs left below right, so the two ends are swapped when the effect
					// lies to the left.
					if(mEffectPos > 0){
						dst1 = new Rect(from_x, effectY, to_x, effectY + AppConfig.EFFECT_SETTING_BEAM[1]*2);
					}else{
						dst1 = new Rect(to_x, effectY, from_x, effectY + AppConfig.EFFECT_SETTING_BEAM[1]*2);
					}
					canvas.drawBitmap(mEffectBitmap, src1, dst1, null);
				}
				//セルフフレーム
				if(mEffectSelfFrame != -1 && mAnimNum != 2 && mAnimNum != 8){
					// The cell column comes from the self table row named by slot 2 of the effect
					// row.
					x = AppConfig.EFFECT_SETTING_NORMAL[0]*AppConfig.ANIM_EFFECT_SELF[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][2]][mEffectSelfFrame];
					Rect src1 = new Rect(x, 0, x + AppConfig.EFFECT_SETTING_NORMAL[0], AppConfig.EFFECT_SETTING_NORMAL[1]);
					Rect dst1 = new Rect(0, 0, 0 + AppConfig.EFFECT_SETTING_NORMAL[0], 0 + AppConfig.EFFECT_SETTING_NORMAL[1]);
					sprBitmap = Bitmap.createBitmap(AppConfig.EFFECT_SETTING_NORMAL[0], AppConfig.EFFECT_SETTING_NORMAL[1], Bitmap.Config.ARGB_8888);
					c = new Canvas(sprBitmap);
					c.drawBitmap(mEffectBitmap, src1, dst1, null);
					canvas.drawBitmap(sprBitmap, matrix, null);
				}

				
				//通常フレーム
				x = AppConfig.EFFECT_SETTING_NORMAL[0]*AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][mEffectFrame];
				// x comes from ANIM_EFFECT_NORMAL at slot mEffectFrame (3 or more) and selects a
				// cell in the sheet's single row.
				Rect src1 = new Rect(x, 0, x + AppConfig.EFFECT_SETTING_NORMAL[0], AppConfig.EFFECT_SETTING_NORMAL[1]);
				Rect dst1 = new Rect(0, 0, 0 + AppConfig.EFFECT_SETTING_NORMAL[0], 0 + AppConfig.EFFECT_SETTING_NORMAL[1]);
				sprBitmap = Bitmap.createBitmap(AppConfig.EFFECT_SETTING_NORMAL[0], AppConfig.EFFECT_SETTING_NORMAL[1], Bitmap.Config.ARGB_8888);
				c = new Canvas(sprBitmap);
				c.drawBitmap(mEffectBitmap, src1, dst1, null);


				
				// && binds tighter than ||: any mode but 1 always advances, while mode 1 advances
				// only while (mPosX + mEffectPos - 48)*mDir + 16 is negative and the animation is
				// not 8.
				if(mEffectMode != 1 || (mPosX + mEffectPos - 48)*mDir + 16 < 0 && mAnimNum != 8 ){
				    mEffectPos += mEffectSpd * mDir;
				    // Caps the distance in the fighter's own direction, so the enemy's negative
				    // mEffectPos is clamped like the player's.
				    if(mEffectPos*mDir > AppConfig.EFFECT_SETTING_BEAM[0]*2){
					    mEffectPos = AppConfig.EFFECT_SETTING_BEAM[0]*2*mDir;
				    }
			    }				
			    // This shift comes after the self layer is drawn, so only the normal layer moves
			    // with the travel distance.
			    matrix.postTranslate(mEffectPos, 0);
			    canvas.drawBitmap(sprBitmap, matrix, null);
			}
			
		}
	}
	
	public int getPosY(){
		return mPosY;
	}
	
	public int getPosX(){
		return mPosX;
	}
	
	/**
	 * Advances at most one character frame per call, even when time spans several periods; the
	 * remainder carries over in mFrameTime.
	 */
	public void update(int time) {
		mTime += time;
		mAnimTime  += time;
		mFrameTime -= time;

		if(!mAnimStop) mRotate  = mAnimTime;
		
		if(mFrameTime <= 0){
			mAnimFrame++;
			// The last entry of an ANIM_CHARA row is a frame index to jump back to, not a cell, so
			// that entry is never drawn.
			if(mAnimFrame == AppConfig.ANIM_CHARA[mAnimNum].length - 1){
				mAnimFrame = AppConfig.ANIM_CHARA[mAnimNum][mAnimFrame];
			}
			if(mEffectAnim != -1){
				mEffectFrame++;
				// At the end of the row, slot 0 gives the loop-back frame; -1 there ends the
				// effect, and the checks below then stop the beam and self frames.
				if(mEffectFrame == AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim].length){
					mEffectFrame = AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][0];
					if(mEffectFrame == -1){
						mEffectAnim = -1;
					}
				}
				if(mEffectBeamFrame != -1 && mEffectAnim != -1){
					mEffectBeamFrame++;
					// The beam and self tables each loop back to the value in their own slot 0.
					if(mEffectBeamFrame == AppConfig.ANIM_EFFECT_BEAM[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][1]].length){
						mEffectBeamFrame = AppConfig.ANIM_EFFECT_BEAM[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][1]][0];
					}
				}
				if(mEffectSelfFrame != -1 && mEffectAnim != -1){
					mEffectSelfFrame++;
					if(mEffectSelfFrame == AppConfig.ANIM_EFFECT_SELF[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][2]].length){
						mEffectSelfFrame = AppConfig.ANIM_EFFECT_SELF[AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][2]][0];
					}
				}
			}
			mFrameTime += AppConfig.ANIM_FRAME_TIME;
		}
		
	
	}
	
	/**
	 * Needs setWordData first; starts the word's body animation together with its effect and
	 * colour.
	 */
	public void startAttack(Resources res){
		changeAnim(mWordData.getAnimBody());
		setEffect(res, mWordData.getAnimEffect(), mWordData.getEffectColor());
	}
	
	public void setEffect(Resources res, int animEffect, int animcolor){
		mEffectAnim  = animEffect;
		// Slots 0..2 hold control data, so playback starts at 3. The beam and self layers restart
		// at 1 only when their row exists; otherwise they keep their current value.
		mEffectFrame = 3;
		if(AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][1] != -1)
			mEffectBeamFrame = 1;
		if(AppConfig.ANIM_EFFECT_NORMAL[mEffectAnim][2] != -1)
			mEffectSelfFrame = 1;
		mEffectBitmap = BitmapFactory.decodeResource(res, AppConfig.ANIM_EFFECT_RES[mEffectAnim]);
		LightingColorFilter filter = null;
		// LightingColorFilter multiplies each channel by mul/255 and adds add; case 1 turns a grey
		// of 128 into (192, 96, 96).
		switch(animcolor){
		case 0:
			filter = new LightingColorFilter(Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
			break;
		case 1:
			filter = new LightingColorFilter(Color.rgb(255, 64, 64), Color.rgb(64, 64, 64));
			break;
		case 2:
			filter = new LightingColorFilter(Color.rgb(255, 255, 64), Color.rgb(64, 64, 64));
			break;
		case 3:
			filter = new LightingColorFilter(Color.rgb(64, 64, 255), Color.rgb(64, 64, 64));
			break;
		case 4:
			filter = new LightingColorFilter(Color.rgb(64, 255, 64), Color.rgb(64, 64, 64));
			break;
		case 5:
			filter = new LightingColorFilter(Color.rgb(255, 128, 64), Color.rgb(0, 0, 0));
			break;
		case 6:
			filter = new LightingColorFilter(Color.rgb(255, 255, 255), Color.rgb(80, 80, 80));
			break;
		case 7:
			filter = new LightingColorFilter(Color.rgb(80, 32, 80), Color.rgb(0, 0, 0));
			break;
		}
		
		// A mutable copy is needed so a Canvas can paint onto the bitmap.
		mEffectBitmap = mEffectBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mEffectBitmap);
		// The grey pass runs first so the tint acts on brightness alone. Colour 0 skips both
		// passes, and a colour outside 0..7 leaves filter null, so the second pass paints without
		// a tint.
		if(animcolor != 0){
			ColorMatrix cm = new ColorMatrix();
	        cm.setSaturation(0);
	        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	        Paint paint = new Paint();
	        paint.setColorFilter(f);
	        canvas.drawBitmap(mEffectBitmap, 0, 0, paint);
			
			Paint p = new Paint();
			p.setColorFilter(filter);
		    canvas.drawBitmap(mEffectBitmap, 0, 0, p);
		}
				
		// The player's effect starts one frame width behind it, then moves in +x at 8.4 per draw;
		// the enemy's starts at 0 and moves in -x.
		if(mDir == IS_PLAYER){
			mEffectPos = -AppConfig.EFFECT_SETTING_NORMAL[0];
		}else{
			mEffectPos = 0;
		}
		mEffectSpd = 8.4f;
	}
	
	/**
	 * MODE_FLY also moves the fighter to the centre at blow height; other modes keep the current
	 * position.
	 */
	public void setMode(int mode){
		this.mMode = mode;
		if(mode == MODE_FLY){
			mPosX = AppConfig.POS_CENTER;
			mPosY = AppConfig.POS_BLOW_Y;
		}
	}
	
	public void setWordData(WordData data){
		mWordData = data;
	}
	
	public void setWordData(String skillName, int userId){
		// Looks up the word by skill name and user id through WordList.
		mWordData = WordList.getWordData(skillName, userId ,false, null);
	}
	
	
	
	public WordData getWordData(){
		return mWordData;
	}
	
	public String getName(){
		return mName; 
	}
	
	/**
	 * Example: offence 50 and blow 6 give power 300, level 1 (straight diagonal flight in Draw)
	 * and fly power 37.5; power under 200 gives level 0 and the arc. Returns power truncated to
	 * int.
	 */
	public int setBlow(WordData wordData){
		float offence = wordData.getOffence();
		float power = offence * wordData.getBlow();
		mLevel = (int)(power / 200.0f);
		mFlyPower = (power/8.0f);
		Logger.d("Fly Power: " + mFlyPower);
		return (int)power;
	}
	
	public int getLevel(){
		return mLevel;
	}
	
	/**
	 * Freezes mRotate and holds a blown fighter (animation 9) at POS_BLOW_Y; only reset clears it.
	 */
	public void animStop(){
		mAnimStop = true;
	}

	/**
	 * The loaded bitmaps are not cleared here and carry over into the next round.
	 */
	public void reset(int pos) {
		// Returns every animation, effect and motion field to its starting state; the name and
		// word data are kept.
		mTime = 0;
		mPosY = AppConfig.POS_Y;
		mDir = pos;
		mFlyPower=0;
		mMoveState  = STATE_IDLE;
		mAnimNum = 0;
		mAnimFrame = 0;
		mAnimTime  = 0;
		mFrameTime = AppConfig.ANIM_FRAME_TIME;
		mRotate = 0;
		mLevel = 0;
		mAnimStop = false;
		mMode      = MODE_FIGHT;
		mEffectAnim  = -1;
		mEffectFrame = 0;    //自動的に合わせる
		mEffectSelfFrame = -1;
		mEffectBeamFrame = -1;
		mEffectSpd = 0;
		mEffectPos = 0;
		mEffectMode = 0;
		changeAnim(0);
		switch(pos){
		case IS_ENEMY:
			mPosX = AppConfig.POS_ENEMY;
			break;
		case IS_PLAYER:
			mPosX = AppConfig.POS_PLAYER;
			break;
		}
	}

}
