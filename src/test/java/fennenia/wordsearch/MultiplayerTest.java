/*
 * Drives the game through multiplayer flows end to end. Each test uses Rival to bring the game
 * into the lobby or a match, then has the rival client write the opponent's side. It advances
 * frames, 16 ms of clock each, so the game's listeners and timers run. It then checks static game
 * state, the open dialog, the latest toast and values read back through the rival. Static fields
 * keep their values between tests, so most flows start with Rival.enterLobby, which resets the
 * ones these flows touch.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.game.GameBoard2;
import app.game.GameController;
import app.game.GameManager;
import app.game.MenuScreens;
import app.game.MultiplayerMenu;
import app.game.Settings;
import app.game.ui.Strings;
import app.gameservices.GoogleSignInHelper;
import game.render.type.PlayerState;
import game.render.type.ScreenType;
import snake.ui.ConnectingScreen;

/** Multiplayer: lobby, rooms, matches, rematch and leaving, with a second database client as the opponent. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
	/**
	 * One rival per test instance; its p is set by enterLobby (or directly in signsInForTheLobby),
	 * so its helpers need one of those to run first.
	 */
	final Rival rival = new Rival();

	/**
	 * The latest toast shown anywhere in the process, or null if none has been shown.
	 */
	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A dialog counts as showing only while dialogDirty is set and it is the current one; closed
	 * dialogs are checked elsewhere through dialogDirty alone.
	 */
	boolean showing(snake.ui.Board dialog) {
		return MenuScreens.dialogDirty && MenuScreens.currentDialog == dialog;
	}

	@Test
	public void entersTheLobbyAsGuest() {
		rival.enterLobby();
		// The room is written after the game is already on the rooms screen, so it reaches the
		// list through the game's live room listener during hostRoom's two frames.
		String room = rival.hostRoom();
		assertEquals(ScreenType.Rooms, GameManager.currentScreen);
		assertNotNull(GoogleSignInHelper.firebaseAuth.f);
		assertEquals(GoogleSignInHelper.firebaseAuth.f.T0(), GameController.roomKey);
		assertEquals(1, rival.gm().rooms.rooms.items.size());
		assertEquals(room, rival.gm().rooms.rooms.items.get(0).title);
		// Each list item shows the room key as its title and the name from RoomData as its
		// subtitle.
		assertEquals("Rival", rival.gm().rooms.rooms.items.get(0).subtitle);
	}

	@Test
	public void signsInForTheLobby() {
		c.b.b.b.b.a.e.d.q.b(null).b = null; // signed out: no saved account
		rival.p = new Play().start();
		// Cleared after start so the game has no signed-in user when the multiplayer dialog offers
		// its paths.
		GoogleSignInHelper.firebaseAuth.f = null;
		rival.p.tap(rival.gm().mainMenu.multiplayerButton);
		// Selector 0 takes the sign-in path, while asGuest uses selector 1.
		rival.tapDialog(MenuScreens.multiplayerDialog.getSelector(0));
		rival.p.frames(5);
		// The first started activity carries request code 9012, which Play.answerActivities
		// answers with ACCOUNT, so the player id becomes that address.
		assertEquals(9012, rival.p.launched.get(0).requestCode);
		assertEquals(ScreenType.Rooms, GameManager.currentScreen);
		assertEquals(Play.ACCOUNT, GameController.playerId);
		assertEquals(GoogleSignInHelper.firebaseAuth.f.T0(), GameController.roomKey);
	}

	@Test
	public void joinsARoom() {
		rival.joinMatch();
		// Joining stores the player's id under Opponent and turns the room's Transactions flag
		// true; hostRoom left it false.
		assertEquals(GameController.playerId, rival.read("Opponent/" + rival.room));
		assertEquals(true, rival.read("Transactions/" + rival.room));
		assertEquals(ScreenType.Multiplayer, GameManager.currentScreen);
		// MapData is the three words followed by the 64-letter grid, so index 3 is the grid; the
		// board's tiles read in index order must spell it.
		List<?> map = (List<?>) rival.read("Games/" + rival.room + "/MapData");
		StringBuilder board = new StringBuilder();
		for (int i = 0; i < 64; i++)
			board.append(GameBoard2.tiles.get(i).letter);
		assertEquals(map.get(3), board.toString());
		assertEquals(3, GameBoard2.wordEntries.size());
	}

	@Test
	public void createsAndCancelsARoom() {
		rival.enterLobby();
		MultiplayerMenu.cooldownLevel = 0; // one cancel before: this one waits 5 s
		rival.p.tap(rival.gm().rooms.createButton);
		// The Create button opens the create dialog, whose selector 0 creates the room and opens
		// the waiting dialog.
		assertTrue(showing(MenuScreens.createDialog));
		rival.tapDialog(MenuScreens.createDialog.getSelector(0));
		assertTrue(showing(MenuScreens.waitingDialog));
		String room = rival.onlyRoom();
		Map<?, ?> data = (Map<?, ?>) rival.read("RoomData/" + room);
		assertEquals(GameController.playerId, data.get("name"));
		// The Create dialog's defaults as stored are mode "1" and size "8"; hostRoom writes the
		// same values for the rival's rooms.
		assertEquals("1", data.get("mode"));
		assertEquals("8", data.get("size"));
		// A new room starts with Transactions false and a Rooms entry of true.
		assertEquals(false, rival.read("Transactions/" + room));
		assertEquals(true, rival.read("Rooms/" + room));

		// Selector 0 of the waiting dialog cancels: the room's three entries are removed and the
		// cancelled toast is shown.
		rival.tapDialog(MenuScreens.waitingDialog.getSelector(0));
		assertFalse(MenuScreens.dialogDirty);
		assertNull(rival.read("RoomData/" + room));
		assertNull(rival.read("Transactions/" + room));
		assertNull(rival.read("Rooms/" + room));
		assertEquals(Strings.roomCancelled, toast());
		// A second Create tap inside the cooldown opens no dialog.
		rival.p.tap(rival.gm().rooms.createButton);
		assertFalse(MenuScreens.dialogDirty);
	}

	@Test
	public void playsAMatch() throws Exception {
		rival.hostMatch();
		assertEquals(ScreenType.Multiplayer, GameManager.currentScreen);
		// Set to 1 so the test can see that a finished match resets it to 0.
		Settings.abandonCount = 1;
		List<String> words = GameController.wordList;
		// a word with no other word as its start, so the drag finds no other on its way
		String mine = words.stream().filter(w -> words.stream().noneMatch(o -> o != w && w.startsWith(o))).findFirst().get();
		// Dragging the word sets its claim flag true and writes a Words entry ending in " 1", the
		// player's key; claim uses "2" for the rival.
		rival.drag(mine);
		rival.p.frames(2);
		String room = "Games/" + rival.room;
		assertEquals(true, rival.read(room + "/Transactions/" + mine));
		assertTrue(((String) rival.read(room + "/Words/" + mine)).endsWith(" 1"));
		assertEquals(1, GameController.foundCount);

		// The rival claims every other word, so it ends with size - 1 words against the player's 1
		// and the match ends as a loss.
		for (String word : words)
			if (word != mine)
				rival.claim(word, "2");
		rival.p.frames(2);
		assertEquals(words.size() - 1, GameController.opponentFoundCount);
		assertTrue(showing(MenuScreens.rematchDialog));
		assertEquals(Strings.LOSE, MenuScreens.rematchDialog.labels.get(0).text);
		assertEquals(0, Settings.abandonCount);
		// The statsm line after this single lost match, trimmed of its line end.
		assertEquals("1 0 1 0 0 0 0 0 0 0 0 0", MenuTest.read("statsm").trim());
	}

	/** Ends the match: the opponent finds every word. */
	void finishMatch() {
		// Right after hostMatch the player has found nothing, so the rival takes every word and
		// the rematch dialog opens.
		for (String word : GameController.wordList)
			rival.claim(word, "2");
		rival.p.frames(2);
		assertTrue(showing(MenuScreens.rematchDialog));
	}

	@Test
	public void rematchAskedByBoth() {
		rival.hostMatch();
		finishMatch();
		rival.at("Games/" + rival.room + "/Status/2").l("2"); // the opponent asks first
		// The player's own rematch tap, with the opponent's request already in, makes the game
		// write the next room's id under Rematch and move to it.
		rival.tapDialog(MenuScreens.rematchDialog.getSelector(0));
		rival.p.frames(3);
		String next = (String) rival.read("Games/" + rival.room + "/Rematch");
		assertNotNull(next);
		assertEquals(next, GameController.currentRoomId);
		List<?> map = (List<?>) rival.read("Games/" + next + "/MapData");
		// Gives the game 640 ms of clock before the new board is checked.
		rival.p.frames(40);
		assertEquals(ScreenType.Multiplayer, GameManager.currentScreen);
		assertFalse(GameBoard2.puzzleSolved);
		StringBuilder board = new StringBuilder();
		for (int i = 0; i < GameBoard2.tiles.size(); i++)
			board.append(GameBoard2.tiles.get(i).letter);
		// The board must match the last MapData entry, which is the grid after the word list.
		assertEquals(map.get(map.size() - 1), board.toString());
	}

	@Test
	public void rematchRefusedByTheOpponent() {
		rival.hostMatch();
		finishMatch();
		// Status "3" from the opponent is a refusal: the dialog closes and the state becomes
		// RefusedRematch.
		rival.at("Games/" + rival.room + "/Status/2").l("3");
		rival.p.frames(2);
		assertFalse(MenuScreens.dialogDirty);
		assertEquals(PlayerState.RefusedRematch, GameController.playerState);
		// the game has left the room: a word written again no longer reaches it
		String word = GameController.wordList.get(0);
		rival.at("Games/" + rival.room + "/Words/" + word).l("0 1");
		rival.p.frames(2);
		assertEquals(GameController.wordList.size(), GameController.completedWords.size());
	}

	@Test
	public void leavesAMatch() {
		rival.joinMatch();
		// The HUD icon opens the leave dialog; confirming it sets DC/2 true, the joining player's
		// slot, and counts one abandon.
		rival.p.tap(rival.gm().multiplayer.hud.iconButton);
		assertTrue(showing(MenuScreens.leaveDialog));
		rival.tapDialog(MenuScreens.leaveDialog.getSelector(0));
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		assertEquals(true, rival.read("Games/" + rival.room + "/DC/2"));
		assertEquals(1, Settings.abandonCount);
	}

	@Test
	public void leavesTheLobby() {
		rival.enterLobby();
		rival.p.tap(rival.gm().rooms.backButton);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		// A room hosted after Back must not reach roomList, which shows the game's room listener
		// is no longer attached.
		rival.hostRoom();
		assertTrue(GameController.roomList.isEmpty());

		// Entering again fills roomList with that room, and leaving with the device Back empties
		// it again.
		rival.asGuest();
		assertEquals(1, GameController.roomList.size());
		rival.p.back();
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		assertTrue(GameController.roomList.isEmpty());
	}

	@Test
	public void losesTheConnection() {
		rival.joinMatch();
		// A pause and resume during the match marks the player disconnected under DC/2 and opens
		// the disconnect dialog.
		rival.p.controller.pause();
		rival.p.controller.resume();
		rival.p.frames(2);
		assertEquals(true, rival.read("Games/" + rival.room + "/DC/2"));
		assertTrue(showing(MenuScreens.disconnectDialog));
		rival.tapDialog(MenuScreens.disconnectDialog.getSelector(0));
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}

	@Test
	public void opponentDisconnects() {
		rival.joinMatch();
		new c.b.d.r.c0.c0(rival.db.c_4).run();
		rival.p.frames(2);
		new c.b.d.r.c0.d0(rival.db.c_4).run();
		// After these steps the game treats the opponent as gone: state Left and the opponent-left
		// toast, while it stays on the match screen.
		assertEquals(PlayerState.Left, GameController.playerState);
		assertEquals(Strings.opponentLeftMessage, toast());
		assertEquals(ScreenType.Multiplayer, GameManager.currentScreen);
		// DOG lies on row 2 of the grid joinMatch wrote; with the opponent gone the find counts
		// locally and nothing is written under Words.
		rival.drag("DOG");
		assertEquals(1, GameController.foundCount);
		assertNull(rival.read("Games/" + rival.room + "/Words/DOG"));
		// leaving after the opponent left is no abandon
		rival.p.back();
		rival.tapDialog(MenuScreens.leaveDialog.getSelector(0));
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		assertEquals(0, Settings.abandonCount);
	}

	@Test
	public void joinTimesOut() {
		rival.enterLobby();
		String room = rival.hostRoom();
		// Tapping the room starts the connecting overlay, and Back while the join is pending
		// returns to the rooms screen.
		rival.tapRoom(room);
		assertTrue(ConnectingScreen.started);
		rival.p.back();
		assertEquals(ScreenType.Rooms, GameManager.currentScreen);
		// 320 frames are 5.12 s; with tapRoom's 6 frames and Back's 2 the clock has moved 328 × 16
		// ms = 5.248 s. By then the overlay is gone, the timeout toast is shown and the room's
		// RoomData is removed.
		rival.p.frames(320);
		assertFalse(ConnectingScreen.started);
		assertEquals(Strings.timeoutMessage, toast());
		assertNull(rival.read("RoomData/" + room));

		// offline, the join never completes: Back is ignored until the overlay fails after 10 s
		room = rival.hostRoom();
		new c.b.d.r.c0.c0(c.b.d.r.j.b().c_4).run();
		rival.tapRoom(room);
		// From the tap the clock runs 6 + 560 = 566 frames, about 9.06 s, so the overlay is still
		// up and this Back is ignored.
		rival.p.frames(560);
		rival.p.back();
		assertTrue(ConnectingScreen.started);
		// Back's 2 frames and these 60 bring the total to 628 frames, about 10.05 s, past the 10 s
		// limit, so the next Back closes the overlay and returns to the menu.
		rival.p.frames(60);
		rival.p.back();
		assertFalse(ConnectingScreen.started);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
		new c.b.d.r.c0.d0(c.b.d.r.j.b().c_4).run();
	}
}
