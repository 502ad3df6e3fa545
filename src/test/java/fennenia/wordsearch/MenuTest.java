/*
 * Drives the main menu under Robolectric through Play, tapping buttons and dialog entries and
 * checking the screen, the dialog, the static settings and the files the game writes. setUp first
 * resets the static state. Each test then calls start itself, so it can write files such as stats
 * before the game reads them. Files are read and written in the application's files directory, and
 * assets are read from the package as UTF-8.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.game.GameController;
import app.game.GameManager;
import app.game.MenuScreens;
import app.game.NewGameMenu;
import app.game.Settings;
import app.game.StatsScreen;
import app.game.tile.LetterTile;
import app.game.ui.Strings;
import app.gameservices.GoogleSignInHelper;
import app.gameservices.ReviewPrompter;
import app.rating.render.Hitbox;
import snake.ui.AnimatedActor;
import snake.ui.TitledShape;
import game.render.type.ScreenType;

/** The main menu: statistics, settings, language, exit and its links, invite, the Back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Play p;
	GameManager g;

	/** The static state a fresh process starts with, which tests in one JVM would otherwise share. */
	static void freshProcess() {
		Settings.soundEnabled = Settings.musicEnabled = true;
		Settings.themeIndex = 6;
		Settings.ballColorIndex = 3;
		Settings.cursorColorIndex = 2;
		Settings.abandonCount = 0;
		ReviewPrompter.reviewed = ReviewPrompter.pending = false;
		ReviewPrompter.eventCount = ReviewPrompter.tier = 0;
		StatsScreen.statsMode = 1;
		c.b.b.b.b.a.e.d.q.b(null).b = null;
		GameController.playerId = GameController.roomKey = null;
		GoogleSignInHelper.solvedEasy = GoogleSignInHelper.solvedModerate = GoogleSignInHelper.solvedDifficult = 0;
		GoogleSignInHelper.easyLoaded = GoogleSignInHelper.moderateLoaded = GoogleSignInHelper.difficultLoaded = false;
		c.b.b.b.i.j.i.scores.clear();
		c.b.b.b.i.j.n.unlocked.clear();
		c.b.b.b.i.j.n.steps.clear();
	}

	static void write(String name, String line) throws IOException {
		// Files.writeString replaces the whole file, so each call sets the file's complete
		// contents.
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), line);
	}

	static String read(String name) throws IOException {
		return Files.readString(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
	}

	@Before
	public void setUp() {
		// This runs before every test, so each one sees the defaults even after an earlier test
		// changed them.
		freshProcess();
	}

	void start() {
		// The game is built here, after any files the test has written, so those files are what it
		// loads.
		p = new Play().start();
		g = p.renderer.gameScene;
	}

	/** Taps a button that opens a dialog and waits until the dialog takes input. */
	void open(Hitbox button) {
		p.tap(button);
		p.frames(15);
	}

	@Test
	public void statisticsPerModeWithTheArrows() throws IOException {
		// Twelve numbers make three groups of four. The first group shows on the labels numbered
		// 0, and its second number, 75, shows as 01:15, that is 75 seconds.
		write("stats", "3 75 40 2 0 0 0 0 0 0 0 0");
		// Only the third group is filled: 5 and 130 show on the labels numbered 2, and 130 seconds
		// shows as 02:10.
		write("statsc4", "0 0 0 0 0 0 0 0 5 130 60 4");
		// For multiplayer, the first two numbers show as Played 4 and Won 2, prefixed by the
		// result texts and without a time format.
		write("statsm", "4 2 1 1 0 0 0 0 0 0 0 0");
		start();
		p.tap(g.mainMenu.statsButton);
		assertEquals(ScreenType.Stats, GameManager.currentScreen);
		assertEquals("Classic 8 Way", g.stats.modeLabel.text);
		assertTrue(g.stats.puzzlesSolvedLabel0.text.endsWith(": 3"));
		assertTrue(g.stats.averageTimeLabel0.text.endsWith(": 01:15"));
		// The left arrow goes from Classic 8 Way to Classic 4 Way, then to the multiplayer
		// results, then to Snake 8 Way; the right arrow steps back one.
		p.tap(g.stats.leftArrowButton);
		assertEquals("Classic 4 Way", g.stats.modeLabel.text);
		assertTrue(g.stats.puzzlesSolvedLabel2.text.endsWith(": 5"));
		assertTrue(g.stats.averageTimeLabel2.text.endsWith(": 02:10"));
		p.tap(g.stats.leftArrowButton);
		// The multiplayer title is never loaded, so it equals the English default in every
		// language.
		assertEquals(Strings.resultsModeTitle, g.stats.modeLabel.text);
		assertEquals(Strings.firstResultText + ": 4", g.stats.puzzlesSolvedLabel0.text);
		assertEquals(Strings.secondResultText + ": 2", g.stats.averageTimeLabel0.text);
		p.tap(g.stats.leftArrowButton);
		assertEquals("Snake 8 Way", g.stats.modeLabel.text);
		p.tap(g.stats.rightArrowButton);
		assertEquals(Strings.resultsModeTitle, g.stats.modeLabel.text);
		p.tap(g.stats.backButton);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}

	@Test
	public void gearChangesBackdropAndVibrationSavedOnPause() throws IOException {
		start();
		open(g.sidebar.spinner);
		assertSame(MenuScreens.settingsDialog, MenuScreens.currentDialog);
		p.tap(MenuScreens.settingsDialog.getButton(1));
		p.tap(MenuScreens.settingsDialog.getButton(1));
		// Two taps on button 1 and one on button 0 must leave the theme one above the 6 set by
		// freshProcess.
		p.tap(MenuScreens.settingsDialog.getButton(0));
		assertEquals(7, Settings.themeIndex);
		p.tap(MenuScreens.settingsDialog.getToggle(0));
		assertFalse(Settings.soundEnabled);
		p.tap(MenuScreens.settingsDialog.getCell(0));
		assertFalse(MenuScreens.dialogDirty);
		// Settings are saved on pause. The expected line differs from the one written on exit only
		// in false and 7, the sound toggle and the theme just changed.
		p.controller.pause();
		assertEquals("5 en false true 7 3 2 0", read("settings"));
	}

	@Test
	public void flagsSwitchTheLanguage() throws IOException {
		start();
		open(g.mainMenu.languageButton);
		assertSame(MenuScreens.languageDialog, MenuScreens.currentDialog);
		// Each flag carries its language code as its caption, and each tap must switch the
		// language at once.
		for (AnimatedActor flag : MenuScreens.languageDialog.borders) {
			String code = ((TitledShape) flag).caption;
			p.tap(flag);
			assertEquals(code, Settings.language);
			// Splitting on \r?\n accepts asset files with either line ending.
			String[] ui = asset("lang/UI/" + code + ".txt").split("\r?\n");
			assertEquals(code, ui[2], g.mainMenu.titleLabel.text);
			assertEquals(code, ui[4], g.mainMenu.newGameButton.caption.text);
			// The first line of the alphabet file, minus its first character, must become the
			// letter pool.
			assertEquals(code, asset("lang/alphabets/" + code + ".txt").split("\r?\n")[0].substring(1), LetterTile.letterPool);
			String names = asset("lang/content/Names/" + code + ".txt").split("\r?\n")[0];
			// The first theme's category is the text of the first names line after the '=' and the
			// character that follows it.
			assertEquals(code, names.substring(names.indexOf('=') + 2), NewGameMenu.themes.get(0).category);
		}
		// Picking flags leaves the dialog open, so it is still dirty after the loop.
		assertTrue(MenuScreens.dialogDirty);
		p.controller.pause();
		// The last flag tapped is uk, so the saved settings name it.
		assertTrue(read("settings").startsWith("5 uk "));
	}

	static String asset(String path) throws IOException {
		// The whole asset is decoded as UTF-8 so that non-Latin letters compare correctly.
		return new String(RuntimeEnvironment.getApplication().getAssets().open(path).readAllBytes(), "UTF-8");
	}

	@Test
	public void exitSavesSettingsAndKillsTheProcess() throws IOException {
		start();
		open(g.mainMenu.exitButton);
		assertSame(MenuScreens.exitDialog, MenuScreens.currentDialog);
		// Selector 0 confirms the exit: settings and ratings are saved before the process is
		// killed, and the settings line holds the unchanged freshProcess values.
		p.tap(MenuScreens.exitDialog.getSelector(0));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("5 en true true 6 3 2 0", read("settings"));
		assertTrue(read("ratings").startsWith("2 0 0 "));
	}

	@Test
	public void exitDialogLinksOpenTheirPages() {
		start();
		// One page per selector from 1 to 3, in selector order.
		String[] pages = {"https://play.google.com/store/apps/developer?id=Sample%20Developer",
				"https://wordsearch.example/privacy", "https://play.google.com/store/apps/details?id=com.example.wordsearch"};
		for (int i = 1; i <= 3; i++) {
			// The dialog closes after each link, so it is opened again on every pass.
			open(g.mainMenu.exitButton);
			p.tap(MenuScreens.exitDialog.getSelector(i));
			Intent intent = p.launched.get(p.launched.size() - 1).intent;
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i - 1], intent.getDataString());
			assertFalse(MenuScreens.dialogDirty);
		}
		// Exactly one activity launch per link.
		assertEquals(3, p.launched.size());
	}

	@Test
	public void inviteSharesTheStoreLink() {
		start();
		p.tap(g.mainMenu.inviteButton);
		assertEquals(1, p.launched.size());
		Intent chooser = p.launched.get(0).intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the end of the shared text is checked: the app's store page, the same one the third
		// exit link opens.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.wordsearch"));
	}

	@Test
	public void backKeyOnEachScreen() {
		start();
		// Back on the menu opens the exit dialog instead of leaving.
		p.back();
		assertSame(MenuScreens.exitDialog, MenuScreens.currentDialog);
		assertTrue(MenuScreens.dialogDirty);
		// Once the 15 frames let the dialog take input, the second Back closes it rather than
		// exiting.
		p.frames(15);
		p.back();
		assertFalse(MenuScreens.dialogDirty);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		// From PreGame and from Stats, Back goes straight to Menu.
		p.tap(g.mainMenu.newGameButton);
		assertEquals(ScreenType.PreGame, GameManager.currentScreen);
		p.back();
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		p.tap(g.mainMenu.statsButton);
		assertEquals(ScreenType.Stats, GameManager.currentScreen);
		p.back();
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}
}
