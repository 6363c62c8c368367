/*
 * Names the Parse keys and class names used for users, per-user results and fight logs, and checks
 * whether a ParseUser can be used. A user counts as usable only when its display name is present
 * and non-empty.
 */
package jp.co.vellato.android.parseutil;

import android.text.TextUtils;

import com.parse.ParseUser;

import jp.co.vellato.android.extension.Logger;

public class ParseUtilsEx {

    /**
     * Key strings grouped by what they address: user fields, the Results class and the FightData
     * log class.
     */
    public static class Consts {

        // User
        /** ユーザーネームのキー */
        public static final String USER_NUMBER_ID = "username";
        /** スクリーンネームのキー */
        public static final String USER_DISPLAY_NAME = "displayName";
        /** ユーザーの個人スコアデータを格納するキー */
        public static final String USER_SCORE_DATA = "highScore";
        /** ユーザーの対戦結果を格納するキー */
        public static final String USER_RESULT = "battleResult";
        /** 使用する必殺技の名前のキー */
        public static final String USER_SKILL_NAME = "skillName";
        /** ユーザーカラーのキー */
        public static final String USER_COLOR = "color";

        // Score
        /** ユーザごとの個人スコアデータを格納するクラスのキー */
        public static final String RESULT_CLASS = "Results";
        /** スコアデータに紐付けるユーザのキー */
        public static final String RESULT_USER = "user";
        /** 勝利数を格納するキー */
        public static final String RESULT_WIN_COUNT = "winCount";
        /** 敗北数を格納するキー */
        public static final String RESULT_LOSE_COUNT = "loseCount";
        /** バトルポイントのキー */
        public static final String RESULT_BATTLE_POINT = "battlePoint";

        // Log
        /** Parseデータベースクラスのキー */
        public static final String LOG_CLASS = "FightData";
        /** データを作成した日時を格納するキー */
        public static final String LOG_CREATEDAT = "createdAt";
        /** チャレンジャーサイドのユーザーのキー */
        public static final String LOG_CHALLENGER_USER = "challenger";
        /** ディフェンダーサイドのユーザーのキー */
        public static final String LOG_DEFENDER_USER = "defender";
        /** チャレンジャーが使用する必殺技名を格納するキー */
        public static final String LOG_SKILL_CHALLENGER = "skillWord_cha";
        /** ディフェンダーが使用する必殺技名を格納するキー */
        public static final String LOG_SKILL_DEFENDER = "skillWord_def";
        /** チャレンジャー側が勝利したことを示すキー */
        public static final String LOG_IS_WIN_CHALLENGER = "isWinChallenger";
    }

    /**
     * 利用可能なユーザーかどうかを判定します.
     * 現在の判定条件：スクリーンネームが空ではない
     *
     * @param user ユーザー
     * @return 利用可能ならtrue
     */
    public static boolean isAvailableUser(ParseUser user) {
        // Starts false, so a null user returns false without logging.
        boolean isAvailableUser = false;

        if (user != null) {
            // has() is checked first; TextUtils.isEmpty treats both null and "" as empty, so a
            // blank name is rejected too.
            if (user.has(Consts.USER_DISPLAY_NAME)
                && !TextUtils.isEmpty(user.getString(Consts.USER_DISPLAY_NAME))) {
                isAvailableUser = true;
                // Logs the accepted display name for debugging.
                Logger.d("isAvailableUser() screenName is " + user.getString(Consts.USER_DISPLAY_NAME));
            } else {
                Logger.d("isAvailableUser() displayName is null or empty");
            }

        }
        // Returns false for null, a missing key or an empty name, and true otherwise.
        return isAvailableUser;
    }
}
