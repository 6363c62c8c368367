/*
 * Holds the game's fixed data as public static fields, with no methods or instances: screen and
 * sprite geometry, frame sequences for the character and effect animations, Android drawable and
 * raw sound resource IDs, and a table of 100 keywords with their description text, alternative
 * spellings, hints and detail pictures. Callers read the fields directly, and final stops a field
 * from being reassigned but not an array element from being changed, so a write through any of
 * these arrays is seen by every reader. ANIM_EFFECT_RES and ANIM_EFFECT_NORMAL both have 24 rows,
 * one per effect index. KEYWORD_LIST, DETAIL_TEXT, SIMILAR_WORD and DETAIL_PIC_RES are parallel
 * arrays sharing one index, so adding or moving a keyword means editing all four together.
 */
package jp.co.vellato.android.hissatsu;

/**
 * Declares no constructor, methods or instance fields, so it only serves as a namespace for the
 * static constants below.
 */
public class AppConfig {
	/**
	 * The only field here that is not final, so it can be switched while the app runs; it starts
	 * as false.
	 */
	public static boolean DEBUG = false;
	/**
	 * Fixed string label, suitable for passing as an Android log tag.
	 */
	public static final String TAG = "Hissatsu"; 
	/**
	 * The logical screen is 120 wide by 160 high. POS_ENEMY and POS_BLOW_Y below are computed from
	 * these two values, so changing either one moves those positions with it.
	 */
	public static final int SCREEN_WIDTH  = 120;
	public static final int SCREEN_HEIGHT = 160;
	/**
	 * A shared vertical coordinate, row 100 of the 160 rows.
	 */
	public static final int POS_Y      = 100;
	/**
	 * The player, centre and enemy x positions run left to right: 10, 48 and 94.
	 */
	public static final int POS_PLAYER = 10;
	public static final int POS_CENTER = 48;
	/**
	 * Worked example: 120 - 26 = 94, which keeps the enemy 26 pixels from the right edge.
	 * POS_PLAYER and POS_CENTER are literal values and do not follow SCREEN_WIDTH.
	 */
	public static final int POS_ENEMY  = SCREEN_WIDTH - 26;
	/**
	 * Integer division runs first: 160 / 2 + 50 = 80 + 50 = 130, which is 30 rows above the bottom
	 * edge.
	 */
	public static final int POS_BLOW_Y = SCREEN_HEIGHT / 2 + 50;
	
	/**
	 * Five frames per row and five rows give 25 frame cells. The largest frame number used in
	 * ANIM_CHARA is 24, which is 5 × 5 - 1, so every listed frame stays within this count. A new
	 * frame number of 25 or more would need a larger grid.
	 */
	public static final int PLAYER_ANIM_COLUMN = 5; // アニメーションの１行分のフレーム枚数
	public static final int PLAYER_ANIM_ROW = 5; // アニメーションの行数

	/**
	 * Width and height of a single frame in the source sprite sheet, before any enlargement.
	 */
	public static final int PLAYER_SPR_WIDTH = 16; // 参照スプライト画像の横ピクセル数（１フレーム）
	public static final int PLAYER_SPR_HEIGHT = 16; // 参照スプライト画像の縦ピクセル数（１フレーム）
	/**
	 * At scale 2, each 16 by 16 frame covers 32 by 32 screen pixels.
	 */
	public static final int PLAYER_SPRITE_SCALE = 2; // スプライトの拡大率
	public static final int ANIM_FRAME_TIME = 5;
	
	/**
	 * A three-value array. EFFECT_SETTING_BEAM below has the same length, so code that reads one
	 * by position can read the other with the same indices.
	 */
	public static final int[] EFFECT_SETTING_NORMAL = {24, 24, 5};
	public static final int[] EFFECT_SETTING_BEAM = {80, 24, 24};

	// キャラクターアニメーション
	public static final int[][] ANIM_CHARA = {
		{0,1,2,1,0,}, // 0
		{3,0,},     // 1
		{4,0,},     // 2
		{5,6,7,2,},     //   3
		{8,9,10,2,},    //   4
		{11,12,13,2,},  //   5
		{14,15,16,2,},  //   6
		{17,18,19,2,},  //   7
		{20,21,22,2,},  //   8
		{23,0,},  //   9
		{24,0,},  //   10
	};
	
