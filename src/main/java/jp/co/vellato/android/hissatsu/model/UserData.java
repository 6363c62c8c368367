/*
 * Holds one player's display name, skill name, numeric ID, colour and win/loss counts. These are
 * either passed in directly or read from a Parse user. The Parse-based constructors parse the ID
 * from the username, so a non-numeric username throws NumberFormatException.
 */
package jp.co.vellato.android.hissatsu.model;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.Serializable;

/**
 * ユーザの必殺技情報を保持するクラス
 */
@SuppressWarnings("serial")
public class UserData implements Serializable {

	private String mUserName;	//ユーザー名
	private String mSkillName;	//必殺技名
	private int mUserId;		//ユーザID
	private int mUserColor;		//色
	private int mUserWinCount = 0;
	private int mUserLoseCount = 0;
	/**
	 * Stays null for the three constructors that take no ParseUser.
	 */
	private String mObjectId;


	public UserData(String name, String skillName) {
		this(name, skillName, 0);
	}
	public UserData() {
		this("", "", 0);
	}
	public UserData(String name, String skillName, int id) {
		this.mUserName = name;
		this.mSkillName = skillName;
		this.mUserId = id;
	}

	public UserData(ParseUser user) {
		mObjectId = user.getObjectId();
		mUserName = user.getString("displayName");
		mSkillName = user.getString("skillName");
		mUserId = Integer.parseInt(user.getUsername());
		mUserColor = user.getInt("color");
		// A user whose registration stopped after sign-up has no battleResult pointer: both
		// counts stay 0.
		ParseObject battleResult = user.getParseObject("battleResult");
		if (battleResult == null) {
			return;
		}
		try {
			// Loads the battle result if only its pointer came with the user; this can block on
			// the network, and on failure both counts remain 0.
			battleResult.fetchIfNeeded();
			mUserWinCount = battleResult.getInt("winCount");
			mUserLoseCount = battleResult.getInt("loseCount");

		}catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the given skill name instead of the stored one and never reads battleResult, so both
	 * counts stay 0.
	 */
	public UserData(ParseUser user, String name) {
		mObjectId = user.getObjectId();
		mUserName = user.getString("displayName");
		mSkillName = name;
		mUserId = Integer.parseInt(user.getUsername());
		mUserColor = user.getInt("color");
	}

	public String getUserName() {
		return mUserName;
	}
	public String getSkillName() {
		return mSkillName;
	}
	public int getUserId() {
		return mUserId;
	}
	public int getColor() {
		return mUserColor;
	}
	public int getWinCount() {
		return mUserWinCount;
	}
	public int getLoseCount() {
		return mUserLoseCount;
	}
	public String getObjectId() {
		return mObjectId;
	}
}
