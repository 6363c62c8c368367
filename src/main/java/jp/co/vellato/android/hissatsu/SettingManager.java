/*
 * Persists the game's settings and progress in a private SharedPreferences file through one shared
 * instance. Each getter reads one key with a fixed default, and each setter writes one key and
 * commits it at once. Keys for word-discovery states, dialogs, per-opponent battle times and
 * per-user skill timestamps are built by appending a number or id to a prefix. refreshHint reads
 * the hundred word states and the last hint time to choose the next hint number, then stores both
 * the new time and the hint.
 */
package jp.co.vellato.android.hissatsu;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.vellato.android.extension.Logger;

public class SettingManager {
    /**
     * Word states are stored per word under keyword_<n>; getDiscoverWordNum and refreshHint count
     * 2 and 3 as discovered, and refreshHint counts 0 and 1 as not discovered.
     */
    public static final int KEYWORD_NOT_DISCOVER = 0;   // 未発見
    public static final int KEYWORD_GET_HINT = 1;       // ヒントをゲット
    public static final int KEYWORD_NEW_DISCOVER = 2;   // 発見！(New)
    public static final int KEYWORD_CHECK_DISCOVER = 3; // 既にゲット済


    public static final int INFO_NEW_VERSUS = 11;  // 対戦相手発見
    public static final int INFO_NEW_DICTIONARY = 12;  // 辞書更新
    public static final int INFO_NEW_RANKING = 13;  // ランキング更新

    public static final int TUTORIAL_CHARANGE = 1;  //特殊単語のチャレンジ
    public static final int TUTORIAL_VERSUS = 2;  //オンライン対戦
    public static final int TUTORIAL_TRAINING = 3;  //フリーバトル(試合訓練)
    public static final int TUTORIAL_DICTIONARY = 4;
    public static final int TUTORIAL_REGISTRY = 5;
    public static final int TUTORIAL_RESULT = 6;

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static SettingManager mInstance = null;
    private SharedPreferences mPref;
    private String PREF_NAME = "setting";