	// エフェクトのリソースＩＤ
	public static final int[] ANIM_EFFECT_RES = {
		R.drawable.effect00,
		R.drawable.effect01,
		R.drawable.effect02,
		R.drawable.effect03,
		R.drawable.effect04,
		R.drawable.effect05,
		R.drawable.effect06,
		R.drawable.effect07,
		R.drawable.effect08,
		R.drawable.effect09,
		R.drawable.effect10,
		R.drawable.effect11,
		R.drawable.effect12,
		R.drawable.effect13,
		R.drawable.effect14,
		R.drawable.effect15,
		R.drawable.effect16,
		R.drawable.effect17,
		R.drawable.effect18,
		R.drawable.effect19,// 19	
		R.drawable.effect20,// 20	
		R.drawable.effect21,// 21
		R.drawable.effect22,// 22
		R.drawable.effect23,// 23
	};
	
	// エフェクトアニメーション（通常）
	public static final int[][] ANIM_EFFECT_NORMAL = {
		{-1,-1,0,4,4,4,4,4,4,4,4,}, // 0
		{3,-1,-1,0,1,2,3,}, // 1
		{3,-1,-1,0,1,2,3,}, // 2
		{3,-1,-1,0,1,},     // 3
		{3,-1,-1,0,1,},     // 4
		{3,0,1,0,1,},     // 5
		{3,-1,-1,0,1,2,},     // 6
		{3,-1,-1,0,1,2,3,},     // 7
		{3,-1,-1,0,1,2,}, // 8
		{3,-1,-1,0,1,2,}, // 9
		{3,1,2,0,1,2,}, // 10
		{3,-1,-1,0,1,2,}, // 11
		{3,-1,-1,0,1,2,3,}, // 12
		{5,2,6,2,2,0,0,},     // 13
		{3,-1,3,3,3,3,},     // 14
		{3,-1,4,3,3,3,},     // 15
		{3,-1,-1,0,1,2,}, // 16
		{3,-1,-1,0,1,},     // 17
		{3,-1,-1,0,1,2,3,},     // 18
		{3,3,5,0,1,},     // 19
		{3,-1,-1,0,1,2,3,}, // 20
		{3,-1,-1,0,0,},     // 21
		{3,-1,-1,0,0,},     // 22
		{3,-1,-1,0,0,},     // 23
	};


	// エフェクトアニメーション（ビーム）
	public static final int[][] ANIM_EFFECT_BEAM = {
		{1,0,0,},     // 0
		{1,0,0,},     // 1
		{1,0,0,},     // 2
		{1,0,0,},     // 3
	};

	// エフェクト（自分）
	public static final int[][] ANIM_EFFECT_SELF = {
		{-1,0,1,2,3,4,}, // 0
		{1,2,3,}, // 1
		{1,3,4,}, // 2
		{1,0,1,2,}, // 3
		{1,0,1,2,}, // 4
		{1,2,3,}, // 5
		{3,2,2,1,}, // 6
	};

