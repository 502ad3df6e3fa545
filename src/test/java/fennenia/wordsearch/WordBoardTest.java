/*
 * Checks the board rules directly. game.startLevel builds boards of each mode, size and theme
 * without the menus, and the grid geometry, forward-only matching, payouts and stats are then
 * checked through SinglePlayerTest's touch helpers. The last test checks the exact save layout and
 * its reload through Continue. Mode numbers agree with the stats file names and with the geometry
 * checks: 0 and 2 allow no diagonals, 0 and 1 go straight, and 3 is Snake 8 Way.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameBoard;
import app.game.GameManager;
import app.game.Settings;
import app.game.WordBoard;
import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import game.render.type.ScreenType;

/** The single-player board's rules: word placement and matching per mode, save and load. */
@RunWith(RobolectricTestRunner.class)
public class WordBoardTest {
	@Test
	public void everySizeOfEveryModeFillsWithWordsOfItsGeometry() {
		GameBoard game = new Play().start().renderer.gameScene.game;
		for (int mode = 0; mode < 4; mode++)
			for (int size = mode < 2 ? 8 : 6; size <= (mode < 2 ? 12 : 10); size += 2)
				for (int theme = -1; theme <= 5; theme++) {
					game.startLevel(false, true, mode, theme, size);
					String at = "mode " + mode + " size " + size + " theme " + theme;
					assertEquals(at, size * size, GameBoard.cells.size());
					for (Map.Entry<Integer, LetterTile> e : GameBoard.cells.entrySet())
						assertEquals(at, (int) e.getKey(), e.getValue().row * size + e.getValue().column);
					assertFalse(at, GameBoard.words.isEmpty());
					for (WordHint w : GameBoard.words) {
						assertEquals(at, w.word, SinglePlayerTest.spell(w.indices));
						// Equal sizes of the list and the set mean no cell repeats within one
						// word.
						assertEquals(at + " " + w.word, w.indices.size(), new HashSet<>(w.indices).size());
						int dr0 = 0, dc0 = 0;
						for (int i = 1; i < w.indices.size(); i++) {
							int a = w.indices.get(i - 1), b = w.indices.get(i);
							// Rows and columns come back from the indices, so a step that wraps
							// across a row edge, such as 7 to 8 in size 8 (dr 1, dc -7), fails the
							// next check.
							int dr = b / size - a / size, dc = b % size - a % size;
							// Every step goes to one of the eight neighbours.
							assertEquals(at + " " + w.word, 1, Math.max(Math.abs(dr), Math.abs(dc)));
							if (mode % 2 == 0)
								assertEquals(at + " " + w.word, 1, Math.abs(dr) + Math.abs(dc));
							if (mode < 2 && i > 1)
								assertTrue(at + " " + w.word, dr == dr0 && dc == dc0);
							dr0 = dr;
							dc0 = dc;
						}
					}
				}
	}

	@Test
	public void eachModeMatchesWordsForwardOnlyAndPaysAndCountsBySize() throws IOException {
		Play p = new Play().start();
		GameBoard game = p.renderer.gameScene.game;
		// mode, size, points, stats size set
		int[][] cases = {{0, 12, 30, 2}, {1, 10, 20, 1}, {2, 10, 30, 2}, {3, 6, 10, 0}};
		String[] statsFiles = {"statsc4", "stats", "statss4", "statss8"};
		for (int[] c : cases) {
			game.startLevel(false, true, c[0], 0, c[1]);
			// The test sets the screen itself because it reaches the board without the menus.
			GameManager.currentScreen = ScreenType.Game;
			int points = GameManager.progress;
			if (c[0] == 0) {
				// a diagonal drag in Classic 4 Way snaps to a straight line
				LetterTile from = GameBoard.cells.get(0), to = GameBoard.cells.get(c[1] + 1);
				p.touch(MotionEvent.ACTION_DOWN, p.pixelX(from.centerX), p.pixelY(from.centerY));
				p.frames(1);
				p.touch(MotionEvent.ACTION_MOVE, p.pixelX(to.centerX), p.pixelY(to.centerY));
				p.frames(1);
				LetterTile end = game.selection.lastTile();
				// The selection snaps to the straight neighbour along the first row or the first
				// column.
				assertTrue(end == GameBoard.cells.get(1) || end == GameBoard.cells.get(c[1]));
				p.touch(MotionEvent.ACTION_UP, p.pixelX(to.centerX), p.pixelY(to.centerY));
				p.frames(1);
			}
			for (WordHint w : SinglePlayerTest.byLength()) {
				List<Integer> back = new ArrayList<>(w.indices);
				Collections.reverse(back);
				// The backward pass is skipped when the reversed letters begin with a word, as
				// with a palindrome such as ABA, since that drag would find a word.
				if (SinglePlayerTest.noWordIn(SinglePlayerTest.spell(back))) {
					SinglePlayerTest.trace(p, back);
					assertEquals(w.word, -1, w.hintIndex);
				}
				SinglePlayerTest.trace(p, w.indices);
				assertTrue("mode " + c[0] + " " + w.word, w.hintIndex >= 0);
			}
			assertTrue(GameBoard.bonusRound);
			// points is read after startLevel, so only the finish payout counts.
			assertEquals(points + c[2], GameManager.progress);
			int[] stats = SinglePlayerTest.ints(SinglePlayerTest.file(p, statsFiles[c[0]]));
			// stats[0], stats[4] and stats[8] are the finished counts of the three sizes, so
			// exactly one puzzle finished, and it is in this size's group.
			assertEquals(1, stats[c[3] * 4]);
			assertEquals(1, stats[0] + stats[4] + stats[8]);
		}
	}

