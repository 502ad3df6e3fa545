/*
 * Checks the small text files the game keeps: settings with a version check, ratings that drive
 * the review prompt, and stats grouped by mode and size, plus the start language. Each test starts
 * from freshProcess and writes a file with MenuTest.write. It then reloads through new Settings()
 * or saves through SaveManager and StatsScreen, and compares fields or the exact file text.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameBoard;
import app.game.SaveManager;
import app.game.Settings;
import app.game.StatsScreen;
import app.game.WordBoard;
import app.game.ui.Strings;
import app.gameservices.ReviewPrompter;

/** The settings, ratings and stats files and the start language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest {
	/**
	 * Two days of milliseconds before test start, a last-prompt time old enough to allow a prompt.
	 */
	static final long TWO_DAYS_AGO = System.currentTimeMillis() - 2 * 86_400_000L;

	@Before
	public void setUp() {
		MenuTest.freshProcess();
	}

	@Test
	public void settingsFileVersionFiveOnlyAndRoundTrip() throws IOException {
		new Play().start();
		// With no settings file the theme is 6.
		assertEquals(6, Settings.themeIndex);
		// A version 4 file is ignored entirely, so language, sound, theme and abandon count keep
		// their defaults.
		MenuTest.write("settings", "4 de false false 9 1 1 2");
		new Settings();
		assertEquals("en", Settings.language);
		assertTrue(Settings.soundEnabled);
		assertEquals(6, Settings.themeIndex);
		assertEquals(0, Settings.abandonCount);
		// Version 5 fields in order: language, sound, music, theme, ball colour, cursor colour,
		// abandon count.
		MenuTest.write("settings", "5 de false false 9 1 17 2");
		new Settings();
		assertEquals("de", Settings.language);
		assertFalse(Settings.soundEnabled || Settings.musicEnabled);
		assertEquals(9, Settings.themeIndex);
		assertEquals(1, Settings.ballColorIndex);
		assertEquals(17, Settings.cursorColorIndex);
		assertEquals(2, Settings.abandonCount);
		Settings.language = "uk";
		Settings.themeIndex = 15;
		Settings.abandonCount = 3;
		// The saved values must survive a fresh process; sound stays off from the file loaded
		// earlier.
		Settings.save();
		MenuTest.freshProcess();
		new Settings();
		assertEquals("uk", Settings.language);
		assertEquals(15, Settings.themeIndex);
		assertEquals(3, Settings.abandonCount);
		assertFalse(Settings.soundEnabled);
	}

	@Test
	public void ratingsFileAndReviewThresholds() throws IOException {
		new Play().start();
		// With the last prompt time set to now, even 51 events are refused ("saved today").
		MenuTest.write("ratings", "2 0 50 " + System.currentTimeMillis());
		new Settings();
		ReviewPrompter.registerEvent();
		assertFalse("saved today", ReviewPrompter.shouldRequestReview());
		// {tier, events counted before this session, prompt after one more}
		int[][] cases = {{0, 8, 0}, {0, 9, 1}, {1, 18, 0}, {1, 19, 1}, {2, 38, 0}, {2, 39, 1}, {7, 39, 1}};
		// Traced thresholds: tier 0 prompts at 10 events, tier 1 at 20, tier 2 at 40, and tier 7
		// still at 40.
		for (int[] c : cases) {
			MenuTest.freshProcess();
			MenuTest.write("ratings", "2 " + c[0] + " " + c[1] + " " + TWO_DAYS_AGO);
			new Settings();
			assertFalse("no event yet", ReviewPrompter.shouldRequestReview());
			ReviewPrompter.registerEvent();
			assertEquals("tier " + c[0] + " after " + (c[1] + 1), c[2] == 1, ReviewPrompter.shouldRequestReview());
		}
		// Prompting from the last case, tier 7, raises the tier to 8 and resets the count.
		ReviewPrompter.requestReview();
		assertEquals("2 8 0 " + ReviewPrompter.lastPromptTime, MenuTest.read("ratings"));
		// 80 more events after a prompt still allow no second prompt in the same session.
		for (int i = 0; i < 80; i++)
			ReviewPrompter.registerEvent();
		assertFalse("once a session", ReviewPrompter.shouldRequestReview());
		MenuTest.freshProcess();
		// A version 1 ratings file is not read, so the event count stays 0.
		MenuTest.write("ratings", "1 0 50 " + TWO_DAYS_AGO);
		new Settings();
		assertEquals(0, ReviewPrompter.eventCount);
	}

	/** Saves a game of the given mode and width, solved (bonus round) or not, as SaveManager does. */
	static void save(int level, int cols, boolean solved, int seconds, int words, int helps) {
		// Sets the static board state SaveManager reads; rows always equal columns here.
		WordBoard.level = level;
		WordBoard.columns = WordBoard.rows = cols;
		GameBoard.bonusRound = solved;
		GameBoard.elapsedTime = seconds;
		GameBoard.wordsFound = words;
		GameBoard.helpsUsed = helps;
		SaveManager.saveAll(solved);
	}

	@Test
	public void statsFilesKeepRunningAveragesPerSizeSet() throws IOException {
		new Play().start();
		// Each file holds three groups of four numbers; the traces below show them as count, time,
		// words and helps, starting here at count 2 and time 60.
		MenuTest.write("stats", "2 60 10 1 0 0 0 0 0 0 0 0");
		// A solved 90 s game gives count 3, time (2 × 60 + 90) / 3 = 70, words 10 + 5 = 15 and
		// helps 1 + 1 = 2.
		save(1, 8, true, 90, 5, 1);
		assertEquals("3 70 15 2 0 0 0 0 0 0 0 0", MenuTest.read("stats"));
		// An unsolved game adds only words and helps: 15 + 3 = 18 and 2 + 2 = 4.
		save(1, 8, false, 400, 3, 2);
		assertEquals("3 70 18 4 0 0 0 0 0 0 0 0", MenuTest.read("stats"));
		// Time (3 × 70 + 71) / 4 = 70.25 is stored as 70.
		save(1, 8, true, 71, 0, 0);
		assertEquals("4 70 18 4 0 0 0 0 0 0 0 0", MenuTest.read("stats"));
		// Level 0 sizes 10 and 12 fill the second and third groups of statsc4, level 2 sizes 6 and
		// 8 the first two of statss4, and level 3 size 10 the third of statss8.
		save(0, 10, true, 30, 4, 0);
		save(0, 12, true, 30, 4, 0);
		assertEquals("0 0 0 0 1 30 4 0 1 30 4 0", MenuTest.read("statsc4"));
		save(2, 6, true, 30, 4, 0);
		save(2, 8, true, 30, 4, 0);
		assertEquals("1 30 4 0 1 30 4 0 0 0 0 0", MenuTest.read("statss4"));
		save(3, 10, true, 30, 4, 0);
		assertEquals("0 0 0 0 0 0 0 0 1 30 4 0", MenuTest.read("statss8"));
		StatsScreen.recordResult(1, 8, 0);
		StatsScreen.recordResult(3, 6, 2);
		StatsScreen.recordResult(2, 12, 1);
		StatsScreen.recordResult(0, 10, 3);
		assertEquals("0 1 0 1 0 0 0 0 1 0 1 0", MenuTest.read("statsm"));
	}

	@Test
	public void deviceLocaleGivesTheStartLanguage() throws IOException {
		Locale device = Locale.getDefault();
		try {
			// nb starts the game in "no", with the title taken from the third line of
			// lang/UI/no.txt.
			Locale.setDefault(new Locale("nb"));
			new Play().start();
			assertEquals("no", Settings.language);
			assertEquals(MenuTest.asset("lang/UI/no.txt").split("\r?\n")[2], Strings.title);
			// nn also maps to no, fr and uk are kept, and ja and be fall back to en.
			String[][] cases = {{"nn", "no"}, {"fr", "fr"}, {"uk", "uk"}, {"ja", "en"}, {"be", "en"}};
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0]));
				new Settings();
				assertEquals(c[0], c[1], Settings.language);
			}
		} finally {
			// The default locale is process-wide, so it is restored even when an assertion fails.
			Locale.setDefault(device);
		}
	}
}
