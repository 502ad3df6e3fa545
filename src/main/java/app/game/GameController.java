/*
 * Runs the room listing and two-player match flow through static fields and listener objects that
 * all share the same room, key and word state. connect() passes roomListListener to matchRef,
 * which rebuilds roomList and requests each new room's fields through roomCreateListener. When
 * rematchListener sees a joiner name, it writes both Status and DC values, a word map and map
 * data. mapDataListener splits the received list into wordList and gridLetters and raises
 * pendingStart or pendingRematch, which beginRound consumes to build tiles and attach the word,
 * status and rematch listeners. Found words travel as index strings tagged with a one-character
 * player key, through wordWriteFilter and wordListener, into addCompletedWord.
 */
package app.game;

import android.app.Activity;
import android.os.Vibrator;

import app.gameservices.ToastRunnable;
import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.tile.WordTrail;
import snake.ui.ConnectingScreen;
import snake.ui.MenuItem;
import app.game.ui.Strings;
import app.rating.render.GameView;
import game.render.type.ButtonType;
import game.render.type.PlayerState;
import game.render.type.ScreenType;
import c.b.b.b.i.i.vi;
import c.b.d.r.a_2$a;
import c.b.d.r.g;
import c.b.d.r.t;
import c.b.d.r.w;
import c.b.d.r.x;
import c.b.d.r.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import fennenia.wordsearch.MainActivity;

public class GameController
{
    // Per-room game state (status, words, disconnects, map data)
    public static g gameRef;
    /**
     * Addressed with the same room id as mapsRef, matchRef and joinerNameRef in removeRoom and
     * detachRoomListeners.
     */
    public static g playersRef;
    // Room metadata (name, mode, size, theme, lang)
    public static g mapsRef;
    // List of room keys
    public static g matchRef;
    // Name of the player joining a room
    public static g joinerNameRef;
    // Server time probe
    public static g timeRef;
    // Room creation timestamps
    public static g creationTimesRef;
    // Timestamp of the last stale room check
    public static g timestampRef;