	/**
	 * Twenty raw sound IDs. Among the first ten slots, se_hit_01 appears twice and se_hit_02 and
	 * se_hit_04 four times each, so different slots can play the same sound. The ex sounds fill
	 * slots 10 to 19, one per slot.
	 */
	public static final int[] SOUND_EFFECT_RES = {
		R.raw.se_hit_01,
		R.raw.se_hit_02,
		R.raw.se_hit_02,
		R.raw.se_hit_04,
		R.raw.se_hit_04,
		R.raw.se_hit_01,
		R.raw.se_hit_02,
		R.raw.se_hit_02,
		R.raw.se_hit_04,
		R.raw.se_hit_04,
		R.raw.se_hit_ex01,
		R.raw.se_hit_ex02,
		R.raw.se_hit_ex03,
		R.raw.se_hit_ex04,
		R.raw.se_hit_ex05,
		R.raw.se_hit_ex06,
		R.raw.se_hit_ex07,
		R.raw.se_hit_ex08,
		R.raw.se_hit_ex09,
		R.raw.se_hit_ex10,
	};
	
	
	/**
	 * Exactly 100 keywords, indexed 0 to 99, and that index is the key shared with DETAIL_TEXT,
	 * SIMILAR_WORD and DETAIL_PIC_RES, which also have 100 entries each. Entries range from one
	 * character to six, so code that matches them against text cannot assume a fixed length.
	 * Worked example: index 33 is 爆; DETAIL_TEXT[33] describes an explosion sound,
	 * SIMILAR_WORD[33] is ボム、ボンバー, and DETAIL_PIC_RES[33] is detail_sound.
	 */
	public static final String[] KEYWORD_LIST = { //0-99
		"拳",       // 0
		"脚",       // 1
		"波",       // 2
		"撃",       // 3
		"剣",       // 4
		"火",       // 5
		"雷",       // 6
		"氷",       // 7
		"風",       // 8
		"岩",       // 9
		"光",       // 10
		"闇",       // 11
		"波動",      // 12
		"かめはめ",  // 13
		"百裂",      // 14
		"星",       // 15
		"愛",       // 16
		"獣",       // 17
		"龍",       // 18
		"桜",       // 19
		"忍",       // 20
		"伸",       // 21
		"気",       // 22
		"震",       // 23
		"螺旋",      // 24
		"ロケット",   // 25
		"球",       // 26
		"水",       // 27
		"アンパン",  // 28
		"肉球",      // 29
		"車",       // 30
		"侍",       // 31
		"ぴよ",      // 32
		"爆",       // 33
		"溜",       // 34
		"輝",       // 35
		"鳴",       // 36
		"吼",       // 37
		"鉄",       // 38
		"静",       // 39
		"満塁",      // 40
		"笑",       // 41
		"月",       // 42
		"勝",       // 43
		"飛",       // 44
		"滅",       // 45
		"連",       // 46
		"魔",       // 47
		"神",       // 48
		"真",       // 49
		"将",       // 50
		"極",       // 51
		"天",       // 52
		"地",       // 53
		"人",       // 54
		"零",       // 55
		"壱",       // 56
		"弐",       // 57
		"参",       // 58
		"伝",       // 59
		"狂",       // 60
		"発",       // 61
		"弩",       // 62
		"永",       // 63
		"影",       // 64
		"林",       // 65
		"上",       // 66
		"中",       // 67
		"下",       // 68
		"統",       // 69
		"悪",       // 70
		"即",       // 71
		"進",       // 72
		"止",       // 73
		"豪",       // 74
		"冥",       // 75
		"魅",       // 76
		"魁",       // 77
		"スーパー",   // 78 ▼特殊
		"ハイパー",   // 79
		"ウルトラ",   // 80
		"メガ",       // 81
		"ギガ",       // 82
		"テラ",       // 83
		"銀河",       // 84
		"混沌",       // 85
		"喜",       // 86 ▼喜怒哀楽
		"怒",       // 87
		"哀",       // 88
		"楽",       // 89
		"力",       // 90 ▼その他
		"武",       // 91
		"獄",       // 92
		"鬼",       // 93
		"式",       // 94
		"世界",      // 95
		"流星",      // 96
		"卍",       // 97
		"ストラッシュ", // 98
		"終",       // 99
	};
	
