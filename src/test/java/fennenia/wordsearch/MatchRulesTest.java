/*
 * Plays multiplayer cases under Robolectric through a Rival, which drives the game and reads or
 * writes the shared match data by path. Each test sets up match state, performs one player action,
 * and then checks toasts, the current screen, static counters and the stored data.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.game.GameBoard2;
import app.game.GameController;
import app.game.GameManager;
import app.game.MenuScreens;
import app.game.Settings;
import app.game.ui.Strings;
import game.render.type.ScreenType;
import snake.ui.ConnectingScreen;

/** The multiplayer rules: the abandon lock, the join and the word-claim transactions. */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
	final Rival rival = new Rival();

	@Test
	public void thirdAbandonLocksMultiplayer() {
		rival.joinMatch();
		// Starting at 2 makes this leave the third abandon, which the next assert sees as 3.
		Settings.abandonCount = 2;
		rival.p.back();
		rival.tapDialog(MenuScreens.leaveDialog.getSelector(0));
		assertEquals(3, Settings.abandonCount);
		// With the count at 3, the multiplayer button only shows the locked toast: no dialog opens
		// and the screen stays on Menu.
		rival.p.tap(rival.gm().mainMenu.multiplayerButton);
		assertEquals(Strings.multiplayerLocked, ShadowToast.getTextOfLatestToast());
		assertFalse(MenuScreens.dialogDirty);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}

	@Test
	public void secondJoinerIsRefused() {
		rival.enterLobby();
		String room = rival.hostRoom();
		// The room's join transaction is occupied before the tap, so this join is the second one
		// and has to fail.
		rival.at("Transactions/" + room).l(true);
		rival.tapRoom(room);
		assertFalse(ConnectingScreen.started);
		assertEquals(Strings.timeoutMessage, ShadowToast.getTextOfLatestToast());
		assertEquals(ScreenType.Rooms, GameManager.currentScreen);
		// A refused join writes no opponent entry for the room.
		assertNull(rival.read("Opponent/" + room));
	}

	@Test
	public void wordClaimedByBothGoesToTheFirst() {
		rival.joinMatch();
		String words = "Games/" + rival.room + "/Words/CAT";
		rival.at("Games/" + rival.room + "/Transactions/CAT").l(true);
		rival.drag("CAT");
		// the game's claim found the flag taken and cleared it, and wrote no find
		assertNull(rival.read("Games/" + rival.room + "/Transactions/CAT"));
		assertNull(rival.read(words));
		// The opponent's find arrives at the words path only after the lost claim, so the counts
		// below come from it alone.
		rival.at(words).l("0 1 2 1");
		rival.p.frames(2);
		// The word counts for the opponent only, and with one word found the puzzle is not solved.
		assertEquals(0, GameController.foundCount);
		assertEquals(1, GameController.opponentFoundCount);
		assertTrue(rival.gm().multiplayer.ownWords.isEmpty());
		assertEquals(1, rival.gm().multiplayer.otherWords.size());
		assertFalse(GameBoard2.puzzleSolved);
	}
}