    public static boolean isLoaded;
    public static boolean isReady;
    /**
     * roomKey selects the timeRef entry in connect and timeListener. gameKey selects the gameRef
     * entry for the DC flags in beginRound and leaveGame, while the other gameRef paths use
     * currentRoomId. opponentName is set from the joiner name in rematchListener.
     */
    public static String roomKey, gameKey, opponentName;
    /**
     * Shows a toast, then passes roomListListener to matchRef. When a room key is set, about one
     * call in twenty also writes t.a under that room's timeRef entry and passes timeListener to
     * it. That starts the stale room chain timeListener, then timeCheckListener, then
     * staleRoomListener.
     */
    public static void connect()
    {
        String toastText = Strings.joinPrefix + " " + playerId;
        Vibrator vibrator = MainActivity.vibrator;
        // Show a toast to the user
        Activity activity = (Activity) GameView.appContext;
        // Android toasts must be shown from the UI thread, so the ToastRunnable is posted there
        // rather than run directly.
        activity.runOnUiThread(new ToastRunnable(activity, toastText));
        matchRef.c(roomListListener);
        // A new Random is made on each call; nextInt(20) returns 0 to 19, so the check below
        // passes for one value in twenty.
        Random r = new Random();
        if(roomKey != null)
        {
            // Check the room time to see if it's older than 24 hours. Don't do this every time
            if(r.nextInt(20) == 0) { // 1/20 odds
                timeRef.f(roomKey).l(t.a);
                timeRef.f(roomKey).c(timeListener);
            }
        }
    }
    /**
     * Stores the value at the roomKey time entry in serverTime, then calls e with this same
     * listener and j on that entry, and passes timeCheckListener to timestampRef. serverTime must
     * be set before timeCheckListener and staleRoomListener run, since both subtract from it.
     */
    public static final y timeListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            if (dsp.c() != null) {
                serverTime = dsp.d(long.class).longValue();
                timeRef.f(roomKey).e(timeListener);
                timeRef.f(roomKey).j();
                // Check to see if this room needs to be deleted
                timestampRef.b(timeCheckListener);
            }
        }
    };

    // We need to delete rooms that are older than 24 hours
    public static final y timeCheckListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            // eraseRoom starts true, so a missing stored time also triggers the sweep. Example:
            // serverTime 100,000,000 and a stored 10,000,000 give 90,000,000 ms, which is 90,000 s
            // and above 86,400 s, so the sweep runs. A gap of 50,000,000 ms gives 50,000 s and no
            // sweep.
            boolean eraseRoom = true;
            if(dsp.c() != null)
            {
                long time = dsp.d(long.class).longValue();
                // The long difference is widened to double and divided by 1000.0, so both times
                // are treated as milliseconds.
                double elapsed = serverTime - time;
                if(!(elapsed / 1000.0 > 86400.0))
                    eraseRoom = false;
            }
            if(eraseRoom)
            {
                creationTimesRef.b(staleRoomListener);
                // timestampRef receives t.a, the value that timeCheckListener compares against
                // serverTime on its next run.
                timestampRef.l(t.a);
            }
        }
    };

    // Remove rooms that are over 24 hours old
    public static final y staleRoomListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        // Walks each child of the creation times. For any child whose time is more than 86,400 s
        // before serverTime, it calls j on that key under the snapshot's own reference (dsp.b) and
        // under gameRef. Children with no value are kept, unlike timeCheckListener, which treats a
        // missing value as stale.
        @Override
        public void b(c.b.d.r.b_2 dsp) {
            Iterator<c.b.d.r.e0.m> iterator = dsp.a.iterator();
            a_2$a children = new a_2$a(new c.b.d.r.a_2(dsp, iterator));
            while(children.hasNext()) {
                c.b.d.r.b_2 next = (c.b.d.r.b_2) children.next();
                // This local roomKey shadows the static field, so each deletion uses the child's
                // key, not the current room.
                String roomKey = next.b();
                if(next.c() != null) {
                    long time = next.d(long.class).longValue();
                    double elapsed = serverTime - time;
                    if(elapsed / 1000.0 > 86400.0) {
                        if(roomKey != null) {
                            dsp.b.f(roomKey).j();
                            gameRef.f(roomKey).j();
                        }
                    }
                }
            }
        }
    };

    /**
     * Assigned only in timeListener, and it stays 0 until then.
     */
    public static long serverTime;
    /**
     * Listener callbacks and readers share this list, so every change is made inside
     * synchronized(roomList). roomListListener matches entries to room keys by their title.
     */
    public static final Vector<MenuItem> roomList = new Vector<>();
    /**
     * Found words in the order they arrive. addCompletedWord overwrites each entry's text with the
     * finder key, and wordListener compares the size with wordList to detect the end.
     */
    public static final Vector<WordTrail> completedWords = new Vector<>();
    /**
     * Word strings from MapData without the last entry. attachWordListeners and
     * detachWordListeners both walk this list to address Words children, so it must not change
     * between the two calls.
     */
    public static Vector<String> wordList;
    /**
     * Trails not yet written, keyed by word; wordWriteFilter removes each entry after writing it.
     */
    public static HashMap<String, WordTrail> wordMap;
    /**
     * beginRound reads it row by row, one char per tile, so its length must be at least roomSize
     * squared or charAt throws.
     */
    public static String gridLetters;
    /**
     * In beginRound, roomSize becomes both the row and the column count, and roomMode becomes
     * WordBoard.level.
     */
    public static int roomMode, roomSize, roomTheme;
    /**
     * addCompletedWord rebuilds the two found counts, and resetWordState zeroes them. roundCount
     * rises by one for each rematch round in beginRound.
     */
    public static int foundCount, opponentFoundCount, roundCount;
    /**
     * Set by wordListener once completedWords reaches the size of wordList, and cleared by
     * resetWordState.
     */
    public static boolean allWordsFound = false;
	/**
	 * mapDataListener raises one of these two flags depending on the current screen, and
	 * beginRound consumes them. pendingStart is checked first, so a set pendingRematch waits for a
	 * later call.
	 */
	public static boolean pendingStart;
    public static boolean pendingRematch;
    /**
     * resetWordState sets both to Playing. leaveGame reads playerState: Left skips the abandon
     * count, and only Playing writes the DC flag.
     */
    public static PlayerState playerState, opponentState;
    /**
     * Shown in the joining toast, and written under joinerNameRef by statusWriteFilter.
     */
    public static String playerId;

    /**
     * Reconciles roomList with the current key list in two passes. First it removes entries whose
     * title is not among the keys, then it requests each key that has no entry from mapsRef with
     * roomCreateListener. Example: roomList {A,B} and keys {B,C} remove A and request C. Both
     * passes use nested loops, so the cost grows with list size times key count.
     */
    public static final y roomListListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }
        // Check against all the rooms currently in list
        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            Vector<String> keys = new Vector<String>();

            Iterator<c.b.d.r.e0.m> iterator = dsp.a.iterator();
            a_2$a children = new a_2$a(new c.b.d.r.a_2(dsp, iterator));
            while(children.hasNext()) {
                keys.add(((c.b.d.r.b_2) children.next()).b());
            }
            synchronized (GameController.roomList) {
                // Walks backward, so removeElementAt(i) leaves the indices below i, which are not
                // yet visited, unchanged.
                for(int i = roomList.size() - 1; i > -1; i--) {
                    // Look in keys to find if it exists
                    boolean exists = false;
                    for(int j = 0; j < keys.size(); j++) {
                        if(roomList.get(i).title.equals(keys.get(j))) {
                            exists = true;
                            break;
                        }
                    }
                    // Doesn't exist in new list, so remove it
                    if(!exists)
                        roomList.removeElementAt(i);
                }
                // Load any additional maps needed
                for(int i = 0; i < keys.size(); i++) {
                    // Look in map list to see if it exists
                    boolean exists = false;
                    for(int j = 0; j < roomList.size(); j++) {
                        if(roomList.get(j).title.equals(keys.get(i))) {
                            exists = true;
                            break;
                        }
                    }
                    // Doesn't exist in map list, so get it
                    if(!exists)
                        mapsRef.f(keys.get(i)).b(roomCreateListener);
                }
            }
            // An empty key list sets roomsLoaded.
            if(keys.size() == 0) {
                // When keys exist, roomsLoaded is left to roomCreateListener. If every key already
                // had an entry, nothing here sets it.
                roomsLoaded = true;
            }
        }
    };

    /**
     * Calls j on the room's entry under mapsRef, playersRef, joinerNameRef and matchRef; gameRef
     * and the creation time entry are left untouched.
     */
    public static void removeRoom(String room) {
        mapsRef.f(room).j();
        playersRef.f(room).j();
        joinerNameRef.f(room).j();
        matchRef.f(room).j();
    }

    /**
     * Adds a MenuItem only when all five fields (name, lang, mode, size, theme) are present. Each
     * field is cast to String, so a non-string value throws ClassCastException. roomsLoaded is set
     * even for an empty or incomplete snapshot, so the first reply marks the list as loaded.
     */
    public static final y roomCreateListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            if(dsp.c() != null)
            {
                HashMap hashMap = (HashMap) dsp.c();
                String mapKey = dsp.b();
                String mapTitle = (String)hashMap.get("name");
                String mapLang = (String)hashMap.get("lang");
                String mapMode = (String)hashMap.get("mode");
                String mapLevel = (String)hashMap.get("size");
                String mapTheme = (String)hashMap.get("theme");
                if (mapTitle != null && mapMode != null && mapLevel != null && mapTheme != null && mapLang != null) {
                    MenuItem item = new MenuItem(mapKey, mapTitle, mapLang, mapMode, mapLevel, mapTheme, 0);
                    synchronized (roomList) {
                        roomList.add(item);
                    }
                }
            }
            roomsLoaded = true;
        }
    };

    /**
     * Set by the first room reply or by an empty key list; resetState clears it.
     */
    public static boolean roomsLoaded = false;
    /**
     * The room id used by most gameRef paths. rematchNameListener replaces it with the rematch
     * room id, and leaveGame and resetState skip their room work while it is null.
     */
    public static String currentRoomId = null;

    /**
     * Ignores an empty or missing joiner name. For a real name it detaches the room listeners,
     * removes the room from the listing, records the opponent name and writes t.a as the creation
     * time. It then sets both Status values to "1" and both DC flags to false, writes a word map
     * and map data, and listens on MapData so mapDataListener starts the game from what was just
     * written.
     */
    public static final y rematchListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp) {
            // A non-empty name written under joinerNameRef means a player is joining this room.
            String newName = c.b.d.r.c0.e1.o.a_2.b(dsp.a.c_4.getValue(), String.class);
            if(newName != null && !newName.equals("")) {
                ConnectingScreen.started = false;
                detachRoomListeners();
                // detachRoomListeners runs before removeRoom, so roomStatusListener is already
                // detached when the maps entry goes. Otherwise its null-data branch would call
                // MenuScreens.onDialogAction.
                removeRoom(currentRoomId);
                MenuScreens.dialogDirty = false;
                opponentName = newName;
                creationTimesRef.f(currentRoomId).l(t.a);
                // Set both players' status
                gameRef.f(currentRoomId).f("Status").f(localKey).l("1");
                gameRef.f(currentRoomId).f("Status").f(opponentKey).l("1");
                gameRef.f(currentRoomId).f("DC").f(localKey).l(false);
                gameRef.f(currentRoomId).f("DC").f(opponentKey).l(false);
                gameRef.f(currentRoomId).f("Transactions").l(WordBoard.createWordMap());
                // mapDataListener expects MapData to be a list of strings whose last element is
                // the grid letters.
                gameRef.f(currentRoomId).f("MapData").l(WordBoard.buildResult());
                gameRef.f(currentRoomId).f("MapData").c(mapDataListener);
            }
        }

    };

    /**
     * Acts once per attach: on the first non-null MapData with a non-empty key, it detaches itself
     * and copies the list into a new Vector. It then takes the last element as gridLetters and
     * drops it from wordList. Example: three words followed by a 49-letter string give a
     * three-word list and fill a 7 by 7 grid. On the Multiplayer screen it sets pendingRematch,
     * elsewhere pendingStart, and beginRound does the rest.
     */
    public static final y mapDataListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp) {
            String key = dsp.b();
            if(dsp.c() != null) {
                if(key != null && !key.equals("")) {
                    gameRef.f(currentRoomId).f("MapData").e(mapDataListener);
                    // Loaded the word list and grid letters in
                    ArrayList<String> s = (ArrayList<String>) dsp.c();
                    Vector<String> base = new Vector<String>();
                    base.addAll(s);

                    wordList = base;
                    // The last entry holds the grid letters
                    gridLetters = base.lastElement();
                    // Remove the grid letters from the word list
                    wordList.removeElementAt(wordList.size() - 1);

                    if(GameManager.currentScreen == ScreenType.Multiplayer)
                        pendingRematch = true;
                    else
                        pendingStart = true;
			    }
			}
	    }

    };

    /**
     * b runs against the current value. While ConnectingScreen.started is false it returns vi.d()
     * and changes nothing. Otherwise a missing value stays missing, false becomes true and true
     * becomes null. a acts only when its flag b is true. A true result writes playerId as the
     * joiner name, listens on MapData and schedules TimeoutTask; any other result clears
     * ConnectingScreen.started and shows the timeout message.
     */
    public static final w statusWriteFilter = new w() {
        @Override
        public void a(c.b.d.r.c_2 error, boolean b, c.b.d.r.b_2 dsp)
        {
            if(b) {
                if(dsp != null && dsp.c() != null
                        && c.b.d.r.c0.e1.o.a_2.b(dsp.a.c_4.getValue(), Boolean.class)) {
                    GameController.joinerNameRef.f(GameController.currentRoomId).l(playerId);
                    gameRef.f(currentRoomId).f("MapData").c(mapDataListener);
                    // The Handler on the main looper runs TimeoutTask.run on the UI thread after
                    // 5000 ms. TimeoutTask gives up on the room only if multiplayerStarted is
                    // still false then.
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new TimeoutTask(), 5000);
                }
                else
                {
                    ConnectingScreen.started = false;
                    MainActivity.showToast(Strings.timeoutMessage);
                }
            }
        }

        @Override
        public x b(c.b.d.r.m dess) {
            Object value = dess.a().getValue();
            Boolean done = c.b.d.r.c0.e1.o.a_2.b(value, Boolean.class);
            if(ConnectingScreen.started) {
                if (done == null) {
                    return new x(true, dess.a(), null);
                } else {
                    if (!done) {
                        dess.b(true);
                    } else {
                        dess.b(null);
                    }
                    return new x(true, dess.a(), null);
                }
            }
            else {
                return vi.d();
            }
        }
    };

    /**
     * Reads the opponent's Status: "2" sets playerState to AskedRematch, and "3" sets
     * RefusedRematch and leaves the game. When playerState and opponentState are both
     * AskedRematch, the rematch is set up.
     */
    public static final y statusListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            if(dsp.e(opponentKey))
            {
                String status = ((String)dsp.a(opponentKey).c());
                if(status != null) {
                    if (status.equals("2")) {
                        playerState = PlayerState.AskedRematch;
                    }
                    else if (status.equals("3")) {
                        playerState = PlayerState.RefusedRematch;
                        leaveGame();
                        if(MenuScreens.currentDialog == MenuScreens.rematchDialog)
                            MenuScreens.dialogDirty = false;
                    }
                }
            }
            if(opponentState == PlayerState.AskedRematch &&
                    playerState == PlayerState.AskedRematch)
            {
                ConnectingScreen.started = false;

                MenuScreens.dialogDirty = false;

                MainActivity.showToast(Strings.rematchMessage + "...");
                // Only the client whose localKey is "1" creates the new room, so two rooms are not
                // made. The other client reaches it through rematchNameListener when the Rematch
                // value arrives.
                if(localKey.equals("1")) {
                    // Create a new room
                    String newRoom = gameRef.i().g();
                    // Set the old room to have the rematch room
                    gameRef.f(currentRoomId).f("Rematch").l(newRoom);
                    // Writing a creation time puts the new room under the 24-hour sweep in
                    // staleRoomListener.
                    creationTimesRef.f(newRoom).l(t.a);
                    // Start the new room from scratch
                    gameRef.f(newRoom).f("Status").f(localKey).l("1");
                    gameRef.f(newRoom).f("Status").f(opponentKey).l("1");
                    gameRef.f(newRoom).f("Transactions").l(WordBoard.createWordMap());
                    gameRef.f(newRoom).f("MapData").l(WordBoard.buildResult());
                }
            }
        }
    };


    /**
     * Watches the DC flags under gameKey. A true local flag leaves the game with the current
     * playerState and shows the Disconnect dialog. A true opponent flag also leaves the game, and
     * shows a toast unless the puzzle was solved.
     */
    public static final y disconnectListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp) {
            // Check to see if local player disconnected, if so leave the game
            if(dsp.e(localKey)) {
                Object DC = dsp.a(localKey).a.c_4.getValue();
                Boolean dcBool = c.b.d.r.c0.e1.o.a_2.b(DC, Boolean.class);
                if(dcBool != null && dcBool) {
                    ConnectingScreen.started = false;
                    leaveGame();
                    MenuScreens.showDialog(ButtonType.Disconnect);
                }
            }
            // Check to see if opponent left, if so we should notify the player
            if(dsp.e(opponentKey))
            {
                Object DC = dsp.a(opponentKey).a.c_4.getValue();
                Boolean dcBool = c.b.d.r.c0.e1.o.a_2.b(DC, Boolean.class);
                if(dcBool != null && dcBool) {

                    // Set before leaveGame, so leaveGame neither increments abandonCount nor writes
                    // this client's DC flag.
                    GameController.playerState = PlayerState.Left;
                    leaveGame();
                    ConnectingScreen.started = false;

                    if(MenuScreens.currentDialog == MenuScreens.rematchDialog)
                        MenuScreens.dialogDirty = false;
                    // Don't show if the opponent left after you completed the word grid
                    if (!GameBoard2.puzzleSolved)
                        MainActivity.showToast(Strings.opponentLeftMessage);
                }
            }
        }
    };

    /**
     * The null guard checks currentRoomId, while the DC paths below use gameKey. Examples: Playing
     * with the puzzle unsolved raises abandonCount by one and writes DC true. Left does neither.
     * RefusedRematch with the puzzle unsolved raises abandonCount but writes no DC flag.
     */
    public static void leaveGame()
    {
        if(currentRoomId != null) {
            detachWordListeners();
            // Stop watching disconnects and cancel the pending disconnect write
            gameRef.f(gameKey).f("DC").e(disconnectListener);
            gameRef.f(gameKey).f("DC").f(localKey).h().a();
            // abandonCount advances only when the game ends without the opponent leaving and
            // without the puzzle being solved.
            if(GameController.playerState == PlayerState.Left || GameBoard2.puzzleSolved) {
                // Don't increment the abandon count
            }
            else {
                Settings.abandonCount++;
            }
            if(GameController.playerState == PlayerState.Playing) {
                gameRef.f(gameKey).f("DC").f(localKey).l(true);
            }
        }
    }

    /**
     * Set by beginRound in both of its branches and cleared by clearFlags; TimeoutTask gives up
     * only while it is false.
     */
    public static boolean multiplayerStarted;
    /**
     * pendingRematch is left untouched here.
     */
    public static void clearFlags()
    {
        pendingStart = false;
        multiplayerStarted = false;
    }

    /**
     * Each detach is guarded by null checks, so the method does nothing to remote listeners before
     * matchRef is set. roomList is cleared under its lock and roomsLoaded is reset, so the next
     * room reply sets it again. beginRound calls this when a game starts.
     */
    public static void resetState()
    {
        if (matchRef != null) {
            // Remove the room list listener
            matchRef.e(roomListListener);
            if(currentRoomId != null) {
                if (gameRef != null) {
                    // Stop listening for the room's map data
                    gameRef.f(currentRoomId).f("MapData").e(mapDataListener);
                }

                if (joinerNameRef != null && mapsRef != null) {
                    detachRoomListeners();
                }
            }
        }
        synchronized (roomList) {
            GameController.roomList.clear();
        }
        roomsLoaded = false;
    }

    /**
     * wordMap must already exist, since the constructor creates it. wordList is kept, so the
     * listener paths built from it still match.
     */
    public static void resetWordState()
    {
        completedWords.clear();
        wordMap.clear();
        allWordsFound = false;
        playerState = opponentState = PlayerState.Playing;
        foundCount = opponentFoundCount = 0;
    }

    // Adds a found word and recounts the words found by each player
    public static void addCompletedWord(WordTrail wt, String k)
    {
        // Counts are rebuilt from all completed words. Entries tagged localKey count as found;
        // every other tag counts as found by the opponent.
        synchronized (completedWords) {
            int prevSize = completedWords.size();
            // text is reused to hold the finder key, overwriting what it held before.
            wt.text = k;
            completedWords.add(wt);
            foundCount = 0;
            opponentFoundCount = 0;
            // Example: with localKey "1" and tags "1", "2", "1", foundCount is 2 and
            // opponentFoundCount is 1.
            for(WordTrail next : completedWords) {
                if(next.text.equals(localKey))
                    foundCount++;
                else
                    opponentFoundCount++;
            }
        }
    }

    /**
     * One-character keys used as Status and DC children and as the last char of each Words value.
     * wordListener depends on that single character.
     */
    public static String opponentKey, localKey;

    /**
     * Takes the board and a frame delta. The start branch resets room and word state, builds one
     * tile per grid letter, records stats, switches to the Multiplayer screen, attaches word
     * listeners and sets up the disconnect handling. The rematch branch reuses the existing tiles,
     * resetting elapsed and state on each, and raises roundCount.
     */
    public static void beginRound(GameBoard2 board, double delta)
    {
        if(pendingStart)
        {
            resetState();
            resetWordState();
            // The grid is square: roomSize sets both rows and columns, and roomMode sets mode.
            int tempMode = roomMode;
            int tempLevel = roomSize;
            // startNewGame runs before rows, columns and level are assigned; the temp copies keep
            // roomMode and roomSize across the call.
            board.startNewGame();
            WordBoard.rows = tempLevel;
            WordBoard.columns = tempLevel;
            WordBoard.level = tempMode;
            // Add the word entries to list
            for(String s: wordList) {
                GameBoard2.wordEntries.add(new WordHint(s));
            }
            Collections.shuffle(GameBoard2.wordEntries);
            int k = 0;
            // dimension is half a tile, and tile centers sit 2*dimension apart. With
            // boardSize 0.9 and 9 columns, dimension is 0.1 and centers run -0.8, -0.6 … 0.8.
            float dimension = WordBoard.boardSize / WordBoard.columns;
            float initXLocation = -WordBoard.boardSize + dimension;
            // Center of the top row. With listScale 0.4 and dimension 0.1 it is 0.775 - 0.1 - 0.1
            // = 0.575, and each following row sits 2*dimension lower.
            float initYLocation = 0.775f - dimension - GameManager.listScale / 4;
            for(int i = 0; i < WordBoard.rows; i++)
            {
                for(int j = 0; j < WordBoard.columns; j++)
                {
                    // k rises row by row, so tile k is at row k / columns and column k % columns.
                    // With 9 columns, row 2 column 3 is k 21, and x is -0.8 + 3*0.2 = -0.2.
                    LetterTile cell = new LetterTile(initXLocation + j * dimension * 2, initYLocation - i * dimension * 2,
                            dimension, dimension, i, j,
                            gridLetters.charAt(k));
                    GameBoard2.tiles.put(k, cell);
                    k++;
                }
            }
            // Collect the tile vertices
            for(Map.Entry<Integer, LetterTile> next: GameBoard2.tiles.entrySet()){
                board.tileBounds.add(next.getValue().vertices);
            }
            // Clean up quads
            for(Map.Entry<Integer, LetterTile> next: GameBoard2.tiles.entrySet()){
                next.getValue().release();
            }
            board.syncWords();
            board.update(delta);
            StatsScreen.recordResult(0, WordBoard.columns, roomMode);

            GameManager.currentScreen = ScreenType.Multiplayer;
            multiplayerStarted = true;
            pendingStart = false;
            MenuScreens.dialogDirty = false;

            ConnectingScreen.started = false;
            // Needs wordList and currentRoomId already set, since attachWordListeners builds its
            // paths from them.
            attachWordListeners();

            // Flag the player as disconnected if the connection drops
            gameRef.f(gameKey).f("DC").f(localKey).h().c(true);
            gameRef.f(gameKey).f("DC").c(disconnectListener);
        }
        else if(pendingRematch)
        {
            for(Map.Entry<Integer, LetterTile> next: GameBoard2.tiles.entrySet()){
                LetterTile tile = next.getValue();
                tile.elapsed = 0;
                tile.state = 11;
            }

            board.boardBuilt = true;
            board.loadTimer = 0;
            board.update(delta);
            StatsScreen.recordResult(0, WordBoard.columns, roomMode);
            multiplayerStarted = true;
            pendingRematch = false;

            attachWordListeners();
            // roundCount rises only on rematch rounds; a fresh start does not touch it.
            roundCount++;
        }
    }

    // Monitors changes.
    public static final y wordListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        // Rebuilds a word found by either player from its stored value. The last char is the
        // finder key, and the rest splits on spaces into tile indices looked up in
        // GameBoard2.tiles. A value shorter than two chars makes substring throw, and a
        // non-numeric index makes parseInt throw. Any hint matching the word takes its hintIndex
        // from countSolved() before the trail is added.
        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            String wordKey = dsp.b();
            if(dsp.c() != null) {

                if(wordKey != null && !wordKey.equals("")) {
                    String wordData = (String) dsp.c();
                    // finderKey is the finder's key, which may be the local one.
                    // From "3 4 5 1", the last char is the key, and dropping two chars removes it
                    // and the trailing space, leaving "3 4 5". Keys must be one character.
                    String finderKey = wordData.substring(wordData.length() - 1);
                    String results = wordData.substring(0, wordData.length() - 2);
                    Vector<LetterTile> path = new Vector<LetterTile>();
                    Vector<String> pathIndices = SaveManager.splitString(results, ' ');
                    for (int i = 0; i < pathIndices.size(); i++) {
                        int offset = Integer.parseInt(pathIndices.get(i));
                        // An index with no tile yields null, and that null is still added to the
                        // path.
                        LetterTile tile = GameBoard2.tiles.get(offset);
                        path.add(tile);
                    }

                    WordTrail w = new WordTrail(path);
                    for (WordHint hint : GameBoard2.wordEntries) {
                        if (hint.word.equals(wordKey)) {
                            // Show the word being solved
                            hint.hintIndex = GameBoard2.countSolved();
                        }
                    }
                    // Add the associated word trail to completed word list

                    addCompletedWord(w, finderKey);

                    // All words found
                    if(completedWords.size() == wordList.size()) {
                        allWordsFound = true;
                    }
                }
            }
        }
    };

    // Monitors changes.
    public static final w wordWriteFilter = new w() {
        @Override
        public void a(c.b.d.r.c_2 error, boolean b, c.b.d.r.b_2 dsp)
        {
            if(dsp != null) {
                String word = dsp.b();
                if (b && word != null) {
                    if (dsp.c() != null) {
                        boolean wordSet = c.b.d.r.c0.e1.o.a_2.b(dsp.a.c_4.getValue(), Boolean.class);
                        if (wordSet) {
                            WordTrail trail = wordMap.get(word);
                            // Write the found tiles to the database
                            String tileData = "";
                            for (int i = 0; i < trail.tiles.size(); i++) {
                                tileData = tileData + WordBoard.toIndex(trail.tiles.get(i).row, trail.tiles.get(i).column) + " ";
                            }
                            String wordData = tileData + localKey;
                            gameRef.f(currentRoomId).f("Words").f(trail.word).l(wordData);
                            // Remove the word you found from the map
                            wordMap.remove(word);
                        }
                    }
                }
            }
        }

        @Override
        public x b(c.b.d.r.m dess) {
            Object value = dess.a().getValue();
            Boolean wordSet = c.b.d.r.c0.e1.o.a_2.b(value, Boolean.class);
            if(wordSet == null) {
                return new x(true, dess.a(), null);
            }
            else {
                if (!wordSet) {
                    dess.b(true);
                }
                else {
                    dess.b(null);
                }
                return new x(true, dess.a(), null);
            }
        }
    };

    /**
     * Creating an instance reinitialises the static wordList, wordMap and gridLetters. wordMap
     * must exist before resetWordState or wordWriteFilter use it. gridLetters holds "ABCD" until
     * mapDataListener replaces it.
     */
    public GameController()
    {
        wordList = new Vector<>();
        wordMap = new HashMap<>();
        gridLetters = "ABCD";
    }

    /**
     * On a non-null Rematch value it detaches the word listeners while currentRoomId still names
     * the old room, then clears flags and word state. It then switches currentRoomId to the new
     * room and listens on its MapData. Detaching after the switch would target the new room's
     * paths and leave the old listeners attached.
     */
    public static final y rematchNameListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp) {
            String name = (String)dsp.c();
            if(name != null) {
                // Switch to the rematch room and wait for its map data
                detachWordListeners();
                clearFlags();
                resetWordState();
                currentRoomId = name;
                gameRef.f(currentRoomId).f("MapData").c(mapDataListener);
            }
        }

    };
	/**
	 * Built from currentRoomId and the current wordList, so detachWordListeners removes the same
	 * listeners only if called with the same two values.
	 */
	public static void attachWordListeners()
    {
		for(String key: wordList)
            gameRef.f(currentRoomId).f("Words").f(key).c(wordListener);
        gameRef.f(currentRoomId).f("Status").c(statusListener);
        gameRef.f(currentRoomId).f("Rematch").c(rematchNameListener);
    }

    public static void detachWordListeners()
    {
        for(String key: wordList)
            gameRef.f(currentRoomId).f("Words").f(key).e(wordListener);
        gameRef.f(currentRoomId).f("Status").e(statusListener);
        gameRef.f(currentRoomId).f("Rematch").e(rematchNameListener);
    }

    /**
     * Every path uses currentRoomId, so it must be set before this runs.
     */
    public static void detachRoomListeners()
    {
        joinerNameRef.f(currentRoomId).e(rematchListener);
        mapsRef.f(currentRoomId).e(roomStatusListener);
        playersRef.f(currentRoomId).h().a();
        mapsRef.f(currentRoomId).h().a();
        matchRef.f(currentRoomId).h().a();
        joinerNameRef.f(currentRoomId).h().a();
    }

    /**
     * Only missing room data counts: it then calls MenuScreens.onDialogAction, and any present
     * value is ignored.
     */
    public static final y roomStatusListener = new y() {
        @Override
        public void a(c.b.d.r.c_2 error) { }

        @Override
        public void b(c.b.d.r.b_2 dsp)
        {
            // Room data is gone
            if(dsp.c() == null)
            {
                MenuScreens.onDialogAction();
            }
        }
    };
}