	/**
	 * Each entry holds two display lines separated by \n. Slots 32 to 41 describe a sound being
	 * played, and they line up with the ten detail_sound pictures at the same slots in
	 * DETAIL_PIC_RES.
	 */
	public static final String[] DETAIL_TEXT = {
		/*0*/"攻撃の基本はやっぱりパンチ！\n怒りの鉄拳、受けてみろ！",
		/*1*/"決め技はやっぱりかっこいい蹴りで！\n正義のヒーローも愛用してます。",
		/*2*/"口からビーム、目からビーム…\n色々あるけどやっぱり手からが定番。",
		/*3*/"エネルギー弾ならやっぱり片手撃ち！\n連射しすぎに注意。",
		/*4*/"どこからともなく取り出した剣による怒涛の攻撃！\n細かいことは気にしてはいけない。",
		/*5*/"主人公なら炎属性！\n熱く燃える漢を目指せ！",
		/*6*/"シビレるあいつは雷属性！\n炎には負けるけどこちらも人気の属性です。",
		/*7*/"クールなオトコは氷属性！\n相手は死ぬ。",
		/*8*/"さすらう君に風属性。\n風が吹いてきたな…",
		/*9*/"影の薄い岩属性。\n使い手は大体巨体。",
		/*10*/"神の力だ光属性！\n邪悪な敵も一発浄化。",
		/*11*/"みんな大好き闇属性。\n抱かれたい技ナンバー1。",
		/*12*/"オーラ的なものの代表、波動！\n格闘家なら是非習得しておきたいところ。",
		/*13*/"オッス、オラ○空！\n亀仙○から教わったスッゲェ技なんだ！",
		/*14*/"喰らえ、怒涛の連続攻撃！\nお弁当あたたたたためますか。",
		/*15*/"夜空に瞬く一番星！\n決してヒトデではない。",
		/*16*/"ラブラブハートで相手もメロメロ！\n愛は世界を救う！？",
		/*17*/"なんかよく分からない動物のオーラを身にまとい攻撃！\n歴戦の格闘家たちの愛犬の霊という噂も。",
		/*18*/"ドラゴン的なオーラが敵を襲う！\n属性キーワードと併せて好きな色の龍を出そう。",
		/*19*/"桜舞い散る華麗な一撃！\n刹那に散り行く運命と知ってはいけない。",
		/*20*/"シュシュっと参上！\n鮮やかに恋する影の者。",
		/*21*/"腕を伸ばして遠距離攻撃！\nあなたはゴムゴム？それともヨガヨガ？",
		/*22*/"気力全開！\nシュインシュイン…でお馴染みのアレ。",
		/*23*/"俺のパワーに大地も揺れる！\nやりすぎると地盤沈下の恐れがあります。",
		/*24*/"螺旋の力は破壊の力！\nドリルパワーで突き破れ！",
		/*25*/"ロケットパーンチ！\nロボットでもないのに腕が射出される理由は謎。",
		/*26*/"この日のために磨き上げた魂の一球！\n重いコンダラで修行しよう。",
		/*27*/"一見弱そうに見えても、細く撃ち出せばカッターにもなるし、\n水の無い星の怪獣も倒せる優れモノです。",
		/*28*/"新しい顔よー！\n「パンチ」だろうと顔が飛ぶ。",
		/*29*/"ぷにぷにしていて気持ち良い。\n決して強くはない。",
		/*30*/"彼女と一緒に一緒にツーリング！\nそれがまさかこんな事故が起きようとは…",
		/*31*/"ニッポンのココロ、テンコ盛り！\nサムライとスシの関連性は不明。",
		/*32*/"ピヨピヨした感じの音が鳴ります。\n和ませたいときにどうぞ。",
		/*33*/"爆発音が鳴ります。\n爆発したいときにどうぞ。",
		/*34*/"チャージ音が鳴ります。\n溜めるだけ溜めて放置したいときにどうぞ。",
		/*35*/"キラキラした音が鳴ります。\n輝きたいときにどうぞ。",
		/*36*/"猫の鳴き声が鳴ります\n猫がお好きな方はどうぞ。",
		/*37*/"猛獣の唸り声が鳴ります。\n無性に吼えたいときにどうぞ。",
		/*38*/"金属音が鳴ります。\nチャンバラシーンにどうぞ。",
		/*39*/"音が鳴りません。\n暗殺したいときにどうぞ。",
		/*40*/"金属バットで打つ音が鳴ります。\n9回裏満塁のときにどうぞ。",
		/*41*/"笑い声が鳴ります。\nオチにどうぞ。",
		/*42*/"このゲームでもさんざん破壊されるアレ。\n月に代わってお仕置きしたいあなたに送るキーワード。",
		/*43*/"目指すは勝利！\nとにかく勝ちたいあなたに送るキーワード。",
		/*44*/"いま私の願い事が叶うならば…！\n翼が欲しいあなたに送るキーワード。",
		/*45*/"弱者は滅する！\n過激なあなたに送るキーワード。",
		/*46*/"食らえ連撃！\n相手に怒涛の連続攻撃を喰らわせたいあなたに送るキーワード。",
		/*47*/"魔の力で敵を粉砕！\n悪魔と契約しちゃったあなたに送るキーワード。",
		/*48*/"神の力、とくと受けよ！\n信仰厚いあなたに送るキーワード。",
		/*49*/"真の姿を見せてやろう…！\nあと2段階変身を残すあなたに送るキーワード。",
		/*50*/"大将、将軍、武将…\n地位の高いあなたに送るキーワード。",
		/*51*/"極限まで鍛え上げ、究極を目指す！\nアルティメットなあなたに送るキーワード。",
		/*52*/"天の道を行き、総てを司る！\n凡人を超えるあなたに送るキーワード。",
		/*53*/"憎きアイツを地べたに這いつくばらせてやる！\n復讐に燃えるあなたに送るキーワード。",
		/*54*/"人。\n普通の人間なあなたに送るキーワード。",
		/*55*/"プロトタイプなのに何故か一番強い。\nロマンを求めるあなたに送るキーワード。",
		/*56*/"ナンバーワンを目指したい！\nトップが好きなあなたに送るキーワード。",
		/*57*/"一番よりNo.2！\nサポートが得意なあなたに送るキーワード。",
		/*58*/"三度目の正直！\n後が無いあなたに送るキーワード。",
		/*59*/"伝説を作り上げる！\n後世まで語り継がれたいあなたに送るキーワード。",
		/*60*/"理性なんてフッ飛ばせ！\nリミッターの外れたあなたに送るキーワード。",
		/*61*/"発動！発進！\n新たな力に目覚めたいあなたに送るキーワード。",
		/*62*/"超弩級！\nケタ違いスケールのあなたに送るキーワード。",
		/*63*/"終わりなき戦い！\n無限の力を手に入れたいあなたに送るキーワード。",
		/*64*/"光あるところに影あり！\n闇の世界に生きるあなたに送るキーワード。",
		/*65*/"疾くてかつ動かない！\n林と山が好きなあなたに送るキーワード。",
		/*66*/"ただひたすら上を目指す！\n上トロが好きなあなたに送るキーワード。",
		/*67*/"真ん中くらいがちょうど良い！\n妥協がちなあなたに送るキーワード。",
		/*68*/"下を向いて歩こう。\n路上の石とお友達なあなたに送るキーワード。",
		/*69*/"天下統一！\n世界を手中に収めたいあなたに送るキーワード。",
		/*70*/"この世の悪は無くならない！？\n悪の華道突き進むあなたに送るキーワード。",
		/*71*/"迷ってないですぐ決める！\nレストランで注文が早いあなたに送るキーワード。",
		/*72*/"ただ前進あるのみ！\n退く事を知らないあなたに送るキーワード。",
		/*73*/"たまには止まって考える！\n理性的なあなたに送るキーワード。",
		/*74*/"豪快パワーで突き進む！\n豪傑なあなたに送るキーワード。",
		/*75*/"冥府の狭間に落ちるが良い！\n冥界の住民なあなたに送るキーワード。",
		/*76*/"魑魅魍魎！\n魅力満載なあなたに送るキーワード。",
		/*77*/"魁！\n小さい頃読み方が分からなかったあなたに送るキーワード。",
		/*78*/"亀に一回ぶつかっても平気！\nスーパーなあなたに送るキーワード。",
		/*79*/"スーパーよりすごい！\nハイパーなあなたに送るキーワード。",
		/*80*/"ハイパーよりすごい！\nウルトラなあなたに送るキーワード。",
		/*81*/"100万倍すごい！\nメガ級なあなたに送るキーワード。",
		/*82*/"10億倍すごい！\nギガ級なあなたに送るキーワード。",
		/*83*/"1兆倍すごい！\nそろそろ想像つかなくなってきたあなたに送るキーワード。",
		/*84*/"広い宇宙のエネルギー！\n規模の大きいあなたに送るキーワード。",
		/*85*/"秩序なんてクソ食らえ！\nカオスなあなたに送るキーワード。",
		/*86*/"喜怒哀楽の1番目！\n毎日が楽しいあなたに送るキーワード。",
		/*87*/"喜怒哀楽の2番目！\n怒りっぽいあなたに送るキーワード。",
		/*88*/"喜怒哀楽の3番目！\n毎日が憂鬱なあなたに送るキーワード。",
		/*89*/"喜怒哀楽の4番目！\n楽しく生きたいあなたに送るキーワード。",
		/*90*/"力こそパワー！\n脳みそ筋肉なあなたに送るキーワード。",
		/*91*/"モノノフパワー！\n武器や武装が大好きなあなたに送るキーワード。",
		/*92*/"地獄で待ってるぜ！\n悪いことしたあなたに送るキーワード。",
		/*93*/"鬼は外、福は内。\n赤かったり青かったりするあなたに送るキーワード。",
		/*94*/"技のバリエーションを数えるのに良く使う。\n俺のキーワードは108式まであるぞ。",
		/*95*/"時が止まるアレ。\n最高にハイになれる。",
		/*96*/"小宇宙を高めて放つアレ。\n少年は皆明日の勇者。",
		/*97*/"霊圧が消えるアレ。\n何…だと…！？",
		/*98*/"小学生が傘でモノマネするアレ。\n「スラッシュ」ではない。",
		/*99*/"俺たちの必殺技探しはまだまだこれからだ！\n次回作にご期待ください。",
	};
	
