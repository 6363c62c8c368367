package jp.co.vellato.android.hissatsu.model;

/**
 * 単語の情報を保持するクラス
 *
 */
public class WordData {

	private String mWord;
	private int mOffence;
	private int mDefence;
	private float mBlow;
	private int mAnimBody;
	private int mAnimEffect;
	private int mAnimEffectColor;
	private int mSoundEffect;
	/**
	 * Empty unless the eleven-argument constructor is used, so callers of getNewWord always get a
	 * non-null value from the short constructor.
	 */
	private String mNewWord = "";
	private int mListWordNum = 0;
	/**
	 * Stays 0 with the short constructor, so 0 cannot tell a missing mixed word apart from a real
	 * list number 0.
	 */
	private int mNewWordNum = 0;

	/**
	 * 単語クラスのコンストラクタ
	 * @param word 単語
	 * @param at 攻撃力
	 * @param df 防御力
	 * @param bl 必殺威力
	 * @param animBody 本体アニメ
	 * @param animEffect 効果アニメ
	 * @param animEffectColor 効果アニメの色
	 * @param soundEffect 効果音
	 * @param wordNum 単語番号
	 */
	public WordData(String word, int at, int df, float bl, int animBody, int animEffect, int animEffectColor, int soundEffect, int wordNum) {

		this.mWord = word;
		this.mOffence = at;
		this.mDefence = df;
		this.mBlow = bl;
		this.mAnimBody = animBody;
		this.mAnimEffect = animEffect;
		this.mAnimEffectColor = animEffectColor;
		this.mSoundEffect = soundEffect;
		this.mListWordNum = wordNum;
	}
	/**
	 * Same as the short constructor, plus the word and list number after mixing; newWord is stored
	 * as given, so passing null replaces the empty default.
	 */
	public WordData(String word, int at, int df, float bl, int animBody, int animEffect, int animEffectColor, int soundEffect, int wordNum, String newWord, int newWordNum) {

		this.mWord = word;
		this.mOffence = at;
		this.mDefence = df;
		this.mBlow = bl;
		this.mAnimBody = animBody;
		this.mAnimEffect = animEffect;
		this.mAnimEffectColor = animEffectColor;
		this.mSoundEffect = soundEffect;
		this.mListWordNum = wordNum;
		this.mNewWord = newWord;
		this.mNewWordNum = newWordNum;
	}

	// 各取得関数
	/**
	 * リスト番号を取得する
	 * @return リスト番号
	 */
	public int getListWordNum() {
		return mListWordNum;
	}
	/**
	 * 単語を取得する
	 * @return 単語
	 */
	public String getWord() {
		return mWord;
	}
	/**
	 * 攻撃力を取得する
	 * @return 攻撃力
	 */
	public int getOffence() {
		return mOffence;
	}
	/**
	 * 防御力を取得する
	 * @return 防御力
	 */
	public int getDefence() {
		return mDefence;
	}
	/**
	 * 必殺威力を取得する
	 * @return 必殺威力
	 */
	public float getBlow() {
		return mBlow;
	}
	/**
	 * 本体アニメを取得する
	 * @return アニメ
	 */
	public int getAnimBody() {
		return mAnimBody;
	}

	/**
	 * 効果音を取得する
	 * @return 効果音
	 */
	public int getSoundEffect() {
		return mSoundEffect;
	}

	/**
	 * 効果アニメを取得する
	 * @return 効果アニメ
	 */
	public int getAnimEffect() {
		return mAnimEffect;
	}

	/**
	 * 効果アニメのカラーを取得する
	 * @return 効果アニメカラー
	 */
	public int getEffectColor() {
		return mAnimEffectColor;
	}

	/**
	 * ミックス後の単語を取得する
	 * @return 単語
	 */
	public String getNewWord() {
		return mNewWord;
	}
	/**
	 * ミックス後のリスト番号を取得する
	 * @return リスト番号
	 */
	public int getNewWordNum() {
		return mNewWordNum;
	}
}
