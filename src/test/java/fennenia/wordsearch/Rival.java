/*
 * Wraps the game's Play device and the rival client. Its methods are used in order: enterLobby
 * resets shared state and reaches the rooms screen. hostRoom or the game's own Create dialog then
 * puts a room in the tree, joinMatch or hostMatch write what the match needs, and drag or claim
 * take words from either side. Every read and write ends with frames, so the game's listeners act
 * before the test checks anything.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.game.GameBoard2;
import app.game.GameController;
import app.game.GameManager;
import app.game.MenuScreens;
import app.game.MultiplayerMenu;
import app.game.Settings;
import app.game.WordBoard;
import app.game.tile.LetterTile;
import app.gameservices.GoogleSignInHelper;
import c.b.d.r.b_2;
import c.b.d.r.c_2;
import c.b.d.r.g;
import c.b.d.r.j;
import c.b.d.r.y;
import snake.ui.ConnectingScreen;
import snake.ui.MenuItem;

/**
 * The opponent for the multiplayer tests: a second client of the stand-in database that writes the
 * paths the game's own protocol writes, plus the player's steps (through Play) that bring the game
 * to the lobby and into a match with it.
 */
public class Rival {
	/**
	 * The three words joinMatch places on the grid; opponentDisconnects drags DOG.
	 */
	public static final List<String> WORDS = Arrays.asList("CAT", "DOG", "BIRD");
	public final j db = new j();
	/**
	 * Set by enterLobby, and every helper below needs it.
	 */
	public Play p;
	/**
	 * Key of the current match room, set by joinMatch and hostMatch; claim and the tests build
	 * Games paths from it.
	 */
	public String room;

	public GameManager gm() {
		return p.renderer.gameScene;
	}

	public g at(String path) {
		return db.c(path);
	}

	/** Taps a button of the open dialog once it has opened. */
	public void tapDialog(app.rating.render.Hitbox button) {
		// Waits 15 frames, 240 ms of clock, for the dialog to open before tapping.
		p.frames(15);
		p.tap(button);
	}

	public Object read(String path) {
		// A one-element array lets the anonymous listener hand back the value; the error callback
		// leaves it null.
		Object[] value = {null};
		db.c(path).b(new y() {
			public void a(c_2 error) { }
			public void b(b_2 snapshot) { value[0] = snapshot.c(); }
		});
		// One frame lets the main looper run before the value is taken; if no value was delivered,
		// the result is null.
		p.frames(1);
		return value[0];
	}

	/** Menu → Multiplayer → "Play as Guest" (signed out), from a fresh start, an empty tree and the game's client online. */
	public void enterLobby() {
		new c.b.d.r.c0.d0(j.b().c_4).run();
		// the game's client and its listeners outlive a test: drop a room-list listener left attached
		j.b().c("Rooms").e(GameController.roomListListener);
		db.c("").j();
		c.b.b.b.b.a.e.d.q.b(null).b = null;
		p = new Play().start();
		// Static fields keep their values from earlier tests, so the guest user, the connecting
		// flag, the countdown and the abandon count are reset right after the game starts.
		GoogleSignInHelper.firebaseAuth.f = null;
		ConnectingScreen.started = false;
		MultiplayerMenu.countdown = 0;
		Settings.abandonCount = 0;
		asGuest();
	}

	public void asGuest() {
		p.tap(gm().mainMenu.multiplayerButton);
		// The multiplayer dialog must be open after the tap; selector 1 is the guest path.
		assertTrue(MenuScreens.dialogDirty && MenuScreens.currentDialog == MenuScreens.multiplayerDialog);
		tapDialog(MenuScreens.multiplayerDialog.getSelector(1));
		p.frames(5);
	}

	/** A room this client hosts, written as the Create dialog writes it. */
	public String hostRoom() {
		// One key names the room under Transactions, RoomData and Rooms; false and true there
		// match what createsAndCancelsARoom sees the game store for its own new room.
		String key = db.c("Transactions").i().g();
		db.c("Transactions").f(key).l(false);
		Map<String, String> data = new HashMap<>();
		data.put("name", "Rival");
		data.put("mode", "1");
		data.put("size", "8");
		data.put("theme", "0");
		data.put("lang", Settings.language);
		db.c("RoomData").f(key).l(data);
		db.c("Rooms").f(key).l(true);
		p.frames(2);
		return key;
	}