	@Test
	public void saveWritesTheDocumentedFormatAndContinueReadsItBack() throws IOException {
		Play p = new Play().start();
		GameManager gm = p.renderer.gameScene;
		gm.game.startLevel(false, true, 3, -1, 8);
		GameManager.currentScreen = ScreenType.Game;
		// Seventy frames let at least one second pass, which the time check below needs.
		p.frames(70);
		WordHint found = SinglePlayerTest.byLength().get(0);
		SinglePlayerTest.trace(p, found.indices);
		// One skip hints exactly one word's first letter; the loop below keeps that word.
		p.tap(gm.game.ui.skipButton);
		WordHint hinted = null;
		for (WordHint w : GameBoard.words)
			if (w.hinted)
				hinted = w;
		p.tap(gm.game.ui.homeButton);

		String[] lines = SinglePlayerTest.file(p, "saved2" + Settings.language).split("\n");
		// The saved time is the whole seconds played plus one: 2.4 seconds is saved as 3.
		int n = GameBoard.words.size(), time = (int) (1 + GameBoard.elapsedTime);
		assertTrue(time >= 2);
		// The header reads level, rows, columns, word count, time, theme and whether a hint was
		// used.
		assertEquals("3 8 8 " + n + " " + time + " -1 true", lines[0]);
		Set<Integer> indices = new HashSet<>();
		for (int i = 1; i <= 64; i++) {
			// Tile lines hold index, letter and a flag that is 1 only on the hinted first letter.
			// They need not be in index order, so the indices go into a set that must reach 64.
			String[] tile = lines[i].split(" ");
			int index = Integer.parseInt(tile[0]);
			indices.add(index);
			assertEquals(String.valueOf(GameBoard.cells.get(index).letter), tile[1]);
			assertEquals(index == hinted.indices.get(0) ? "1" : "0", tile[2]);
		}
		assertEquals(64, indices.size());
		List<String> words = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			WordHint w = GameBoard.words.get(i);
			words.add(w.word + w.indices + w.hintIndex + w.hinted);
			// Word lines end with a space after the last index, unlike the chain line.
			assertEquals(w.word + " " + w.hintIndex + " " + w.hinted + " " + join(w.indices) + " ", lines[65 + i]);
		}
		assertEquals(join(found.indices), lines[65 + n]);
		assertEquals(66 + n, lines.length);

		p.tap(gm.mainMenu.continueButton);
		p.frames(40);
		assertEquals(3, WordBoard.level);
		assertEquals(-1, WordBoard.theme);
		assertTrue(GameBoard.hintUsed);
		// The loaded clock starts at the saved value and runs less than two seconds more over the
		// 40 frames.
		assertTrue(GameBoard.elapsedTime >= time && GameBoard.elapsedTime < time + 2);
		List<String> loaded = new ArrayList<>();
		for (WordHint w : GameBoard.words)
			loaded.add(w.word + w.indices + w.hintIndex + w.hinted);
		assertEquals(words, loaded);
		int state = GameBoard.cells.get(hinted.indices.get(0)).state;
		assertTrue(state == 6 || state == 7);

		// a save of a finished puzzle loads back into its bonus round, one second earlier
		GameManager.progress = 1000;
		for (int i = 0; i < n && !GameBoard.bonusRound; i++)
			p.tap(gm.game.ui.startButton);
		double elapsed = GameBoard.elapsedTime;
		p.back();
		p.tap(gm.mainMenu.continueButton);
		assertTrue(GameBoard.bonusRound);
		// A finished save keeps the truncated time without the extra second: 5.7 seconds loads
		// back as 5.0.
		assertEquals((int) elapsed, GameBoard.elapsedTime, 0);
	}

	private static String join(List<Integer> indices) {
		StringBuilder text = new StringBuilder();
		// Joins with single spaces and no trailing space, the chain line's format.
		for (int index : indices)
			text.append(text.length() > 0 ? " " : "").append(index);
		return text.toString();
	}
}