	/**
	 * Entries are either up to three clue lines separated by \n or a single short string. The
	 * array has 101 entries, so a lookup at index 100 is valid here even though the same index
	 * would be out of range in the 100-entry keyword arrays.
	 */
	public static final String[] HINT_TEXT = {
		/*0*/"手を使った攻撃…\n手の技の基本となる言葉…\nこぶし…",
		/*1*/"足を使った攻撃…\n足の技の基本となる言葉…\nけり…",
		/*2*/"気力を飛ばす…\nエネルギーの流れ…\nなみ…",
		/*3*/"撃", /*4*/"法", /*5*/"火", /*6*/"雷", /*7*/"氷",  /*8*/"風", /*9*/"岩",  /*10*/"光", /*11*/"闇",
		/*12*/"白い胴着…\n赤い鉢巻…\n俺より強い奴…",
		/*13*/"龍の玉…\n亀の仙人…\n超ヤサイの宇宙人…",
		/*14*/"七つの星…\n暗殺拳…\n愛を取り戻す…",
		/*15*/"16",      /*16*/"17",/*17*/"18",/*18*/"19",/*19*/"20", 
		/*20*/"伝説の生き物…\n強い力を持つ…\n神の化身…",
		/*21*/"春に咲く…\n桃色の…",
		/*22*/"影に忍ぶ…\n日本の暗殺者…",
		/*23*/"空を飛ぶ…\n宇宙を目指す…\n鉄の塊…",
		/*24*/"かわいらしい猫…\n小さな子犬…",
		/*25*/"鳥の鳴き声…\n朝の訪れ…",
		/*26*/"27","28","29","30","31","32","33","34","35",
		/*35*/"月", /*36*/"気",/*37*/"飛",/*38*/"滅",/*39*/"連", /*40*/"魔",/*41*/"神",/*42*/"真",/*43*/"将",/*44*/"極",
		/*45*/"天",/*46*/"地",/*47*/"人",/*48*/"零",/*49*/"壱",/*50*/"弐",/*51*/"参",
		/*52*/"53","54","55","56","57","58","59","60","61","62","63","64","65","66","67","68","69","70","71","72","73","74","75","76","77","78","79","80","81","82","83","84","85","86","87","88","89","90","91","92","93","94","95","96","97","98","99","100",
		/*100*/"よ…\nあなたに教えることはもうありません…\n自分の力で道を切り開くのです…",
	};
	
