/*
 * Drives the single-player game through its real screens under Robolectric: the tests tap buttons
 * held by the GameManager that Play's renderer exposes, then check the static state left in
 * GameManager, GameBoard and WordBoard. start gives a fresh app on the Menu, and newGame carries
 * it on to a Classic 8 Way 8x8 board. trace turns a list of cell indices into a down, move and up
 * gesture over cell centres, and findAll, byLength, noWordIn and spell build on it to play or
 * avoid words. file, save and ints read back what the game writes to the app's files directory;
 * WordBoardTest reuses the static helpers.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameBoard;
import app.game.GameManager;
import app.game.MenuScreen;
import app.game.Settings;
import app.game.WordBoard;
import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import game.render.type.ScreenType;

/** The single-player board, played on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
	/**
	 * Set by start, so every test calls start or newGame before using them.
	 */
	private Play p;
	private GameManager gm;

	/** The app on the Menu; the session's unsaved word and help counts start at zero. */
	private void start() {
		p = new Play().start();
		gm = p.renderer.gameScene;
		// These counters are static, so without this reset a count left by an earlier test in the
		// same process would carry into this one.
		GameBoard.wordsFound = 0;
		GameBoard.helpsUsed = 0;
	}

	/** Menu, New Game, the first theme, Start: Classic 8 Way 8x8. */
	private void newGame() {
		start();
		p.tap(gm.mainMenu.newGameButton);
		// From Random (-1) the next theme is 0; nextPuzzleFromTheBonusRound relies on this when it
		// expects theme 1 after one puzzle.
		p.tap(gm.preGame.skinNextButton);
		p.tap(gm.preGame.startButton);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
	}

	/** A finger pressed on the first cell, moved over the centre of each next cell, lifted on the last. */
	static void trace(Play p, List<Integer> path) {
		// Every point after the first is a move, and the lift repeats the last cell's position, so
		// a path of n cells sends n + 1 events, each followed by one frame.
		int action = MotionEvent.ACTION_DOWN;
		for (int index : path) {
			LetterTile tile = GameBoard.cells.get(index);
			p.touch(action, p.pixelX(tile.centerX), p.pixelY(tile.centerY));
			p.frames(1);
			action = MotionEvent.ACTION_MOVE;
		}
		LetterTile last = GameBoard.cells.get(path.get(path.size() - 1));
		p.touch(MotionEvent.ACTION_UP, p.pixelX(last.centerX), p.pixelY(last.centerY));
		p.frames(1);
	}

	/** The words, shortest first, so that no drag stops early on a shorter word. */
	static List<WordHint> byLength() {
		// A copy, so sorting leaves GameBoard.words in board order, which revealed hintIndex
		// values and the save's word lines follow.
		List<WordHint> words = new ArrayList<>(GameBoard.words);
		// List.sort is stable, so words of equal length keep their board order.
		words.sort(Comparator.comparingInt(w -> w.word.length()));
		return words;
	}

	static void findAll(Play p) {
		// Only words still at hintIndex -1 are traced, so a word already found or revealed is not
		// played again.
		for (WordHint w : byLength())
			if (w.hintIndex == -1)
				trace(p, w.indices);
	}

	/** True when no word on the board starts a trail that spells text. */
	static boolean noWordIn(String text) {
		// Example: with CAT on the board, noWordIn("CATS") is false and noWordIn("CAB") is true;
		// an empty word list always gives true.
		for (WordHint w : GameBoard.words)
			if (text.startsWith(w.word))
				return false;
		return true;
	}

	static String spell(List<Integer> path) {
		StringBuilder text = new StringBuilder();
		// Used both to check that a word's indices spell it and to get the letters of a reversed
		// path.
		for (int index : path)
			text.append(GameBoard.cells.get(index).letter);
		return text.toString();
	}

	static String file(Play p, String name) throws IOException {
		File file = new File(p.activity.getFilesDir(), name);
		// Null when the file is missing; trim drops a trailing newline, so a file holding 110 and
		// a newline compares equal to "110". The bytes decode with the platform default charset.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())).trim() : null;
	}

	private String save() throws IOException {
		// The save file's name ends with the current Settings.language, so each language keeps its
		// own save.
		return file(p, "saved2" + Settings.language);
	}

	static int[] ints(String line) {
		// Splits on single spaces: a null line throws NullPointerException, and a double space
		// gives an empty token that makes parseInt throw.
		return Arrays.stream(line.split(" ")).mapToInt(Integer::parseInt).toArray();
	}

	@Test
	public void setsUpModeSizeAndThemeThenStarts() {
		start();
		p.tap(gm.mainMenu.newGameButton);
		assertEquals(ScreenType.PreGame, GameManager.currentScreen);
		// PreGame already shows a preview board at 8 columns, with every word drawn as found, one
		// chain per word.
		assertEquals(0.3f / 8, WordBoard.cellWidth, 1e-6);
		assertEquals(GameBoard.words.size(), GameBoard.cellChains.size());
		assertFalse(GameBoard.words.isEmpty());

		p.tap(gm.preGame.sizePrevButton);
		// Sizes wrap: back from 8 gives 12, and forward from 12 returns to 8.
		assertEquals(12, WordBoard.columns);
		p.tap(gm.preGame.sizeNextButton);
		assertEquals("8x8", gm.preGame.sizeValueLabel.text);
		p.tap(gm.preGame.modeNextButton);
		// Modes cycle Classic 8 Way, Snake 4 Way, Snake 8 Way, Classic 4 Way, then around;
		// crossing between the classic and snake families resets the size to that family's
		// smallest, 6 for snake and 8 for classic.
		assertEquals("Snake 4 Way", gm.preGame.modeValueLabel.text);
		assertEquals(6, WordBoard.columns);
		p.tap(gm.preGame.modeNextButton);
		p.tap(gm.preGame.modeNextButton);
		assertEquals("Classic 4 Way", gm.preGame.modeValueLabel.text);
		assertEquals(8, gm.preGame.boardSize);
		p.tap(gm.preGame.modePrevButton);
		assertEquals("Snake 8 Way", gm.preGame.modeValueLabel.text);
		assertEquals("6x6", gm.preGame.sizeValueLabel.text);
		// Snake sizes run 6, 8, 10 and wrap the same way: back from 6 is 10, forward from 10 is 6,
		// then 8.
		p.tap(gm.preGame.sizePrevButton);
		assertEquals("10x10", gm.preGame.sizeValueLabel.text);
		p.tap(gm.preGame.sizeNextButton);
		assertEquals("6x6", gm.preGame.sizeValueLabel.text);
		p.tap(gm.preGame.sizeNextButton);
		assertEquals(8, WordBoard.columns);
		// Themes run from -1 (shown as Random) to 5 and wrap both ways: back from -1 is 5, and
		// forward from 5 is -1.
		p.tap(gm.preGame.skinNextButton);
		p.tap(gm.preGame.skinPrevButton);
		assertEquals("Random", gm.preGame.skinLabel.text);
		p.tap(gm.preGame.skinPrevButton);
		assertEquals(5, gm.preGame.skinIndex);
		p.tap(gm.preGame.skinNextButton);
		assertEquals(-1, gm.preGame.skinIndex);

		p.tap(gm.preGame.startButton);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
		// Starting keeps the chosen settings: Snake 8 Way is level 3, the board is 8x8, and the
		// theme stays at Random.
		assertEquals(3, WordBoard.level);
		assertEquals(64, GameBoard.cells.size());
		// On the game board a cell is boardSize divided by the column count, and no word starts
		// found.
		assertEquals(WordBoard.boardSize / 8, WordBoard.cellWidth, 1e-6);
		assertTrue(GameBoard.cellChains.isEmpty());
		assertEquals(-1, WordBoard.theme);
	}

	@Test
	public void findsAWordAndShrugsOffMisses() {
		newGame();
		WordHint word = null;
		// Keeps the last match in length order, so the longest qualifying word of more than two
		// letters. Neither the word short of its last letter nor its reversed letters may begin
		// with any word, so none of the misses below can find a word by accident.
		for (WordHint w : byLength()) {
			List<Integer> back = new ArrayList<>(w.indices);
			Collections.reverse(back);
			if (w.word.length() > 2 && noWordIn(w.word.substring(0, w.word.length() - 1)) && noWordIn(spell(back)))
				word = w;
		}
		List<Integer> reversed = new ArrayList<>(word.indices);
		Collections.reverse(reversed);
		// misses: a drag pressed beside the grid, a non-word (the word short of its last letter), the word backwards
		LetterTile last = GameBoard.cells.get(word.indices.lastElement());
		p.drag(p.pixelX(-WordBoard.boardSize - 0.005f), p.pixelY(last.centerY), p.pixelX(last.centerX), p.pixelY(last.centerY));
		trace(p, word.indices.subList(0, word.indices.size() - 1));
		trace(p, reversed);
		// Misses change nothing, and the current word is cleared after each lift.
		assertEquals(0, GameBoard.wordsFound);
		assertEquals(-1, word.hintIndex);
		assertEquals("", gm.game.currentWord);

		trace(p, word.indices);
		// The first word found takes hintIndex 0; finding a word pays nothing, so progress stays
		// at the starting 100.
		assertEquals(0, word.hintIndex);
		assertEquals(1, GameBoard.wordsFound);
		assertEquals(1, GameBoard.cellChains.size());
		assertEquals(100, GameManager.progress);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
	}

	@Test
	public void firstLetterHintCosts25() {
		newGame();
		// At 25 a hint, the starting 100 pays for four (100, 75, 50, 25, 0). The fifth tap finds 0
		// and hints nothing, so only the first four words in board order are hinted, and none
		// counts as found.
		for (int i = 0; i < 5; i++)
			p.tap(gm.game.ui.skipButton);
		assertEquals(0, GameManager.progress);
		for (int i = 0; i < GameBoard.words.size(); i++) {
			WordHint w = GameBoard.words.get(i);
			assertEquals(i < 4, w.hinted);
			assertEquals(-1, w.hintIndex);
			int state = GameBoard.cells.get(w.indices.get(0)).state;
			if (i < 4)
				assertTrue(state == 6 || state == 7);
		}
		assertTrue(GameBoard.hintUsed);
	}

	@Test
	public void revealCosts50() {
		newGame();
		// At 50 a reveal, 100 pays for two (100, 50, 0), and the third tap is refused. Revealed
		// words take hintIndex 0 and 1 as found words do, each adding one chain and one help.
		for (int i = 0; i < 3; i++)
			p.tap(gm.game.ui.startButton);
		assertEquals(0, GameManager.progress);
		assertEquals(0, GameBoard.words.get(0).hintIndex);
		assertEquals(1, GameBoard.words.get(1).hintIndex);
		assertEquals(-1, GameBoard.words.get(2).hintIndex);
		assertEquals(2, GameBoard.cellChains.size());
		assertEquals(2, GameBoard.helpsUsed);
	}

	@Test
	public void rewardedVideoGives25AndReturnsToTheBoard() {
		newGame();
		p.tap(gm.game.ui.replayButton);
		// The test waits two frames before checking; the reward lifts the starting 100 to 125.
		p.frames(2);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
		assertEquals(125, GameManager.progress);
	}

	@Test
	public void finishingPaysBySizeAndWritesStatsAndSave() throws IOException {
		newGame();
		findAll(p);
		int words = GameBoard.words.size();
		// Finding the last word opens the bonus round and pays 10 for an 8x8 Classic 8 Way board,
		// so 100 becomes 110, which is also written to the progress file.
		assertTrue(GameBoard.bonusRound);
		assertEquals(110, GameManager.progress);
		assertEquals("110", file(p, "progress"));
		int[] stats = ints(file(p, "stats"));
		// Twelve ints, four per board size. The 8x8 group holds 1 finished puzzle, the elapsed
		// seconds truncated to an int, and the words found; its fourth int and the 10x10 and 12x12
		// groups stay 0.
		assertArrayEquals(new int[] {1, (int) GameBoard.elapsedTime, words, 0, 0, 0, 0, 0, 0, 0, 0, 0}, stats);
		String[] lines = save().split("\n");
		// The save holds a header starting with level, rows, columns and word count, then 64 tile
		// lines, one line per word whose second field is its hintIndex, and one chain line per
		// found word: with 6 words that is 1 + 64 + 6 + 6 = 77 lines.
		assertTrue(lines[0].startsWith("1 8 8 " + words + " "));
		for (int i = 0; i < words; i++)
			assertNotEquals("-1", lines[65 + i].split(" ")[1]);
		assertEquals(65 + 2 * words, lines.length);
	}

	@Test
	public void nextPuzzleFromTheBonusRound() throws IOException {
		newGame();
		findAll(p);
		String saved = save();
		LetterTile oldTile = GameBoard.cells.get(0);
		p.tap(gm.game.ui.endButton);
		// The test waits 40 frames after End before checking the new puzzle.
		p.frames(40);
		assertFalse(GameBoard.bonusRound);
		assertFalse(GameBoard.words.isEmpty());
		for (WordHint w : GameBoard.words)
			assertEquals(-1, w.hintIndex);
		assertTrue(GameBoard.cellChains.isEmpty());
		assertEquals(64, GameBoard.cells.size());
		// New tile objects replace the old ones; the level stays 1, and the theme steps from 0 to
		// 1.
		assertNotEquals(oldTile, GameBoard.cells.get(0));
		assertEquals(1, WordBoard.level);
		assertEquals(1, WordBoard.theme);
		assertTrue(GameBoard.elapsedTime < 1);
		// Starting the next puzzle leaves the finished puzzle's save as it was.
		assertEquals(saved, save());
		assertEquals(ScreenType.Game, GameManager.currentScreen);
	}

	@Test
	public void leavingSavesWithTheHomeButtonOrBack() throws IOException {
		newGame();
		WordHint word = byLength().get(0);
		trace(p, word.indices);
		p.tap(gm.game.ui.homeButton);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		assertTrue(MenuScreen.savedGameExists);
		String[] lines = save().split("\n");
		assertTrue(lines[0].startsWith("1 8 8 " + GameBoard.words.size() + " "));
		// A word line reads word, hintIndex, hinted flag and then its indices; the found word
		// shows 0 and is not hinted.
		assertTrue(lines[65 + GameBoard.words.indexOf(word)].startsWith(word.word + " 0 false "));
		// Stats are written on leaving even when the puzzle is unfinished: none finished, under a
		// whole second played, one word found.
		assertArrayEquals(new int[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, ints(file(p, "stats")));
		assertEquals("100", file(p, "progress"));

		p.tap(gm.mainMenu.newGameButton);
		p.tap(gm.preGame.startButton);
		// Back from a fresh board also saves; with no word found, the first word is still -1, and
		// no chain lines follow the word lines.
		p.back();
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		lines = save().split("\n");
		assertTrue(lines[65].startsWith(GameBoard.words.get(0).word + " -1 false "));
		assertEquals(65 + GameBoard.words.size(), lines.length);
	}

	@Test
	public void continueLoadsTheSavedBoard() {
		newGame();
		trace(p, byLength().get(0).indices);
		// Snapshots each cell's letter and each word's text, indices and hintIndex as plain
		// values, so the board loaded by Continue can be compared with them.
		Map<Integer, Character> letters = new HashMap<>();
		for (Map.Entry<Integer, LetterTile> e : GameBoard.cells.entrySet())
			letters.put(e.getKey(), e.getValue().letter);
		List<String> words = new ArrayList<>();
		for (WordHint w : GameBoard.words)
			words.add(w.word + w.indices + w.hintIndex);
		p.tap(gm.game.ui.homeButton);

		p.tap(gm.mainMenu.continueButton);
		assertEquals(ScreenType.Game, GameManager.currentScreen);
		Map<Integer, Character> loaded = new HashMap<>();
		for (Map.Entry<Integer, LetterTile> e : GameBoard.cells.entrySet())
			loaded.put(e.getKey(), e.getValue().letter);
		assertEquals(letters, loaded);
		List<String> loadedWords = new ArrayList<>();
		for (WordHint w : GameBoard.words)
			loadedWords.add(w.word + w.indices + w.hintIndex);
		assertEquals(words, loadedWords);
		// The found word's chain comes back, and the loaded unfinished puzzle is not in its bonus
		// round.
		assertEquals(1, GameBoard.cellChains.size());
		assertFalse(GameBoard.bonusRound);

		// a save that is gone by the time Continue is pressed keeps the menu
		p.back();
		// Back saves again, so the file is deleted only after it.
		new File(p.activity.getFilesDir(), "saved2" + Settings.language).delete();
		p.tap(gm.mainMenu.continueButton);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}
}
