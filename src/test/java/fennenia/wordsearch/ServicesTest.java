/*
 * Checks Google sign-in, Play Games screens, achievements, saving on pause and the review prompt
 * from the player's side. Each test starts from MenuTest.freshProcess, presets some static fields
 * before the game starts and drives it through Play. It then checks static state, the request
 * codes of started activities and the files written.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.game.GameBoard;
import app.game.GameController;
import app.game.GameManager;
import app.game.MenuScreen;
import app.game.MenuScreens;
import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.ui.Strings;
import app.gameservices.GoogleSignInHelper;
import app.gameservices.ReviewPrompter;
import game.render.type.ScreenType;

/** Google sign-in, Play Games screens and achievements, pause and resume, and the review prompt. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Both are set by start; g is the renderer's scene, which holds the screens' buttons.
	 */
	Play p;
	GameManager g;

	@Before
	public void setUp() {
		// Runs before every test, so each one starts from freshProcess instead of the previous
		// test's state.
		MenuTest.freshProcess();
	}

	void start() {
		p = new Play().start();
		g = p.renderer.gameScene;
	}

	/** Menu, New Game, Start: a fresh Classic 8 Way board. */
	void newGame() {
		p.tap(g.mainMenu.newGameButton);
		p.tap(g.preGame.startButton);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
	}

	int lastRequestCode() {
		// The request code of the last started activity; this fails if nothing was started.
		return p.launched.get(p.launched.size() - 1).requestCode;
	}

	@Test
	public void signInFromTheMenuAndOutFromTheExitDialog() {
		// The score stored under the easy-puzzles leaderboard id becomes solvedEasy once the
		// player signs in, as asserted below.
		c.b.b.b.i.j.i.scores.put(RuntimeEnvironment.getApplication().getString(R.string.leaderboard_puzzles_solved_easy), 41L);
		start();
		assertFalse(GoogleSignInHelper.isSignedIn());
		p.tap(g.mainMenu.signInButton);
		p.frames(2);
		// 9011 is the first start, and Play answers it with ACCOUNT, so sign-in completes within
		// these frames.
		assertEquals(9011, p.launched.get(0).requestCode);
		assertTrue(GoogleSignInHelper.isSignedIn());
		assertEquals(Play.ACCOUNT, GameController.playerId);
		assertNotNull(GameController.roomKey);
		assertEquals(41, GoogleSignInHelper.solvedEasy);
		p.tap(g.mainMenu.exitButton);
		p.frames(15);
		// The fifth exit dialog button reads Sign Out; tapping it clears the id, the room key and
		// the score and closes the dialog.
		assertEquals(Strings.signOut, MenuScreens.exitDialog.selectors.get(4).caption.text);
		p.tap(MenuScreens.exitDialog.getSelector(4));
		assertFalse(GoogleSignInHelper.isSignedIn());
		assertNull(GameController.playerId);
		assertNull(GameController.roomKey);
		assertEquals(0, GoogleSignInHelper.solvedEasy);
		assertFalse(MenuScreens.dialogDirty);
	}

	@Test
	public void cancelledSignInShowsTheToast() {
		start();
		// Calls the result path directly with a cancel for request code 9011.
		p.activity.onActivityResult(9011, Activity.RESULT_CANCELED, null);
		assertEquals(Strings.signInFailed, ShadowToast.getTextOfLatestToast());
		assertFalse(GoogleSignInHelper.isSignedIn());
		assertNull(GameController.playerId);
	}

	@Test
	public void leaderboardsScreenAndBackToTheMenu() {
		c.b.b.b.b.a.e.d.q.b(null).b = new GoogleSignInAccount("Name");
		start();
		// With the account set before start, its name becomes the player id, so the game starts
		// signed in.
		assertEquals("Name", GameController.playerId);
		p.tap(g.mainMenu.leaderboardsButton);
		p.frames(2);
		// 9014 is the leaderboards start; the game stays on the menu behind it.
		assertEquals(9014, lastRequestCode());
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}

	@Test
	public void achievementsScreenAndAWordFoundIsSent() {
		c.b.b.b.b.a.e.d.q.b(null).b = new GoogleSignInAccount("Name");
		start();
		p.tap(g.mainMenu.achievementsButton);
		p.frames(2);
		assertEquals(9013, lastRequestCode());
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		newGame();
		trace(GameBoard.words.get(0));
		assertEquals(0, GameBoard.words.get(0).hintIndex);
		// The first word found unlocks the welcome achievement and adds one step to the many-words
		// one.
		assertTrue(c.b.b.b.i.j.n.unlocked.contains(p.activity.getString(R.string.achievement_welcome)));
		assertEquals(1, (int) c.b.b.b.i.j.n.steps.get(p.activity.getString(R.string.achievement_many_words)));
	}

	/** Drags a finger over the word's tiles, one tile a frame. */
	void trace(WordHint word) {
		// The first tile gets DOWN and each later tile MOVE, two frames apart, then UP on the last
		// tile.
		for (int i = 0; i < word.indices.size(); i++) {
			LetterTile tile = GameBoard.cells.get(word.indices.get(i));
			p.touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p.pixelX(tile.centerX), p.pixelY(tile.centerY));
			p.frames(2);
		}
		LetterTile last = GameBoard.cells.get(word.indices.lastElement());
		p.touch(MotionEvent.ACTION_UP, p.pixelX(last.centerX), p.pixelY(last.centerY));
		p.frames(2);
	}

	@Test
	public void pauseSavesSettingsRatingsAndTheBoard() throws IOException {
		start();
		newGame();
		trace(GameBoard.words.get(0));
		p.controller.pause();
		// Settings file fields in the order SettingsFilesTest reads them: version 5, language en,
		// sound and music on, theme 6, ball colour 3, cursor colour 2, abandon count 0.
		assertEquals("5 en true true 6 3 2 0", MenuTest.read("settings"));
		assertTrue(MenuTest.read("ratings").startsWith("2 0 0 "));
		String[] save = MenuTest.read("saved2en").split("\n");
		// The word count starts at index 6 after "1 8 8 ", so indexOf(' ', 6) ends the prefix just
		// after it; the file holds a header line, 64 tile lines, one line per word and one more.
		assertEquals("1 8 8 " + GameBoard.words.size(), save[0].substring(0, save[0].indexOf(' ', 6)));
		assertEquals(1 + 64 + GameBoard.words.size() + 1, save.length);
		assertTrue(MenuScreen.savedGameExists);
		p.controller.resume();
		p.frames(2);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
	}

	@Test
	public void reviewPromptAfterTheTenthPuzzle() throws IOException {
		// Tier 0 with 9 events and the last prompt two days ago, so one more event reaches the
		// tier 0 threshold of 10.
		MenuTest.write("ratings", "2 0 9 " + (System.currentTimeMillis() - 2 * 86_400_000L));
		MenuTest.write("progress", "100000");
		start();
		newGame();
		// Up to 40 taps, stopping as soon as the bonus round starts; finishing the puzzle counts
		// the tenth event.
		for (int i = 0; i < 40 && !GameBoard.bonusRound; i++)
			p.tap(g.game.ui.startButton);
		assertTrue(GameBoard.bonusRound);
		assertEquals(10, ReviewPrompter.eventCount);
		int before = p.launched.size();
		p.back();
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		// Going back to the menu starts the review activity, which is the first start after index
		// before.
		ShadowActivity.IntentForResult review = p.launched.get(before);
		assertEquals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", review.intent.getComponent().getClassName());
		// After the prompt, the tier goes from 0 to 1, the count resets to 0 and the prompt time
		// is saved.
		assertEquals("2 1 0 " + ReviewPrompter.lastPromptTime, MenuTest.read("ratings"));
	}
}
