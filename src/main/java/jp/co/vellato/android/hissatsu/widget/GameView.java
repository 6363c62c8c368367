/*
 * Renders each game frame for two players onto a SurfaceView. Each draw call paints the scene's
 * background and both players onto an offscreen bitmap of fixed game size, then scales it to the
 * view width, shifts it sideways for shake effects and posts it. The frame counter and previous
 * scene carry shake parity from one draw call to the next. The moon flag and effect bitmap carry
 * moon-scene state into the score scene. setHintNum stamps a hint cell onto the default
 * background. Surface creation and change both call initGame on the hosting context, which must
 * therefore be an ActivityMain.
 */
package jp.co.vellato.android.hissatsu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.ActivityMain;
import jp.co.vellato.android.hissatsu.AppConfig;
import jp.co.vellato.android.hissatsu.R;
import jp.co.vellato.android.hissatsu.model.PlayerData;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    /**
     * Scene of the last posted frame; starts at 0 and is compared after each frame to reset the
     * counter.
     */
    private int mPrevScene;

    /**
     * Frames posted since the last scene change; only its parity is read, to alternate shake
     * offsets.
     */
    private long mUpdateNum = 0;

    private Bitmap mBitmapBG01;
    private Bitmap mBitmapBG02;
    private Bitmap mBitmapBG03;
    /**
     * Crack or speed-line overlay picked by the moon scene; null until that scene has drawn once.
     */
    private Bitmap mBitmapEffect;

    private boolean mMoon = false;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);

        mBitmapBG01 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_01);
        mBitmapBG02 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_02);
        mBitmapBG03 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_03);
    }

    /**
     * ヒント番号をセットする
     */
    public void setHintNum(int hint) {
        // Canvas needs a mutable bitmap, so the current background is copied first; repeated calls
        // copy the already stamped image and draw over it.
        mBitmapBG01 = mBitmapBG01.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mBitmapBG01);
        // A hint of 0 is shown as hint 1, the first cell of the first sheet.
        if (hint == 0) {
            hint = 1;
        }
        Logger.d("hint : " + hint);
        // Sheet chosen by range: 1–19 use hint01, 20–39 hint02, 40–59 hint03, 60 and above hint04.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.hint01);
        if (hint >= 60) {
            image = BitmapFactory.decodeResource(getResources(), R.drawable.hint04);
        } else if (hint >= 40) {
            image = BitmapFactory.decodeResource(getResources(), R.drawable.hint03);
        } else if (hint >= 20) {
            image = BitmapFactory.decodeResource(getResources(), R.drawable.hint02);
        }

        // Index within the sheet, 1 to 20; multiples of 20 take the sheet's last cell.
        hint = (hint - 1) % 20 + 1;
        // Each sheet holds two columns of ten 88x24 cells, 1–10 on the left and 11–20 on the
        // right; hint 13 gives column 1, row 2, so src is (88,48,176,72).
        Rect src = new Rect(((hint - 1) / 10) * 88, ((hint - 1) % 10) * 24, (((hint - 1) / 10) + 1)
                * 88, (((hint - 1) % 10) + 1) * 24);
        // The destination is the same 88x24 size as a cell, so the hint is copied unscaled at
        // (16,16).
        Rect dst = new Rect(16, 16, 104, 40);

        canvas.drawBitmap(image, src, dst, null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void draw(PlayerData player1, PlayerData player2, int scene, long scene_num) {
        // lockCanvas gives null when the surface is not ready; the frame is then skipped and the
        // counter is not advanced.
        Canvas canvas = mHolder.lockCanvas();
        if (canvas != null) {

            canvas.save();
            // A new bitmap at game resolution is built for every frame, so nothing from the
            // previous frame remains.
            Bitmap gamebmp = Bitmap.createBitmap(AppConfig.SCREEN_WIDTH, AppConfig.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas img_canvas = new Canvas(gamebmp);

            drawBG(img_canvas, player1, player2, scene, scene_num);

            player1.Draw(getResources(), img_canvas);
            player2.Draw(getResources(), img_canvas);

            Matrix matrix = new Matrix();

            int deff_x = 0;
            // The skill scene shakes horizontally after frame 30, alternating 0 and scene_num/30
            // pixels, so the shake grows as the scene runs (frame 90 gives 0/3).
            if (scene == ActivityMain.SCENE_SKILL && scene_num > 30) {
                deff_x = (int) ((mUpdateNum % 2) * (scene_num / 30));
            } else if (scene == ActivityMain.SCENE_MOON && scene_num > 60) {
                // The moon scene shakes by ±4 pixels only for frames 61 to 69.
                if (scene_num < 70) {
                    deff_x = (int) ((mUpdateNum % 2) * 8 - 4);
                }
            }

            // The scale comes from width alone and is used on both axes to keep the aspect ratio;
            // a view twice SCREEN_WIDTH wide doubles everything.
            float scale = (float) getWidth() / AppConfig.SCREEN_WIDTH;
            matrix.setScale(scale, scale);
            // The translation is applied after scaling, so the shake is in screen pixels, not game
            // pixels.
            matrix.postTranslate(deff_x, 0);
            canvas.drawBitmap(gamebmp, matrix, null);

            canvas.restore();

            mHolder.unlockCanvasAndPost(canvas);

            // The counter advances before the scene check, so the first frame of a new scene is
            // drawn with the old parity and the next starts from 0.
            mUpdateNum++;
            if (mPrevScene != scene) {
                mUpdateNum = 0;
                mPrevScene = scene;
            }

        }
    }

    /**
     * The moon scene sets mMoon and picks mBitmapEffect; the score scene reuses both, so it only
     * shows the moon background if the moon scene ran first.
     */
    private void drawBG(Canvas canvas, PlayerData player1, PlayerData player2, int scene,
            long scene_num) {
        // Clearing to white each frame keeps transparent areas of the backgrounds from showing
        // leftover content.
        canvas.drawColor(Color.WHITE);
        if (scene == ActivityMain.SCENE_FLY) {
            canvas.drawBitmap(mBitmapBG02, 0, 0, null);
        } else if (scene == ActivityMain.SCENE_SCORE_END) {
            if (mMoon) {
                canvas.drawBitmap(mBitmapBG03, 0, 0, null);
                if (mBitmapEffect != null) {
                    canvas.drawBitmap(mBitmapEffect, 0, 20, null);
                }
            } else {
                canvas.drawBitmap(mBitmapBG02, 0, 0, null);
            }

        } else if (scene == ActivityMain.SCENE_MOON) {
            // Crack images are drawn 20 pixels down; speed lines reset y to 0.
            int y = 20;
            // Stays true until a scene other than fly, moon or score is drawn.
            mMoon = true;
            canvas.drawBitmap(mBitmapBG03, 0, 0, null);

            // Checked from the highest stage down, one crack stage is unlocked every 5 frames
            // after frame 60, capped by player 2's level; frame 83 with level 7 gives crack05, and
            // level 0 keeps speed lines throughout.
            if (scene_num > 105 && player2
                .getLevel() >= 10) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack10);
            } else if (scene_num > 100 && player2
                .getLevel() >= 9) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack09);
            } else if (scene_num > 95 && player2
                .getLevel() >= 8) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack08);
            } else if (scene_num > 90 && player2
                .getLevel() >= 7) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack07);
            } else if (scene_num > 85 && player2
                .getLevel() >= 6) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack06);
            } else if (scene_num > 80 && player2
                .getLevel() >= 5) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack05);
            } else if (scene_num > 75 && player2
                .getLevel() >= 4) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack04);
            } else if (scene_num > 70 && player2
                .getLevel() >= 3) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack03);
            } else if (scene_num > 65 && player2
                .getLevel() >= 2) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack02);
            } else if (scene_num > 60 && player2
                .getLevel() >= 1) {
                mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.crack01);
            } else {
                y = 0;
                // Speed lines cycle through three images frame by frame: 0 gives s_line01, 1
                // s_line02, 2 s_line03.
                int type=(int)scene_num%3;
                switch (type) {
                    case 0:
                        mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.s_line01);
                        break;
                    case 1:
                        mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.s_line02);
                        break;
                    case 2:
                        mBitmapEffect = BitmapFactory.decodeResource(getResources(), R.drawable.s_line03);
                        break;
                    default :
                        break;
                }
            }
            // Every branch above assigns mBitmapEffect except the switch default.
            canvas.drawBitmap(mBitmapEffect, 0, y, null);
        } else {
            // All other scenes use the hint background and clear the moon flag.
            canvas.drawBitmap(mBitmapBG01, 0, 0, null);
            mMoon = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        Logger.d("Thread create");

        ((ActivityMain) getContext()).initGame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ((ActivityMain) getContext()).initGame();
    }

}