	/**
	 * Alternative spellings for the keyword at the same index. They are separated by the
	 * ideographic comma 、 rather than an ASCII comma, so splitting must use that character. Rows
	 * with no alternatives hold なし as a word of its own, and a splitter would return it as a
	 * single token.
	 */
	public static final String[] SIMILAR_WORD = {
		// 0
		"パンチ、アタック",
		"蹴、キック",
		"光線、ビーム",
		"弾、砲、ショット、バースト、バスター",
		"斬、刀、刃、ソード、セイバー、スラッシュ",
		"熱、炎、ファイア、ファイヤー、フレイム、バーニング",
		"電、サンダー、スパーク、稲妻、エレキ、エレクトリック",
		"冷、凍、雪、ブリザード、アイス、スノー",
		"嵐、ウィンド、タイフーン、トルネード",
		"石、ロック、ストーン",
		"聖、ライト、シャイニング",
		"暗、邪、黒、ダーク",
		"ハドウ",
		"なし", // 13
		"百裂、オラオラ、ラッシュ",
		"☆、★、スター",
		"ラブ、ハート、プリティ、キューティ",
		"狼、虎、牙、獅子、ウルフ、タイガー、ファング",
		"竜、ドラゴン",
		"花", // 19
		"シノビ、ニンジャ",
		"ヨガ、ズーム、ゴムゴム",
		"オーラ", // 22
		"なし", // 23
		"回、転、スピン、スピニング、ドリル",
		"ジェット、ミサイル",
		"投、ボール、ピッチャ",
		"流、ウォーター",
		"あんぱん", // 28
		"なし", // 29
		"ドライブ、ドライヴ",
		"寿司、スシ、サムライ",
		"ピヨ、ぴこ、ピコ",
		"ボム、ボンバー",
		"チャージ",
		"キラキラ", // 35
		"猫", // 36
		"咆、哮、叫", // 37
		"鋼、金、銀、銅、アイアン、ゴールド、シルバー、ブロンズ、プラチナ", // 38
		"サイレント", // 39
		"ホームラン、バット", // 40
		"ギャグ", // 41
		"ムーン", // 42
		"ビクトリー", // 43
		"空、翔、スカイ", // 44
		"殺", // 45
		"乱舞", // 46
		"マジック、マジカル", // 47
		"ゴッド", // 48
		"なし", // 49
		"なし", // 50
		"アルティメット", // 51
		"なし", // 52
		"なし", // 53
		"なし", // 54
		"ゼロ", // 55
		"一、ワン、ファースト", // 56
		"二、ツー、セカンド、ダブル", // 57
		"三、サード、トリプル", // 58
		"説、レジェンド", // 59
		"凶、暴、バーサーカー", // 60
		"なし", // 61
		"なし", // 62
		"エターナル、インフィニティ", // 63
		"シャドウ", // 64
		"山", // 65
		"ハイ、トップ", // 66
		"ミドル", // 67
		"ロー、ボトム", // 68
		"なし", // 69
		"デビル、デーモン", // 70
		"なし", // 71
		"スタート", // 72
		"ストップ", // 73
		"業", // 74
		"なし", // 75
		"なし", // 76
		"なし", // 77
		"超", // 78
		"なし", // 79
		"なし", // 80
		"なし", // 81
		"なし", // 82
		"なし", // 83
		"宇宙、ギャラクシー、コスモ", // 84
		"カオス", // 85
		"なし", // 86
		"なし", // 87
		"なし", // 88
		"なし", // 89
		"パワー、フォース", // 90
		"ブレイブ", // 91
		"インフェルノ", // 92
		"オーガ", // 93
		"タイプ、スタイル", // 94
		"ワールド", // 95
		"ペガサス", // 96
		"解", // 97
		"なし", // 98
		"エンド、ファイナル", // 99
	};
	/**
	 * One drawable for each keyword index. Indices 0 to 31 have their own pictures, and index i
	 * uses detailNN with NN = i + 1, for example index 0 uses detail01 and index 31 uses detail32.
	 * Indices 32 to 41 share detail_sound, and 42 to 99 share detail_no. That makes 32 + 10 + 58 =
	 * 100 entries, matching KEYWORD_LIST.
	 */
	public static final int[] DETAIL_PIC_RES = {
		R.drawable.detail01,
		R.drawable.detail02,
		R.drawable.detail03,
		R.drawable.detail04,
		R.drawable.detail05,
		R.drawable.detail06,
		R.drawable.detail07,
		R.drawable.detail08,
		R.drawable.detail09,
		R.drawable.detail10,
		R.drawable.detail11,
		R.drawable.detail12,
		R.drawable.detail13,
		R.drawable.detail14,
		R.drawable.detail15,
		R.drawable.detail16,
		R.drawable.detail17,
		R.drawable.detail18,
		R.drawable.detail19,
		R.drawable.detail20,
		R.drawable.detail21,
		R.drawable.detail22,
		R.drawable.detail23,
		R.drawable.detail24,
		R.drawable.detail25,
		R.drawable.detail26,
		R.drawable.detail27,
		R.drawable.detail28,
		R.drawable.detail29,
		R.drawable.detail30,
		R.drawable.detail31,
		R.drawable.detail32,
		R.drawable.detail_sound, //32: 音
		R.drawable.detail_sound, //33: 音
		R.drawable.detail_sound, //34: 音
		R.drawable.detail_sound, //35: 音
		R.drawable.detail_sound, //36: 音
		R.drawable.detail_sound, //37: 音
		R.drawable.detail_sound, //38: 音
		R.drawable.detail_sound, //39: 音
		R.drawable.detail_sound, //40: 音
		R.drawable.detail_sound, //41: 音
		R.drawable.detail_no, //42: 月
		R.drawable.detail_no, //43: 勝
		R.drawable.detail_no, //44: 飛
		R.drawable.detail_no, //45: 滅
		R.drawable.detail_no, //46: 連
		R.drawable.detail_no, //47: 魔
		R.drawable.detail_no, //48: 神
		R.drawable.detail_no, //49: 真
		R.drawable.detail_no, //50: 将
		R.drawable.detail_no, //51: 極
		R.drawable.detail_no, //52: 天
		R.drawable.detail_no, //53: 地
		R.drawable.detail_no, //54: 人
		R.drawable.detail_no, //55: 零
		R.drawable.detail_no, //56: 壱
		R.drawable.detail_no, //57: 弐
		R.drawable.detail_no, //58: 参
		R.drawable.detail_no, //59: 伝
		R.drawable.detail_no, //60: 狂
		R.drawable.detail_no, //61: 発
		R.drawable.detail_no, //62: 弩
		R.drawable.detail_no, //63: 永
		R.drawable.detail_no, //64: 影
		R.drawable.detail_no, //65: 林
		R.drawable.detail_no, //66: 上
		R.drawable.detail_no, //67: 中
		R.drawable.detail_no, //68: 下
		R.drawable.detail_no, //69: 統
		R.drawable.detail_no, //70: 悪
		R.drawable.detail_no, //71: 即
		R.drawable.detail_no, //72: 進
		R.drawable.detail_no, //73: 止
		R.drawable.detail_no, //74: 豪
		R.drawable.detail_no, //75: 冥
		R.drawable.detail_no, //76: 魅
		R.drawable.detail_no, //77: 魁
		R.drawable.detail_no, //78: スーパー
		R.drawable.detail_no, //79: ハイパー
		R.drawable.detail_no, //80: ウルトラ
		R.drawable.detail_no, //81: メガ
		R.drawable.detail_no, //82: ギガ
		R.drawable.detail_no, //83: テラ
		R.drawable.detail_no, //84: 銀河
		R.drawable.detail_no, //85: 混沌
		R.drawable.detail_no, //86: 喜
		R.drawable.detail_no, //87: 怒
		R.drawable.detail_no, //88: 哀
		R.drawable.detail_no, //89: 楽
		R.drawable.detail_no, //90: 力
		R.drawable.detail_no, //91: 武
		R.drawable.detail_no, //92: 獄
		R.drawable.detail_no, //93: 鬼
		R.drawable.detail_no, //94: 式
		R.drawable.detail_no, //95: 世界
		R.drawable.detail_no, //96: 流星
		R.drawable.detail_no, //97: 卍
		R.drawable.detail_no, //98: ストラッシュ
		R.drawable.detail_no, //99: 終
	};
}
