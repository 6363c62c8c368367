/*
 * Shows a splash screen whose version label and app icon fade in together, then opens
 * ActivityTitle and closes itself. The label reads a fixed debugging text when AppConfig.DEBUG is
 * set, and otherwise the version that SystemUtil reports.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

import jp.co.vellato.android.extension.SystemUtil;
import jp.co.vellato.android.extension.graphics.AnimUtil;

/**
 * スプラッシュスクリーン
 * 
 */
public class ActivitySplash extends Activity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // バージョン情報をセット
    final String version;
    if (AppConfig.DEBUG) {
      version = "debugging...";
    } else {
      version = "Version " + new SystemUtil(this).getVersion();
    }
    final TextView tvVersion = (TextView) findViewById(R.id.textView_versionName);
    tvVersion.setText(version);

    // Fades from fully transparent to opaque over 400 ms.
    final Animation anim = AnimUtil.createAlphaAnimation(400, 0.0f, 1.0f);
    tvVersion.setAnimation(anim);
    // One Animation instance is attached to both views and started once, so the label and the icon
    // fade in step.
    findViewById(R.id.imageView_icon).setAnimation(anim);
    anim.start();

    final Handler handler = new Handler();
    // Fires 1200 ms after creation, so the 400 ms fade always ends before the switch, unless
    // Back has closed the splash by then.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) showNextActivity();
      }
    }, 1200);

  }

  private void showNextActivity() {
    final Intent intent = new Intent();
    intent.setClass(this, ActivityTitle.class);
    startActivity(intent);
    // Finishing here removes the splash from the back stack, so Back on the title screen does not
    // return to it.
    finish();
  }

}