    private SettingManager(Context context){
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * インスタンスを１つ作ります
     */
    public static SettingManager getInstance(Context context){
    	if(mInstance == null){
    		// The preferences are opened through the application context rather than the caller's
    		// context, whichever screen calls first.
    		mInstance = new SettingManager(context.getApplicationContext());
    	}
    	return mInstance;
    }
    
    public boolean isFirstLaunch(){
    	return mPref.getBoolean("first_launch", true);
    }
    public synchronized void setFirstLaunch(boolean isFirst){
    	// commit() writes synchronously and its boolean result is dropped; every setter here
    	// follows the same pattern.
    	mPref.edit().putBoolean("first_launch", isFirst).commit();
    }
    
    public long getMyHighScore(){
    	return mPref.getLong("high_score", 0);
    }
    public synchronized void setMyHighScore(long score){
        mPref.edit().putLong("high_score", score).commit();
    }
    
    public String getLastSkillWord(){
    	return mPref.getString("skill_word", "");
    }
    public synchronized void setLastSkillWord(String word){
    	mPref.edit().putString("skill_word", word).commit();
    }
    
    /**
     * num is expected in 1..100, the range the counting loops read; a word that was never set
     * reads as KEYWORD_NOT_DISCOVER (0).
     */
    public int getKeyWord(int num){
    	return mPref.getInt("keyword_" + num, 0);
    }
    public synchronized void setKeyWord(int num, int type){
        mPref.edit().putInt("keyword_" + num, type).commit();
    }
    /**
     * Counts words 1 to 100 in state NEW or CHECK; with nothing stored the result is 0.
     */
    public synchronized int getDiscoverWordNum(){
    	int descover = 0;
    	for(int i = 1; i <= 100; i++){
    		switch(getKeyWord(i)){
    		case KEYWORD_NEW_DISCOVER:
    		case KEYWORD_CHECK_DISCOVER:
    			descover++;
    			break;
    		}
    	}
    	return descover;
    }
    
    public String getTrainingTime(){
    	// Until a time is stored, a fixed date string in yyyy/MM/dd HH:mm:ss layout is returned.
    	return mPref.getString("training_time", "2000/01/01 00:00:00");
    }
    public synchronized void setTrainingTime(String time){
        mPref.edit().putString("training_time", time).commit();
    }
    
    public boolean isDisplayedDialog(int mode){
    	return mPref.getBoolean("dialog_" + mode, false);
    }
    public synchronized void setDisplayDialog(int mode, boolean type){
        mPref.edit().putBoolean("dialog_" + mode, type).commit();
    }
    
    public String getBattlePrevious(String objectId){
    	return mPref.getString("battle_prev_" + objectId, "2000/01/01 00:00:00");
    }
    public synchronized void setBattlePrevious(String objectId, String time){
        mPref.edit().putString("battle_prev_" + objectId, time).commit();
    }
    public synchronized void setBattlePreviousNow(String objectId){
        // Formats the current time with a two-digit year, then stores it through setBattlePrevious
        // under this opponent's key.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        Date date = new Date();
        String dateStr = sdf.format(date);
        setBattlePrevious(objectId, dateStr);
    }
    
    public boolean isRegistried(){
    	return mPref.getBoolean("registried", false);
    }
    public synchronized void setRegistry(boolean regist){
        mPref.edit().putBoolean("registried", regist).commit();
    }
    
    public int getMyUserID(){
    	return mPref.getInt("user_id", 0);
    }
    public synchronized void setMyUserID(int id){
        mPref.edit().putInt("user_id", id).commit();
    }
    
    public long getBattledUserSkill(int userId, String skillName){
    	// Returns the epoch milliseconds saved by setBattledUserSkill for this user and skill
    	// pair, or 0 if the pair was never recorded.
    	return mPref.getLong("battled_" + userId + "_" + skillName, 0);
    }
    public synchronized void setBattledUserSkill(int userId, String skillName){
    	Date date = new Date();
        mPref.edit().putLong("battled_" + userId + "_" + skillName, date.getTime()).commit();
    }
    
    public long getShowLogDate(){
    	return mPref.getLong("log_date", 0);
    }
    /**
     * Stamps the current epoch milliseconds through the long overload.
     */
    public synchronized void setShowLogDate(){
    	Date date = new Date();
        setShowLogDate(date.getTime());
    }
    
    public synchronized void setShowLogDate(long date){
        mPref.edit().putLong("log_date", date).commit();
    }
    
    public long getHintPrevious(){
    	return mPref.getLong("hint_previous", 0);
    }
    public synchronized void setHintPrevious(long time){
        mPref.edit().putLong("hint_previous", time).commit();
    }
    public synchronized void setHintPreviousNow(){
        Date date = new Date();
        setHintPrevious(date.getTime());
    }
    
    public int getHint(){
    	// Defaults to hint 1 until setHint or refreshHint has stored a value.
    	return mPref.getInt("hint_num", 1);
    }
    public synchronized void setHint(int num){
        mPref.edit().putInt("hint_num", num).commit();
    }
    
    /**
     * Picks a new hint at most once per window of 1000*60*10 = 600000 ms after the stored hint
     * time; the initial stored 0 always passes. The number of discovered words sets a level lv and
     * a percent chance rand of drawing a new hint from 20*lv..20*lv+19; otherwise an older hint is
     * drawn from 0..20*lv-1.
     */
    public synchronized void refreshHint(){
        Date date = new Date();
        long nowTime = date.getTime();
        
        long prevTime = getHintPrevious();
        Logger.d(nowTime + "-" + prevTime + "=" + (nowTime - prevTime));
        if(nowTime - prevTime > 1000*60*10){
	        // The timestamp is updated before the draw, so a second call inside the window does
	        // nothing, whatever the outcome.
	        setHintPreviousNow();

	        //確率を調べる
	        int i;
	        int notDiscover = 0;
	        int discover = 0;
	        // Same 1..100 scan as getDiscoverWordNum, but this one also counts the undiscovered
	        // states; a state outside 0..3 counts toward neither total.
	        for(i = 1; i <= 100; i++){
	        	switch(getKeyWord(i)) {
	        	case SettingManager.KEYWORD_NOT_DISCOVER:
	        		notDiscover++;
	        		break;
	        	case SettingManager.KEYWORD_GET_HINT:
	        		notDiscover++;
	        		break;
	        	case SettingManager.KEYWORD_NEW_DISCOVER:
	        		discover++;
	        		break;
	        	case SettingManager.KEYWORD_CHECK_DISCOVER:
	        		discover++;
	        		break;
	        	}
	        }
	        //レベルごとの確率を調べる
	        int rand = 100;
	        int lv   = 0;
	        // Example: 85 discovered gives lv 3 and a 5% new-hint chance, while 10 discovered
	        // keeps lv 0 and rand 100. Above 90, the chance equals the number of undiscovered
	        // words, so 95 discovered and 5 undiscovered give 5%.
	        if(discover > 90){
	        	lv = 3;
	        	rand = notDiscover;
	        }else if(discover > 80){
	        	lv = 3;
	        	rand = 5;
	        }else if(discover > 60){
	        	lv = 3;
	        	rand = 10;
	        }else if(discover > 40){
	        	lv = 2;
	        	rand = 20;
	        }else if(discover > 20){
	        	lv = 1;
	        	rand = 40;
	        }
	        //確率を元にセット
	        int r = (int)(Math.random() * 100);
	        if(r < rand){
	        	//新しいヒントをゲット！
	        	int id = (int)(Math.random() * 20) + 20*lv;
	        	setHint(id);
	        	Logger.d("new hint:" + id);
	        }else{
	        	//すでにゲットしたものからランダム
	        	int id = (int)(Math.random() * (20 * lv));
	        	setHint(id);
	        	Logger.d("old hint:" + id);
	        }
        }
    }
    
    public boolean getSoundVol(){
    	// Returns a sound on/off flag that defaults to on.
    	return mPref.getBoolean("sound", true);
    }
    public synchronized void setSoundVol(boolean value){
        mPref.edit().putBoolean("sound", value).commit();
    }

}
