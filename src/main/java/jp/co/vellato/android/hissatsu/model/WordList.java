/*
 * Turns a free-text skill name into battle stats. WORD_MAP links known keywords, including kana,
 * kanji and symbol variants, to fixed stats and a keyword number. getWordData scans the name for
 * those keys, from the longest window down to single characters, and sums their stats weighted by
 * key length. Characters that no key covered get extra stats computed from their char code and the
 * numeric pID. The totals are then scaled by a factor that depends on the name's length, and, when
 * requested, newly found keywords are recorded through SettingManager and counted in the returned
 * WordData.
 */
package jp.co.vellato.android.hissatsu.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.hissatsu.AppConfig;
import jp.co.vellato.android.hissatsu.SettingManager;

/**
 * Has only static members: the keyword table built when the class loads, and the function that
 * scores a name against it.
 */
public class WordList {

	/*
	 * キーワードとそのステータスの対応表
	 * (語, 攻撃, 防御, 加速, ボディアニメ, エフェクトアニメ, エフェクト色, 効果音, キーワード番号)
	 */
	public static final Map<String, WordData> WORD_MAP = new HashMap<String, WordData>()
	{
		{
			//拳
			put("拳", new WordData("拳", 40, 20, 0.1f, 3, 1, -1, 0, 1));
			// Each group repeats one set of stats under several lookup keys. The first constructor
			// argument is the group's representative word, not the key, so every alias shares a
			// keyword number. Lookups are exact string matches.
			put("パンチ", new WordData("拳", 40, 20, .1f, 3, 1, -1, 0, 1));
			// getWordData multiplies these stats by the matched key's length, so the
			// four-character アタック adds 160 attack where 拳 adds 40, before the final length
			// scaling.
			put("アタック", new WordData("拳", 40, 20, .1f, 3, 1, -1, 0, 1));
			//脚
			put("脚", new WordData("脚", 30, 30, 0.2f, 4, 1, -1, 0, 2));
			put("蹴", new WordData("脚", 30, 30, 0.2f, 4, 1, -1, 0, 2));
			put("キック", new WordData("脚", 30, 30, 0.2f, 4, 1, -1, 0, 2));
			//波
			put("波", new WordData("波", 50, 10, -0.1f, 5, 3, -1, -1, 3));
			put("ビーム", new WordData("波", 50, 10, -0.1f, 5, 3, -1, -1, 3));
			put("光線", new WordData("波", 50, 10, -0.1f, 5, 3, -1, -1, 3));
			//銃
			put("撃", new WordData("撃", 60, -10, 0.1f, 6, 3, -1, -1, 4));
			put("弾", new WordData("撃", 60, -10, 0.1f, 6, 3, -1, -1, 4));
			put("砲", new WordData("撃", 60, -10, 0.1f, 6, 3, -1, -1, 4));
			put("ショット", new WordData("撃", 60, -10, 0.1f, 6, 3, -1, -1, 4));
			put("バースト", new WordData("撃", 60, -10, 0.1f, 6, 3, -1, -1, 4));
			put("バスター", new WordData("撃", 60, -10, 0.1f, 6, 3, -1, -1, 4));
			//剣
			put("刃", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			put("斬", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			put("刀", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			put("剣", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			put("ソード", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			put("セイバー", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			put("スラッシュ", new WordData("剣", 45, 25, 0.1f, 7, 2, -1, 2, 5));
			//炎
			put("炎", new WordData("炎", 50, 0, -0.1f, -1, -1, 1, -1, 6));
			put("熱", new WordData("炎", 50, 0, -0.1f, -1, -1, 1, -1, 6));
			put("火", new WordData("炎", 50, 0, -0.1f, -1, -1, 1, -1, 6));
			put("ファイア", new WordData("炎", 50, 0, -0.1f ,-1, -1, 1, -1, 6));
			put("ファイヤー", new WordData("炎", 50, 0, -0.1f, -1, -1, 1, -1, 6));
			put("フレイム", new WordData("炎", 50, 0, -0.1f ,-1, -1, 1, -1, 6));
			put("バーニング", new WordData("炎", 50, 0, -0.1f, -1, -1, 1, -1, 6));
			//雷
			put("雷", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			put("電", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			put("稲妻", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			put("サンダー", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			put("スパーク", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			put("エレキ", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			put("エレクトリック", new WordData("雷", 50, 30, 0f, -1, -1, 2, -1, 7));
			//氷
			put("氷", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			put("冷", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			put("凍", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			put("雪", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			put("ブリザード", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			put("アイス", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			put("スノー", new WordData("氷", 20, 60, -0.1f, -1, -1, 3, -1, 8));
			//風
			put("風", new WordData("風", 24, 32, 0.1f, -1, -1, 4, -1, 9));
			put("嵐", new WordData("風", 24, 32, 0.1f, -1, -1, 4, -1, 9));
			put("ウィンド", new WordData("風", 24, 32, 0.1f, -1, -1, 4, -1, 9));
			put("トルネード", new WordData("風", 24, 32, 0.1f, -1, -1, 4, -1, 9));
			put("タイフーン", new WordData("風", 24, 32, 0.1f, -1, -1, 4, -1, 9));
			//岩
			put("岩", new WordData("岩", 10, 60, -0.1f, -1, -1, 5, -1, 10));
			put("石", new WordData("岩", 10, 60, -0.1f, -1, -1, 5, -1, 10));
			put("ロック", new WordData("岩", 10, 60, -0.1f, -1, -1, 5, -1, 10));
			put("ストーン", new WordData("岩", 10, 60, -0.1f, -1, -1, 5, -1, 10));
			//光
			put("光", new WordData("光", 60, 40,  0.1f, -1, -1, 6, -1, 11));
			put("聖", new WordData("光", 60, 40,  0.1f, -1, -1, 6, -1, 11));
			put("ライト", new WordData("光", 60, 40,  0.1f, -1, -1, 6, -1, 11));
			put("シャイニング", new WordData("光", 60, 40,  0.1f, -1, -1, 6, -1, 11));
			//闇
			put("闇", new WordData("闇", 100, -40,  0.1f, -1, -1, 7, -1, 12));
			put("ダーク", new WordData("闇", 100, -40,  0.1f, -1, -1, 7, -1, 12));
			put("黒", new WordData("闇", 100, -40,  0.1f, -1, -1, 7, -1, 12));
			put("邪", new WordData("闇", 100, -40,  0.1f, -1, -1, 7, -1, 12));
			//波動
			put("波動", new WordData("波動", 40, 20, -0.1f, -1, 4, -1, -1, 13));
			put("ハドウ", new WordData("波動", 40, 20, -0.1f, -1, 4, -1, -1, 13));
			//かめはめ
			put("かめはめ", new WordData("かめはめ", 50, 10, 0.1f, -1, 5, -1, -1, 14));
			//百裂
			put("百裂", new WordData("百裂", 50, -5, 0.1f, -1, 6, -1, -1, 15));
			put("百烈", new WordData("百裂", 50, -5, 0.1f, -1, 6, -1, -1, 15));
			put("オラオラ", new WordData("百裂", 50, -5, 0.1f, -1, 6, -1, -1, 15));
			put("ラッシュ", new WordData("百裂", 50, -5, 0.1f, -1, 6, -1, -1, 15));
			//星
			put("星", new WordData("星", 50, 30, 0.1f, -1, 7, -1, -1, 16));
			put("☆", new WordData("星", 50, 30, 0.1f, -1, 7, -1, -1, 16));
			put("★", new WordData("星", 50, 30, 0.1f, -1, 7, -1, -1, 16));
			put("スター", new WordData("星", 50, 30, 0.1f, -1, 7, -1, -1, 16));
			//愛
			put("愛", new WordData("愛", 20, 70, -0.1f, -1, 8, -1, -1, 17));
			put("ラブ", new WordData("愛", 20, 70, -0.1f, -1, 8, -1, -1, 17));
			put("ハート", new WordData("愛", 20, 70, -0.1f, -1, 8, -1, -1, 17));
			put("プリティ", new WordData("愛", 20, 70, -0.1f, -1, 8, -1, -1, 17));
			put("キューティ", new WordData("愛", 20, 70, -0.1f, -1, 8, -1, -1, 17));
			//獣
			put("獣", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("狼", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("牙", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("虎", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("獅子", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("ウルフ", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("タイガー", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			put("ファング", new WordData("獣", 60, 10, -0.1f, -1, 9, -1, -1, 18));
			//龍
			put("龍", new WordData("龍", 70, 20, 0.1f, -1, 10, -1, -1, 19));
			put("竜", new WordData("龍", 70, 20, 0.1f, -1, 10, -1, -1, 19));
			put("ドラゴン", new WordData("龍", 70, 20, 0.1f, -1, 10, -1, -1, 19));
			//桜
			put("桜", new WordData("桜", 80, 10, 0.1f, -1, 11, -1, -1, 20));
			put("花", new WordData("桜", 80, 10, 0.1f, -1, 11, -1, -1, 20));
			//忍
			put("忍", new WordData("忍", 60, -5, -0.1f, -1, 12, -1, -1, 21));
			put("シノビ", new WordData("忍", 60, -5, -0.1f, -1, 12, -1, -1, 21));
			put("ニンジャ", new WordData("忍", 60, -5, -0.1f, -1, 12, -1, -1, 21));
			//伸
			put("伸", new WordData("伸", 55, 20, 0.1f, 3, 13, -1, -1, 22));
			put("ヨガ", new WordData("伸", 55, 20, 0.1f, 3, 13, -1, -1, 22));
			put("ズーム", new WordData("伸", 55, 20, 0.1f, 3, 13, -1, -1, 22));
			put("ゴムゴム", new WordData("伸", 55, 20, 0.1f, 3, 13, -1, -1, 22));
			//気
			put("気", new WordData("気", 70, 10, 0.1f, -1, 14, -1, -1, 23));
			put("オーラ", new WordData("気", 70, 10, 0.1f, -1, 14, -1, -1, 23));
			//震
			put("震", new WordData("震", 60, 20, 0.1f, -1, 15, -1, -1, 24));
			//転
			put("転", new WordData("転", 55, 24, 0.0f, -1, 16, -1, -1, 25));
			put("回", new WordData("転", 55, 24, 0.0f, -1, 16, -1, -1, 25));
			put("スピン", new WordData("転", 55, 24, 0.0f, -1, 16, -1, -1, 25));
			put("スピニング", new WordData("転", 55, 24, 0.0f, -1, 16, -1, -1, 25));
			put("ドリル", new WordData("転", 55, 24, 0.0f, -1, 16, -1, -1, 25));
			//ロケット
			put("ロケット", new WordData("ロケット", 40, 50, 0.1f, -1, 17, -1, -1, 26));
			put("ジェット", new WordData("ロケット", 40, 50, 0.1f, -1, 17, -1, -1, 26));
			put("ミサイル", new WordData("ロケット", 40, 50, 0.1f, -1, 17, -1, -1, 26));
			//球
			put("球",  new WordData("球",  45, 28, 0.0f, -1, 18, -1, -1, 27));
			put("投",  new WordData("球",  45, 28, 0.0f, -1, 18, -1, -1, 27));
			put("ボール",  new WordData("球",  45, 28, 0.0f, -1, 18, -1, -1, 27));
			put("ピッチャ",  new WordData("球",  45, 28, 0.0f, -1, 18, -1, -1, 27));
			//水
			put("水",  new WordData("水",  20, 25, 0.0f, -1, 19, -1, -1,  28));
			put("流",  new WordData("水",  20, 25, 0.0f, -1, 19, -1, -1,  28));
			put("ウォーター",  new WordData("水",  20, 25, 0.0f, -1, 19, -1, -1,  28));
			//アンパン
			put("アンパン", new WordData("アンパン", 64,  30, 0.0f, -1, 20, -1, -1,  29));
			// Hiragana and katakana spellings need separate keys because matching does no kana
			// normalisation.
			put("あんぱん", new WordData("アンパン", 64,  30, 0.0f, -1, 20, -1, -1,  29));
			//肉球
			put("肉球", new WordData("肉球", 10,  10, 0.8f, -1, 21, -1, 10, 30));
			//車
			put("車", new WordData("車", 100,  -30, 0.1f, -1, 22, -1, 3, 31));
			put("ドライブ", new WordData("車", 100,  -30, 0.1f, -1, 22, -1, 3, 31));
			put("ドライヴ", new WordData("車", 100,  -30, 0.1f, -1, 22, -1, 3, 31));
			//侍
			put("侍",  new WordData("侍",  57, 12, 0.0f, -1, 23, -1, -1,  32));
			put("寿司",  new WordData("侍",  57, 12, 0.0f, -1, 23, -1, -1,  32));
			put("スシ",  new WordData("侍",  57, 12, 0.0f, -1, 23, -1, -1,  32));
			put("サムライ",  new WordData("侍",  57, 12, 0.0f, -1, 23, -1, -1,  32));
			//ぴよ
			put("ピヨ", new WordData("ピヨ", -20, -20, 0.5f, -1, -1, - 1, 10, 33));
			put("ぴよ", new WordData("ピヨ", -20, -20, 0.5f, -1, -1, - 1, 10, 33));
			put("ぴこ", new WordData("ピヨ", -20, -20, 0.5f, -1, -1, - 1, 10, 33));
			put("ピコ", new WordData("ピヨ", -20, -20, 0.5f, -1, -1, - 1, 10, 33));
			//爆
			put("爆", new WordData("爆", 99, -11, 0.5f, -1, -1, - 1, 11, 34));
			put("ボム", new WordData("爆", 99, -11, 0.5f, -1, -1, - 1, 11, 34));
			put("ボンバー", new WordData("爆", 99, -11, 0.5f, -1, -1, - 1, 11, 34));
			//溜
			put("溜", new WordData("溜",  58, 17,  -0.1f, -1, -1, -1, 12, 35));
			put("チャージ", new WordData("溜",  58, 17,  -0.1f, -1, -1, -1, 12, 35));
			//輝
			put("輝", new WordData("輝", 30, 40, 0.1f, -1, -1, - 1, 13, 36));
			put("キラキラ", new WordData("輝", 30, 40, 0.1f, -1, -1, - 1, 13, 36));
			//鳴
			put("鳴", new WordData("鳴", 5, -10, -0.1f, -1, -1, - 1, 14, 37));
			put("猫", new WordData("鳴", 5, -10, -0.1f, -1, -1, - 1, 14, 37));
			//吼
			put("吼", new WordData("吼", 36, 22, 0.3f, -1, -1, - 1, 15, 38));
			put("咆", new WordData("吼", 36, 22, 0.3f, -1, -1, - 1, 15, 38));
			put("哮", new WordData("吼", 36, 22, 0.3f, -1, -1, - 1, 15, 38));
			put("叫", new WordData("吼", 36, 22, 0.3f, -1, -1, - 1, 15, 38));
			//硬い
			put("鋼" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			// The representative word 鉄 also stands for 鋼, 金 and the other metal aliases. A high
			// defence paired with a strongly negative blow pulls accel down by 0.8 per matched
			// character.
			put("鉄" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("金" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("銀" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("銅" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("アイアン" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("ゴールド" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("シルバー" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("ブロンズ" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			put("プラチナ" , new WordData("鉄" , 0, 100, -0.8f, -1, -1, - 1, 16, 39));
			//静
			put("静", new WordData("静", 70, 20,  -0.4f, -1, -1, -1, 17, 40));
			put("サイレント", new WordData("静", 70, 20,  -0.4f, -1, -1, -1, 17, 40));
			//満塁
			put("満塁", new WordData("満塁", 10, 10, 1.6f, -1, -1, -1, 18, 41));
			// At five characters this key adds 1.6 × 5 = 8.0 to accel, and accel is never rescaled
			// afterwards.
			put("ホームラン", new WordData("満塁", 10, 10, 1.6f, -1, -1, -1, 18, 41));
			put("バット", new WordData("満塁", 10, 10, 1.6f, -1, -1, -1, 18, 41));
			//笑
			put("笑", new WordData("笑", 0, 0, -1f, -1, -1, -1, 19, 42));
			put("ギャグ", new WordData("笑", 0, 0, -1f, -1, -1, -1, 19, 42));

			// These entries carry no group header but follow the same argument layout and continue
			// the keyword numbering.
			put("月", new WordData("月", 10, 80, -0.1f, -1, 7, -1, -1, 43));
			put("ムーン", new WordData("月", 10, 80, -0.1f, -1, 7, -1, -1, 43));
			put("勝", new WordData("勝", 45, 27, 0.2f, -1, -1, - 1, -1, 44));
			put("ビクトリー", new WordData("勝", 45, 27, 0.2f, -1, -1, - 1, -1, 44));

			put("飛", new WordData("飛", 70, -20, 0.1f, -1, -1, - 1, -1, 45));
			put("翔", new WordData("飛", 70, -20, 0.1f, -1, -1, - 1, -1, 45));
			put("空", new WordData("飛", 70, -20, 0.1f, -1, -1, - 1, -1, 45));
			put("スカイ", new WordData("飛", 70, -20, 0.1f, -1, -1, - 1, -1, 45));
			put("滅", new WordData("滅", 100, -40, 0.0f, -1, -1, - 1, -1, 46));
			put("殺", new WordData("滅", 100, -40, 0.0f,  -1, -1, - 1, -1, 46));
			put("連", new WordData("連", 52, 24, 0.8f, -1, -1, - 1, -1, 47));
			put("乱舞", new WordData("連", 52, 24, 0.8f, -1, -1, - 1, -1, 47));
			put("魔", new WordData("魔", 66, 16, -0.1f, -1, -1, - 1, -1, 48));
			put("マジック", new WordData("魔", 66, 16, -0.1f, -1, -1, - 1, -1, 48));
			put("マジカル", new WordData("魔", 66, 16, -0.1f, -1, -1, - 1, -1, 48));
			put("神", new WordData("神", 68, 23, 0.1f, -1, -1, - 1, -1, 49));
			put("ゴッド", new WordData("神", 68, 23, 0.1f, -1, -1, - 1, -1, 49));
			put("真", new WordData("真", 45, 25, 0.1f, -1, -1, - 1, -1, 50));
			put("将", new WordData("将", 76, 16, -0.1f, -1, -1, - 1, -1, 51));
			put("極", new WordData("極", 99, 44, 0.1f, -1, -1, - 1, -1, 52));
			put("絶", new WordData("極", 99, 44, 0.1f, -1, -1, - 1, -1, 52));
			put("アルティメット", new WordData("極", 99, 44, 0.1f, -1, -1, - 1, -1, 52));
			put("天", new WordData("天", 80, 0, 0.1f, -1, -1, - 1, -1, 53));
			put("地", new WordData("地", 0, 80, -0.1f, -1, -1, - 1, -1, 54));
			put("人", new WordData("人", 20, 20, 0f, -1, -1, - 1, -1,  55));
			put("零", new WordData("零", 0, 0,  0f, -1, -1, - 1, -1, 56));
			put("ゼロ", new WordData("零", 0, 0,  0f, -1, -1, - 1, -1, 56));
			put("一", new WordData("壱", 10, 10, 0.1f, -1, -1, - 1, -1, 57));
			put("壱", new WordData("壱", 10, 10, 0.1f, -1, -1, - 1, -1, 57));
			put("ワン", new WordData("壱", 10, 10, 0.1f, -1, -1, - 1, -1, 57));
			put("二", new WordData("弐", 20, 20, 0.2f, -1, -1, - 1, -1, 58   ));
			put("弐", new WordData("弐", 20, 20, 0.2f, -1, -1, - 1, -1, 58   ));
			put("ツー", new WordData("弐", 20, 20, 0.2f, -1, -1, - 1, -1, 58   ));
			put("三", new WordData("参", 30, 30, 0.3f, -1, -1, - 1, -1, 59));
			put("参", new WordData("参", 30, 30, 0.3f, -1, -1, - 1, -1, 59));
			put("スリー", new WordData("参", 30, 30, 0.3f, -1, -1, - 1, -1, 59));
			put("伝", new WordData("伝", 24, 45, 0.2f, -1, -1, - 1, -1, 60));
			put("説", new WordData("伝", 24, 45, 0.2f, -1, -1, - 1, -1, 60));
			put("レジェンド", new WordData("伝", 24, 45, 0.2f, -1, -1, - 1, -1, 60));
			put("狂", new WordData("狂", 99, -10,  0.3f, -1, -1,  -1, -1, 61));
			put("凶", new WordData("狂", 99, -10,  0.3f, -1, -1,  -1, -1, 61));
			put("暴", new WordData("狂", 99, -10,  0.3f, -1, -1,  -1, -1, 61));
			put("バーサーカー", new WordData("狂", 99, -10,  0.3f, -1, -1,  -1, -1, 61));
			put("発", new WordData("発", 32, 35,  0f, -1, -1,  -1, -1, 62));
			put("弩", new WordData("弩", 55, 55,  0.1f, -1, -1,  -1, -1, 63));
			put("永", new WordData("永", 77, -66, -0.3f, -1, -1,  -1, -1, 64));
			put("エターナル", new WordData("永", 77, -66, -0.3f, -1, -1,  -1, -1, 64));
			put("インフィニティ", new WordData("永", 77, -66, -0.3f, -1, -1,  -1, -1, 64));
			put("影", new WordData("影", 47, 22, -0.3f, -1, -1,  -1, -1, 65));
			put("シャドウ", new WordData("影", 47, 22, -0.3f, -1, -1,  -1, -1, 65));
			put("林", new WordData("林", 12, 32, 0.0f, -1, -1,  -1, -1, 66));
			put("山", new WordData("林", 12, 32, 0.0f, -1, -1,  -1, -1, 66));
			put("上", new WordData("上", 30, 10, 0.1f, -1, -1,  -1, -1, 67));
			put("ハイ", new WordData("上", 30, 10, 0.1f, -1, -1,  -1, -1, 67));
			put("トップ", new WordData("上", 30, 10, 0.1f, -1, -1,  -1, -1, 67));
			put("中", new WordData("中", 20, 20, 0f, -1, -1,  -1, -1, 68));
			put("ミドル", new WordData("中", 20, 20, 0f, -1, -1,  -1, -1, 68));
			put("下", new WordData("下", 10, 30, -0.1f, -1, -1,  -1, -1, 69));
			put("ロー", new WordData("下", 10, 30, -0.1f, -1, -1,  -1, -1, 69));
			put("ボトム", new WordData("下", 10, 30, -0.1f, -1, -1,  -1, -1, 69));
			put("統", new WordData("統", 77, 21, -0.7f, -1, -1,  -1, -1, 70));
			put("悪", new WordData("悪", 45, 20, 0.25f, -1, -1,  -1, -1, 71));
			put("デビル", new WordData("悪", 45, 20, 0.25f, -1, -1,  -1, -1, 71));
			put("デーモン", new WordData("悪", 45, 20, 0.25f, -1, -1,  -1, -1, 71));
			put("即", new WordData("即", 32, 15, 0.05f, -1, -1,  -1, -1, 72));
			put("進", new WordData("進", 55, 10, 0f, -1, -1,  -1, -1, 73));
			put("スタート", new WordData("進", 55, 10, 0f, -1, -1,  -1, -1, 73));
			put("止", new WordData("止", 0, 50, -0.7f, -1, -1, -1, -1,   74));
			put("ストップ", new WordData("止", 0, 50, -0.7f, -1, -1, -1, -1, 74));
			put("豪", new WordData("豪", -10, -150, 2.2f, -1, -1, -1, -1, 75));
			put("業", new WordData("豪", -10, -150, 2.2f, -1, -1, -1, -1, 75));
			put("冥", new WordData("冥", 22, 24, 0.0f, -1, -1,   -1, -1,   76));
			put("魅", new WordData("魅", 99, 0, -0.5f, -1, -1, -1, -1,   77));
			put("魁", new WordData("魁", 40, 40,  0f, -1, -1, -1, -1, 78));
			put("スーパー", new WordData("スーパー", 10, 50,  0.1f, -1, -1, -1, -1, 79));
			put("超", new WordData("スーパー", 10, 50,  0.1f, -1, -1, -1, -1,79));
			put("ハイパー", new WordData("ハイパー", 50, 0, 0.5f, -1, -1, -1, -1,80));
			put("ウルトラ", new WordData("ウルトラ", 70, -20, 0.7f, -1, -1, -1, -1, 81));
			put("メガ", new WordData("メガ", 10, 10, 0.0f, -1, -1, -1, -1, 82));
			put("ギガ", new WordData("ギガ", 30, 30, -0.25f, -1, -1, -1, -1, 83));
			put("テラ", new WordData("テラ", 60, 60, -0.5f, -1, -1, -1, -1, 84));
			put("銀河", new WordData("銀河", 35, 54, 0.1f, -1, 7, -1, -1,  85));
			put("宇宙", new WordData("銀河", 35, 54, 0.1f, -1, 7, -1, -1,  85));
			put("ギャラクシー", new WordData("銀河", 35, 54, 0.1f, -1, 7, -1, -1,  85));
			put("コスモ", new WordData("銀河", 35, 54, 0.1f, -1, 7, -1, -1,  85));
			put("混沌", new WordData("混沌", 44, 20, -0.3f, -1, -1, -1, -1, 86));
			put("カオス", new WordData("混沌", 44, 20, -0.3f, -1, -1, -1, -1, 86));
			put("喜", new WordData("喜", 30, 30, 0f, -1, -1,  -1, -1,  87));
			put("怒", new WordData("怒", 80, -30, 0f, -1, -1,  -1, -1,  88));
			put("哀", new WordData("哀", -10, 80, 0f, -1, -1,  -1, -1,  89));
			put("楽", new WordData("楽", 10, 10, 0.4f, -1, -1,  -1, -1, 90));
			put("力", new WordData("力", 99, 0, 0.3f, -1, -1, -1, -1, 91));
			put("パワー", new WordData("力", 99, 0, 0.3f, -1, -1, -1, -1, 91));
			put("フォース", new WordData("力", 99, 0, 0.3f, -1, -1, -1, -1, 91));
			put("武", new WordData("武", 0, 99, -0.3f, -1, -1, -1, -1, 92));
			put("ブレイブ", new WordData("武", 0, 99, -0.3f, -1, -1, -1, -1, 92));
			put("獄", new WordData("獄", 64, -33, 0.1f, -1, -1, -1, -1,93));
			put("インフェルノ", new WordData("獄", 64, -33, 0.1f, -1, -1, -1, -1,93));
			put("鬼", new WordData("鬼", 35, 43, 0.2f, -1, -1, -1, -1,94));
			put("オーガ", new WordData("鬼", 35, 43, 0.2f, -1, -1, -1, -1,94));
			put("式", new WordData("式", 44, 44, 0.2f, -1, -1, -1, -1,95));
			put("タイプ", new WordData("式", 44, 44, 0.2f, -1, -1, -1, -1,95));
			put("スタイル", new WordData("式", 44, 44, 0.2f, -1, -1, -1, -1,95));

			// The blow of -1 per character means a match on ワールド alone subtracts 4.0 from accel's
			// starting value of 1.0.
			put("世界",new WordData("世界" , 40,  20,-1f, -1, 6, -1, -1,  96));
			put("ワールド",new WordData("世界" , 40,  20,-1f, -1, 6, -1, -1,  96));
			put("流星",new WordData("流星" , 5,5, 0.6f, -1, 6, -1, -1,  97));
			put("ペガサス",new WordData("流星" , 5,5, 0.6f, -1, 6, -1, -1,  97));
			// This group sets a body animation (7) and no effect animation, so it competes only
			// for the first-found body animation slot.
			put("卍", new WordData("卍", 35, 12, -0.4f, 7, -1, -1, -1,   98));
			put("解", new WordData("卍", 35, 12, -0.4f, 7, -1, -1, -1,   98));
			put("ストラッシュ", new WordData("ストラッシュ", 34, 32, 0.3f, 7, -1, -1, -1,   99));
			// The last entry carries keyword number 100, which getWordData turns into index 99 of
			// AppConfig.KEYWORD_LIST.
			put("終", new WordData("終", 99, 99, 0.0f, -1, -1, -1, -1, 100));
		}


	};


	/**
	 * Scores pWord against WORD_MAP and returns a new WordData holding the name, scaled attack and
	 * defence, accel and animation/sound choices. pID seeds the stats for characters that no key
	 * covers. pSettingManager is read and written only when pCheckIfNEW is true. A null pWord
	 * fails at length().
	 */
	public static WordData getWordData(final String pWord,final int pID,
			final boolean pCheckIfNEW, SettingManager pSettingManager){
		// Zero in animBody, soundEffect, animEffect and animEffectColor means no value has been
		// chosen yet. accel starts at 1.0 and only has per-character blow added to it.
		int attack = 0;
		int defence = 0;
		float accel = 1.0f;
		int animBody = 0;
		int soundEffect = 0;
		int animEffect = 0;
		int animEffectColor = 0;
		// Stays null unless a newly discovered keyword is found during this call.
		String npcWord = null;
		int newWordNum = 0;

		// Current window length. It starts at the whole name and shrinks by one after each full
		// pass.
		int wordLength = pWord.length();

		// Marks the character positions covered by a match. It is consulted only in the
		// leftover-character step, never during matching.
		boolean[] used = new boolean[wordLength];
		// Records each matched key string and each scored leftover character, so a repeated key or
		// character is counted only once.
		List<String> usedWordList = new ArrayList<String>();

		if(wordLength != 0){
			// 長い部分文字列から順に辞書と照合する
			while(true){
				// i runs over every start position where a window of wordLength fits, so windows
				// overlap. A shorter key inside an already matched longer one still scores. For
				// 波動拳: pass 2 matches 波動, and pass 1 then also matches 波 and 拳.
				for(int i = 0;i + wordLength < pWord.length()+1;i++){
					final String getWord = pWord.substring(i, wordLength + i);
					Logger.d("word :" + getWord + "index : " + i + ", length : " + wordLength);
					if(WORD_MAP.containsKey(getWord)){
						//すでに検知済みのWordは使えない
						boolean isInUsedList = false;
						// For "拳拳", the second 拳 window is found here and skipped. Its position
						// stays unmarked, but the leftover step skips it too, because "拳" is in
						// the list.
						for(String usedWord:usedWordList){
							if(getWord.equals(usedWord)){
								isInUsedList = true;
								Logger.d(getWord + "is already used.");
							}
						}
						if(!isInUsedList){
							// Marks positions i through i + wordLength - 1 so the leftover step
							// does not score those characters again.
							for(int e = i ;e < wordLength + i ;e++){
								used[e] = true;
							}
							usedWordList.add(getWord);
							final WordData wordData = WORD_MAP.get(getWord);
							if(pCheckIfNEW){
								// Any status other than the two discovered states, for example one
								// never set, is upgraded to KEYWORD_NEW_DISCOVER and counted as
								// new.
								if(!(pSettingManager.getKeyWord(wordData.getListWordNum())==SettingManager.KEYWORD_CHECK_DISCOVER ||
										pSettingManager.getKeyWord(wordData.getListWordNum())==SettingManager.KEYWORD_NEW_DISCOVER)){
									pSettingManager.setKeyWord(wordData.getListWordNum(), SettingManager.KEYWORD_NEW_DISCOVER);
									newWordNum++;
									if(npcWord == null){
										// Keyword numbers are 1-based, hence the -1. Only the
										// first new keyword found supplies npcWord.
										npcWord = AppConfig.KEYWORD_LIST[wordData.getListWordNum()-1];
									}
								}
							}
							// Each stat is weighted by the key's length. With 波動拳 this gives
							// attack 40·2 + 50·1 + 40·1 = 170 and defence 20·2 + 10·1 + 20·1 = 70.
							attack += wordData.getOffence() * getWord.length();
							defence += wordData.getDefence() * getWord.length();
							accel += wordData.getBlow() * getWord.length();
							// Passes run from longer windows to shorter, left to right within
							// each, so the longest, leftmost match with a body animation other
							// than -1 decides it.
							if((animBody == 0) && (wordData.getAnimBody() != -1)){
								animBody = wordData.getAnimBody();
							}
							// soundEffect and animEffect keep the largest value seen. Because they
							// start at 0, a -1 entry never replaces them.
							if(soundEffect < wordData.getSoundEffect()){
								soundEffect = wordData.getSoundEffect();
							}
							if(animEffect < wordData.getAnimEffect()){
								animEffect = wordData.getAnimEffect();
							}
							if((animEffectColor == 0) && (wordData.getEffectColor() != -1)){
								animEffectColor = wordData.getEffectColor();
							}
						}
					}
				}
				// The pre-decrement means that after the length-1 pass wordLength reaches 0, the
				// leftover step runs once, and the loop ends.
				if(--wordLength == 0){
					//残りの文字のデータを使う
					for(int i = 0;i<pWord.length();i++){
						char word = pWord.charAt(i);
						boolean isInUsedList = false;
						for(String usedWord:usedWordList){
							if(String.valueOf(word).equals(usedWord)){
								isInUsedList = true;
							}
						}
						// A character is scored only if no match covered its position and the same
						// character has not already been used as a key or as a leftover.
						if(!used[i] && !isInUsedList){
							Logger.d("NotUsed:"+word + "/code:"+((int)word));
							// The ones digit of pID plus pID / 10000000 scales the char code. With
							// pID 12345678 and 'A' (65): (8 + 1) · 65 = 585, and 585 / 7.5
							// truncates to an addAttack of 78.
							final int attackData = word * ((pID % 10) + (pID / 10000000));
							// The tens digit plus the millions digit. With pID 12345678 and 'A'
							// this is (7 + 2) · 65 = 585, giving addDefence 585 / 20 - 25 = 4.
							final int defenceData = word * (((pID / 10) % 10) + (((pID/1000000) % 10)));
							// For non-negative data this lies between 0 and 133.
							final int addAttack = (int)(((attackData % 1000) / 7.5));
							// addDefence ranges from -25 to 24, and can be negative, so unmatched
							// characters may lower defence. Integer division truncates toward zero,
							// and a negative pID would make these values negative.
							final int addDefence = ((defenceData % 1000) / 20) - 25;
							attack += addAttack;
							defence += addDefence;
							Logger.d("Pow: "+addAttack+", Def: "+addDefence);
							// Adding the character here prevents later copies of the same
							// character from scoring again.
							usedWordList.add(String.valueOf(word));
							if(animBody == 0){
								// The expression parses as 3 + (((pID % 40) · word) % 5), giving 3
								// to 7 for non-negative pID. For pID 12345678 and 'A': (38 · 65) %
								// 5 = 0, so 3.
								animBody = 3 + (pID % 40) * word % 5;
							}
							if(soundEffect == 0){
								// The result is 0 to 2, so soundEffect can still be 0 after this.
								// With pID 12345678 and 'A': (18 · 65) % 3 = 0.
								soundEffect = (pID % 30) * word % 3;
							}
							if(animEffect == 0){
								// The result is 1 to 3. With pID 12345678 and 'A' it is 1 + (18 ·
								// 65) % 3 = 1.
								animEffect = 1 + (pID % 20) * word % 3;
							}
						}else{
							Logger.d("Used:"+word);
						}
					}
					// Leaves the while(true) loop. This is its only exit.
					break;
				}
			}
		}
		// Chosen by total name length. Lengths 0 and above 10 fall to the default and keep 1000.
		int maxBalance = 1000; //最大バランス点数 500~1000
		switch(pWord.length()){
		case 1 :
		case 2 :
			maxBalance = 500;
			break;
		case 3:
		case 4:
			maxBalance = 900;
			break;
		case 5:
		case 6:
			maxBalance = 1000;
			break;
		case 7:
		case 8:
			maxBalance = 900;
			break;
		case 9:
		case 10:
			maxBalance = 700;
			break;
		default :
			break;
		}
		// Scales by maxBalance / (100 · length) and truncates toward zero. For 波動拳 the factor is
		// 900 / 300 = 3, so attack 170 becomes 510 and defence 70 becomes 210. For an empty name,
		// 0 · (1000 / 0.0f) is NaN, which casts to 0.
		attack = (int) (attack * (maxBalance / (100.0f * pWord.length())));
		defence = (int) (defence * (maxBalance / (100.0f * pWord.length())));

		Logger.d("New Word :" + newWordNum);

		Logger.d("skillWord: "+ pWord +",offensive: "+attack+",defensive: "+defence+",blow: "+accel+",animBody: "+animBody
				+",animEffect: "+animEffect+",animEffectColor: "+animEffectColor+",soundEffect: "+soundEffect);
		//適用
		if(animBody == 0){ animBody = 3;}
		if(animEffect == 0){ animEffect = 1;}
		// accel is returned unscaled. The keyword number is 0, and npcWord and newWordNum carry
		// the discovery results.
		return new WordData(pWord, attack, defence,
				accel, animBody, animEffect,
				animEffectColor, soundEffect, 0,npcWord,newWordNum);
	}

}