	public void tapRoom(String key) {
		// Item titles are room keys, so this taps the item for key; with no match nothing is
		// tapped and only the frames pass.
		for (MenuItem item : gm().rooms.rooms.items)
			if (item.title.equals(key))
				p.tap(item.segment);
		p.frames(2);
	}

	/** The game joins a room this client hosts; as host it then starts the match (CAT, DOG, BIRD on rows 0, 2, 4). */
	public void joinMatch() {
		enterLobby();
		room = hostRoom();
		tapRoom(room);
		// 64 Q letters with word i starting at 16 × i, i.e. indices 0, 16 and 32, which are rows
		// 0, 2 and 4 of an 8-wide grid; no word contains Q, so find sees only the placed words.
		StringBuilder letters = new StringBuilder("Q".repeat(64));
		for (int i = 0; i < WORDS.size(); i++)
			letters.replace(16 * i, 16 * i + WORDS.get(i).length(), WORDS.get(i));
		g game = db.c("Games").f(room);
		// Both players' Status is set to "1" and both DC slots to false, and each word's claim
		// flag starts false.
		for (String key : new String[] {"1", "2"}) {
			game.f("Status").f(key).l("1");
			game.f("DC").f(key).l(false);
		}
		for (String word : WORDS)
			game.f("Transactions").f(word).l(false);
		// MapData is the word list followed by the grid string, so the grid is always its last
		// entry.
		List<String> map = new java.util.ArrayList<>(WORDS);
		map.add(letters.toString());
		game.f("MapData").l(map);
		game.f("DC").f("1").h().c(true);
		p.frames(3);
	}

	/** The game creates a room with the Create dialog's defaults and this client joins it. */
	public void hostMatch() {
		enterLobby();
		p.tap(gm().rooms.createButton);
		tapDialog(MenuScreens.createDialog.getSelector(0));
		p.frames(2);
		room = onlyRoom();
		// The rival takes the room: its Transactions flag becomes true and Opponent holds the
		// rival's name.
		db.c("Transactions").f(room).l(true);
		db.c("Opponent").f(room).l("Rival");
		db.c("Games").f(room).f("DC").f("2").h().c(true);
		p.frames(3);
	}

	/** The key of the one room in the lobby. */
	public String onlyRoom() {
		// Returns the first key of the Rooms map; with no rooms, read gives null and this throws.
		return ((Map<?, ?>) read("Rooms")).keySet().iterator().next().toString();
	}

	/** The tiles that spell word on the game's board, in a straight line. */
	public int[] find(String word) {
		String letters = GameController.gridLetters;
		// rows is the grid length divided by WordBoard.columns; a 64-letter grid with 8 columns
		// gives 8.
		int cols = WordBoard.columns, rows = letters.length() / cols;
		// Tries every start tile in all eight directions, with the zero step ruled out by the loop
		// condition, and returns the first full match; CAT at the grid's start with 8 columns
		// gives tiles 0, 1 and 2.
		for (int start = 0; start < letters.length(); start++)
			for (int dr = -1; dr <= 1; dr++)
				for (int dc = -1; dc <= 1; dc++) {
					int[] tiles = new int[word.length()];
					int r = start / cols, c = start % cols, i = 0;
					while (i < word.length() && (dr != 0 || dc != 0) && r >= 0 && r < rows && c >= 0 && c < cols
							&& letters.charAt(r * cols + c) == word.charAt(i)) {
						tiles[i++] = r * cols + c;
						r += dr;
						c += dc;
					}
					if (i == word.length())
						return tiles;
				}
		throw new AssertionError("not on the board: " + word);
	}

	public void drag(String word) {
		int[] tiles = find(word);
		// Drags from the first tile's centre to the last tile's centre in pixels; the straight
		// drag passes over the tiles between them.
		LetterTile first = GameBoard2.tiles.get(tiles[0]), last = GameBoard2.tiles.get(tiles[tiles.length - 1]);
		p.drag(p.pixelX(first.centerX), p.pixelY(first.centerY), p.pixelX(last.centerX), p.pixelY(last.centerY));
	}

	/** This client wins the word's claim flag and then records the word as found by key. */
	public void claim(String word, String key) {
		g game = db.c("Games").f(room);
		// The flag is set first, then the Words entry of tile indices plus the key; CAT at tiles
		// 0, 1, 2 claimed with "2" gives "0 1 2 2".
		game.f("Transactions").f(word).l(true);
		StringBuilder trail = new StringBuilder();
		for (int tile : find(word))
			trail.append(tile).append(' ');
		game.f("Words").f(word).l(trail + key);
		p.frames(2);
	}
}
