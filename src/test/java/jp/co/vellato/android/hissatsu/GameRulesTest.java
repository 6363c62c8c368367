package jp.co.vellato.android.hissatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.vellato.android.hissatsu.model.PlayerData;
import jp.co.vellato.android.hissatsu.model.WordData;
import jp.co.vellato.android.hissatsu.model.WordList;

/**
 * The rules the fights rest on: a move name's stats, keyword discovery, hints and the blow.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private SettingManager mSettings;

	@Before
	public void setUp() {
		// Settings are reset for each test, so every keyword starts undiscovered.
		Device.freshInstall();
		mSettings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void longerKeywordIsFoundFirstAndItsPartsStillCount() {
		// 波動 (13) is matched before 波 (3); both are discovered, 波動 is the one announced
		WordData data = WordList.getWordData("波動", 0, true, mSettings);
		assertEquals("波動", data.getNewWord());
		// Two keywords are found: 波動 and the 波 inside it.
		assertEquals(2, data.getNewWordNum());
		assertEquals(SettingManager.KEYWORD_NEW_DISCOVER, mSettings.getKeyWord(13));
		assertEquals(SettingManager.KEYWORD_NEW_DISCOVER, mSettings.getKeyWord(3));
		// (40*2 + 50) * 500/200 = 325; the effect keeps the larger number (波動's 4)
		assertEquals(325, data.getOffence());
		assertEquals(4, data.getAnimEffect());
		assertEquals(5, data.getAnimBody());
	}

	@Test
	public void aliasCountsAsItsKeywordWeightedByItsLength() {
		WordData alias = WordList.getWordData("パンチ", 0, true, mSettings);
		assertEquals("拳", alias.getNewWord());
		assertEquals(SettingManager.KEYWORD_NEW_DISCOVER, mSettings.getKeyWord(1));
		// 40 * 3 characters * 900/300
		assertEquals(360, alias.getOffence());
		// The keyword 拳 itself scores 200, against the 360 its three-character alias gets. Without
		// the check, no settings are needed.
		assertEquals(200, WordList.getWordData("拳", 0, false, null).getOffence());
	}

	@Test
	public void leftoverCharactersTakeTheirStatsFromThePlayerId() {
		// の (12398) with id 12345678: attack (12398*9 % 1000)/7.5 = 77, defence 582/20-25 = 4,
		// each times 500/100; body 3 + 38*12398 % 5 = 7
		WordData data = WordList.getWordData("の", 12345678, false, null);
		assertEquals(385, data.getOffence());
		assertEquals(20, data.getDefence());
		assertEquals(7, data.getAnimBody());
		// with id 0 the same character gives no attack and the lowest defence
		WordData noId = WordList.getWordData("の", 0, false, null);
		assertEquals(0, noId.getOffence());
		assertEquals(-125, noId.getDefence());
	}

	@Test
	public void onlyUnseenKeywordsAreNewAndHintsBecomeFound() {
		mSettings.setKeyWord(1, SettingManager.KEYWORD_CHECK_DISCOVER);
		mSettings.setKeyWord(6, SettingManager.KEYWORD_GET_HINT);
		WordData data = WordList.getWordData("炎拳", 0, true, mSettings);
		// Keyword 1 is already checked, so only keyword 6, until now a hint, is new. It is
		// announced as 火.
		assertEquals(1, data.getNewWordNum());
		assertEquals("火", data.getNewWord());
		assertEquals(SettingManager.KEYWORD_CHECK_DISCOVER, mSettings.getKeyWord(1));
		assertEquals(SettingManager.KEYWORD_NEW_DISCOVER, mSettings.getKeyWord(6));
		// without the check nothing is written
		WordList.getWordData("雷", 0, false, mSettings);
		// Still in the initial state: with the check off, keyword 7 is never marked.
		assertEquals(SettingManager.KEYWORD_NOT_DISCOVER, mSettings.getKeyWord(7));
	}

	@Test
	public void hintRefreshesAtMostEveryTenMinutes() {
		mSettings.refreshHint();
		int hint = mSettings.getHint();
		// nothing discovered yet: a hint from the first sheet of twenty
		assertTrue(hint >= 0 && hint < 20);
		assertTrue(System.currentTimeMillis() - mSettings.getHintPrevious() < 60000);
		mSettings.setHint(77);
		// Within ten minutes of the last refresh, the hint is kept.
		mSettings.refreshHint();
		assertEquals(77, mSettings.getHint());
		// 11 * 60 * 1000 = 660000 ms back, past the ten-minute limit, so a new hint is drawn.
		mSettings.setHintPrevious(System.currentTimeMillis() - 11 * 60 * 1000);
		mSettings.refreshHint();
		assertTrue(mSettings.getHint() < 20);
	}

	@Test
	public void blowLevelRisesEveryTwoHundredPower() {
		PlayerData enemy = new PlayerData(PlayerData.IS_ENEMY);
		// 満塁ホームラン: attack 90, blow 12.2 -> 1098, level 5
		assertEquals(1098, enemy.setBlow(WordList.getWordData("満塁ホームラン", 0, false, null)));
		assertEquals(5, enemy.getLevel());
		// 45 / 200 = 0. The level follows each blow, not the largest so far.
		assertEquals(45, enemy.setBlow(WordList.getWordData("岩", 0, false, null)));
		assertEquals(0, enemy.getLevel());
	}
}
