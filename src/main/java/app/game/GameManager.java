/*
 * Builds the app's screens and dialog objects once, then runs one frame of menu and input logic
 * each time update() is called. Each pointer's queued touch events become a pressed, touching or
 * released state. The first pointer goes to the connecting screen, the open dialog or the current
 * screen's buttons, in that order of priority. The handled event is then consumed, and the timers,
 * the dialog opening animation and the active screen advance. Button handlers share a common
 * pattern: press records the actor under the finger, touching highlights it while the finger stays
 * on it, and release fires its action only if the finger is still inside.
 */
package app.game;

import android.app.Activity;

import c.b.b.b.i.i.gj;
import c.b.b.b.i.i.qh;
import c.b.b.b.i.i.ug;
import c.b.b.b.i.i.vi;
import c.b.d.o.e0.e0;
import c.b.d.o.e0.j0;
import c.b.d.o.u0;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import app.gameservices.AdManager;
import app.gameservices.AuthCompleteListener;
import app.gameservices.GoogleSignInHelper;
import app.gameservices.OpenDeveloperRunnable;
import app.gameservices.OpenStoreRunnable;
import app.gameservices.OpenUrlRunnable;
import app.rating.render.GameRenderer;
import app.rating.render.GameView;
import app.rating.render.TouchInput;
import game.render.text.ScreenTextBlock;
import game.render.type.ButtonType;
import game.render.type.PlayerState;
import game.render.type.ScreenType;

import snake.ui.AnimatedActor;
import snake.ui.ConnectingScreen;
import snake.ui.Board;
import snake.ui.TitledShape;
import snake.ui.MenuItem;
import app.game.ui.Strings;
import snake.ui.ToggleButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import fennenia.wordsearch.MainActivity;

public class GameManager {
    /**
     * Read on every frame to choose which screen handles input and which screen gets updated.
     * Button handlers switch screens by assigning it directly.
     */
    public static ScreenType currentScreen;
    /**
     * The chained assignment sets both fields to Menu when the class initialises, before any
     * constructor runs.
     */
    public static ScreenType startScreen = currentScreen = ScreenType.Menu;
    /**
     * Holds the same list object as GameView.pointers once the constructor has run. update() reads
     * element 0 unconditionally, so the list must hold at least one pointer.
     */
    public static Vector<TouchInput> pointers;

    public static boolean started = false;
    /**
     * Starts at 100, is reset to 100 by each construction, and is then replaced by the number
     * stored in the progress file if that file can be read and parsed. addProgress() is the only
     * other writer here.
     */
    public static int progress = 100;
    /**
     * A small layout offset taken from the screen's aspect ratio and clamped to the range -0.05 to
     * 0.05. It shifts where the room list starts and narrows the band in which list touches count.
     */
    public static float listScale;

    public MenuScreens menu;
    public MenuScreen mainMenu;
    public StatsScreen stats;
    public SpinnerView sidebar;
    public MultiplayerMenu rooms;
    public NewGameMenu preGame;
    public GameBoard game;
    public GameBoard2 multiplayer;
    public ConnectingScreen connecting;

    /**
     * secondTimer accumulates frameLength; at 60 it resets to 0 and minuteCount goes up by one.
     * Any amount past 60 in that frame is dropped rather than carried over.
     */
    public double secondTimer = 0;
    public int minuteCount = 0;

    public GameManager() {
        // Stays true for the whole construction and is cleared only at the last statement, so
        // SaveManager.saveInProgress reads true while the file is read and the screens are built.
        SaveManager.saveInProgress = true;

        secondTimer = 0;
        minuteCount = 0;

        // Resetting first means that a missing file, an empty file or unparsable text all leave
        // progress at 100.
        progress = 100;

        // The file is named progress and sits in the app's private files directory. Only its first
        // line is read.
        String fPath = GameView.appContext.getFilesDir() + "/" + "progress";
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(new File(fPath))));
            String text = in.readLine();
            // readLine() returns null for an empty file, which skips parsing and keeps the
            // default.
            if (text != null) {
                try {
                    // A first line of "250" gives progress 250. A line of "abc" throws
                    // NumberFormatException, which is printed, and progress stays 100.
                    progress = Integer.parseInt(text);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        listScale = 0;
        // Worked values: an aspect ratio of 0.5625 gives 0.0375, which is kept. A ratio of 0.75
        // gives -0.15, clamped to -0.05. A ratio of 0.45 gives 0.15, clamped to 0.05.
        listScale = 0.6f - GameRenderer.aspectRatio;
        if (listScale < -0.05f)
            listScale = -0.05f;
        else if (listScale > 0.05f)
            listScale = 0.05f;

        // These instances are discarded, so only what their constructors do matters. They are
        // created before any screen is built.
        new Strings();
        new Settings();

        // Also constructed only for the side effects of the constructor, ahead of the screens that
        // follow.
        new GameController();
        new WordBoard();
        sidebar = new SpinnerView();

        stats = new StatsScreen();
        rooms = new MultiplayerMenu();
        // Construction order follows the arguments. game must exist before preGame, which receives
        // it and later starts levels on it. preGame, stats and rooms must exist before mainMenu.
        // All seven screens must exist before MenuScreens is built.
        game = new GameBoard();
        multiplayer = new GameBoard2();
        preGame = new NewGameMenu(game);
        mainMenu = new MenuScreen(preGame, stats, rooms);
        connecting = new ConnectingScreen();

        // MenuScreens receives every screen object, and update() later reads its pressedButton,
        // game, modeIndex and other fields while a dialog is open.
        menu = new MenuScreens(mainMenu, game, multiplayer, preGame, stats, rooms, connecting);

        // Resetting here means a later construction also starts on the menu, whatever screen was
        // current before.
        startScreen = currentScreen = ScreenType.Menu;

        // Assigns the reference, so pointers and GameView.pointers are the same list and share
        // later changes.
        pointers = GameView.pointers;

        SaveManager.saveInProgress = false;
    }

    /**
     * Runs one frame. frameLength is added to the minute timer, the connection failure timer and
     * the dialog opening scale, and it is passed to the active screen's update.
     */
    public void update(double frameLength) {
        secondTimer += frameLength;
        if (secondTimer >= 60) {
            secondTimer = 0;
            minuteCount++;
        }

        TouchInput.TouchState pressed = TouchInput.TouchState.pressed;
        TouchInput.TouchState touching = TouchInput.TouchState.touching;
        TouchInput.TouchState released = TouchInput.TouchState.released;
        // Only the oldest queued event is looked at. A down event makes the pointer pressed and an
        // up event makes it released, and the event's coordinates are copied onto the pointer.
        // Pointers with an empty queue keep the state left from the previous frame.
        for (TouchInput pointer : GameView.pointers) {
            if (pointer.events.size() > 0) {
                pointer.state = pointer.events.getFirst().down ? pressed : released;
                pointer.x = pointer.events.getFirst().x;
                pointer.y = pointer.events.getFirst().y;
            }
            // The queue length is stored in pointerId as a marker for the end of the frame, where
            // the event is removed only if the length has not changed. It is written even when the
            // queue is empty, which stores 0.
            pointer.pointerId = pointer.events.size();
        }

        // Only the room-list rebuild uses this captured value. The checks at the end of update()
        // read currentScreen again, so a screen switched by a tap in this frame is updated in the
        // same frame.
        ScreenType s = currentScreen;

        if (s == ScreenType.Rooms) {
            // rebuild the room list, rooms in the player's language first
            GameListScreen list = rooms.rooms;
            // The shared vector is copied while its monitor is held, so list.items becomes a fresh
            // snapshot. The layout loops below then iterate that copy instead of
            // GameController.roomList.
            synchronized (GameController.roomList) {
                list.items = new Vector<>(GameController.roomList);
            }
            // With listScale 0.05, the first entry lands at 0.8 - 0.025 - 0.125 = 0.65. Two
            // entries in the current language and one other would be placed at 0.65, 0.40 and
            // 0.15.
            float entryY = 0.8f - listScale / 2 - 0.125f;
            for (MenuItem entry : list.items) {
                if (entry.value.equals(Settings.language)) {
                    entry.moveTo(entryY);
                    entryY -= 0.25f;
                }
            }
            // The same test, negated, so every entry is placed exactly once and entries in other
            // languages follow those in the current language.
            for (MenuItem entry : list.items) {
                if (!entry.value.equals(Settings.language)) {
                    entry.moveTo(entryY);
                    entryY -= 0.25f;
                }
            }
        }

        // Only the first pointer drives the UI. Other pointers still have their states updated and
        // their events consumed, but no handler reads them.
        TouchInput touch = pointers.get(0);
        if (ConnectingScreen.started) {
            // touches are ignored while connecting
        } else if (MenuScreens.dialogDirty) {
            Board dialog = MenuScreens.currentDialog;
            // no input while the dialog is still opening
            if (!dialog.opening) {
                TouchInput.TouchState state = touch.state;
                if (state == pressed) {
                    float x = touch.x;
                    float y = touch.y;
                    AnimatedActor touched = null;
                    // Actors are tested in this order: cells, buttons, toggles, selectors,
                    // borders. The null guard keeps the first match, so if actors overlap, the
                    // earlier group wins.
                    for (AnimatedActor button : dialog.cells)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (AnimatedActor button : dialog.buttons)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (AnimatedActor button : dialog.toggles)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (AnimatedActor button : dialog.selectors)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (AnimatedActor button : dialog.borders)
                        if (touched == null && button.contains(x, y)) touched = button;
                    // Stays null when the press misses every actor, and the touching and release
                    // branches then do nothing.
                    menu.pressedButton = touched;
                } else if (state == touching) {
                    // The highlight follows the drag position, so sliding off the actor clears it
                    // and sliding back turns it on again.
                    if (menu.pressedButton != null) {
                        if (menu.pressedButton.contains(touch.dragX, touch.dragY))
                            menu.pressedButton.setSelected();
                        else
                            menu.pressedButton.setUnselected();
                    }
                } else if (state == released && menu.pressedButton != null) {
                    // A release outside the pressed actor cancels the tap. In both cases the actor
                    // is unselected and cleared after the dialog branches.
                    if (menu.pressedButton.contains(touch.x, touch.y)) {
                        if (dialog == MenuScreens.exitDialog) {
                            // Every completed tap on this dialog first calls onDialogAction().
                            // Selector 0 saves settings and ends the process, selectors 1 to 3
                            // post a runnable that opens a page, and selector 4 signs out or
                            // starts sign-in.
                            MenuScreens.onDialogAction();
                            if (menu.pressedButton == MenuScreens.currentDialog.getSelector(0)) {
                                // Settings are saved before killProcess, because nothing runs
                                // after the process ends.
                                Settings.save();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(1)) {
                                // runOnUiThread queues the runnable for the activity's UI thread.
                                // The cast requires GameView.appContext to be an Activity.
                                Activity activity = (Activity) GameView.appContext;
                                activity.runOnUiThread(new OpenDeveloperRunnable("Sample Developer", activity));
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(2)) {
                                Activity activity = (Activity) GameView.appContext;
                                activity.runOnUiThread(new OpenUrlRunnable("https://wordsearch.example/privacy",
                                        activity));
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(3)) {
                                Activity activity = (Activity) GameView.appContext;
                                activity.runOnUiThread(new OpenStoreRunnable("com.example.wordsearch", activity));
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(4)) {
                                // When signed in, the sign-in client built from
                                // GoogleSignInOptions.r is signed out and the stats are reset
                                // through MainActivity. Otherwise sign-in starts with a null
                                // argument.
                                if (GoogleSignInHelper.isSignedIn()) {
                                    b.d.a.a_2.h((Activity) GameView.appContext, GoogleSignInOptions.r).g();
                                    ((MainActivity) GameView.appContext).signInManager.resetStats();
                                } else {
                                    GoogleSignInHelper.startSignIn(null);
                                }
                            }
                        } else if (dialog == MenuScreens.settingsDialog) {
                            // Cell 0 closes the dialog, buttons 0 and 1 step the theme backward
                            // and forward, and toggle 0 flips sound.
                            if (menu.pressedButton == dialog.getCell(0)) {
                                MenuScreens.onDialogAction();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(0)) {
                                Settings.cycleTheme(false);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(1)) {
                                Settings.cycleTheme(true);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getToggle(0)) {
                                // Both settings dialogs have a sound toggle, and each toggle's on
                                // flag is set from Settings.soundEnabled, so the two always show
                                // the same state.
                                Settings.soundEnabled = !Settings.soundEnabled;
                                ((ToggleButton) MenuScreens.settingsDialog.getToggle(0)).on = Settings.soundEnabled;
                                ((ToggleButton) MenuScreens.mpSettingsDialog.getToggle(0)).on = Settings.soundEnabled;
                                MenuScreens.mpSettingsDialog.getToggle(0).setUnselected();
                            }
                        } else if (dialog == MenuScreens.mpSettingsDialog) {
                            // Handles the same controls as the settings dialog above. Buttons 2 to
                            // 5 add steps for the ball colour and the cursor colour, backward then
                            // forward.
                            if (menu.pressedButton == dialog.getCell(0)) {
                                MenuScreens.onDialogAction();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(0)) {
                                Settings.cycleTheme(false);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(1)) {
                                Settings.cycleTheme(true);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getToggle(0)) {
                                // Mirrors the branch above: both toggles are set from
                                // Settings.soundEnabled, and the toggle on the other dialog is
                                // unselected.
                                Settings.soundEnabled = !Settings.soundEnabled;
                                ((ToggleButton) MenuScreens.settingsDialog.getToggle(0)).on = Settings.soundEnabled;
                                MenuScreens.settingsDialog.getToggle(0).setUnselected();
                                ((ToggleButton) MenuScreens.mpSettingsDialog.getToggle(0)).on = Settings.soundEnabled;
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(2)) {
                                Settings.cycleBallColor(false);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(3)) {
                                Settings.cycleBallColor(true);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(4)) {
                                Settings.cycleCursorColor(false);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(5)) {
                                Settings.cycleCursorColor(true);
                            }
                        } else if (dialog == MenuScreens.waitingDialog) {
                            // Any completed tap on the waiting dialog simply closes it.
                            MenuScreens.onDialogAction();
                        } else if (dialog == MenuScreens.leaveDialog) {
                            // The dialog closes on any completed tap. Only selector 0 also leaves
                            // the game, returns to the menu and shows an interstitial ad.
                            MenuScreens.onDialogAction();
                            if (menu.pressedButton == MenuScreens.currentDialog.getSelector(0)) {
                                GameController.leaveGame();
                                currentScreen = ScreenType.Menu;
                                AdManager.showInterstitial();
                            }
                        } else if (dialog == MenuScreens.createDialog) {
                            // Cell 0 closes the dialog. Selector 0 starts a level on menu.game and
                            // creates a room from the mode, size and category chosen in the
                            // dialog. Buttons 0 to 5 step those three choices.
                            if (menu.pressedButton == dialog.getCell(0)) {
                                MenuScreens.onDialogAction();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(0)) {
                                // Unlike the PreGame start button, this call passes true then
                                // false and uses menu.categoryIndex in the position where PreGame
                                // passes its skinIndex.
                                menu.game.startLevel(true, false, menu.modeIndex, menu.categoryIndex, menu.boardSize);
                                String language = Settings.language;
                                int mode = menu.modeIndex;
                                int size = menu.boardSize;
                                int theme = menu.categoryIndex;
                                GameController.roomMode = mode;
                                GameController.roomSize = size;
                                GameController.roomTheme = theme;
                                // The room creator takes key "1" and the joiner takes "2" (set
                                // when joining from the room list), so each side writes under its
                                // own key.
                                GameController.localKey = "1";
                                GameController.opponentKey = "2";
                                GameController.clearFlags();
                                // The room record is keyed by name, mode, size, theme and lang.
                                // The name is GameController.playerId and the other values are
                                // stored as strings.
                                HashMap<String, String> room = new HashMap<>();
                                room.put("name", GameController.playerId);
                                room.put("mode", String.valueOf(GameController.roomMode));
                                room.put("size", String.valueOf(size));
                                room.put("theme", String.valueOf(theme));
                                room.put("lang", language);
                                c.b.d.r.g newRoom = GameController.playersRef.i();
                                newRoom.l(Boolean.FALSE);
                                // currentRoomId is assigned even when the key is null. Every
                                // reference below is addressed by this key.
                                String key = newRoom.g();
                                GameController.currentRoomId = key;
                                // Nothing is published without a key, but the dialog is closed
                                // either way.
                                if (key != null) {
                                    GameController.gameKey = key;
                                    // The room map, the match flag and the two listeners are all
                                    // attached at the same key, and only after gameKey has been
                                    // set.
                                    GameController.mapsRef.f(key).l(room);
                                    GameController.matchRef.f(GameController.currentRoomId).l(Boolean.TRUE);
                                    GameController.joinerNameRef.f(GameController.currentRoomId).c(GameController.rematchListener);
                                    GameController.mapsRef.f(GameController.currentRoomId).c(GameController.roomStatusListener);
                                    MenuScreens.showDialog(ButtonType.Cancel);
                                    // remove the room when the connection drops
                                    GameController.playersRef.f(GameController.currentRoomId).h().b();
                                    GameController.matchRef.f(GameController.currentRoomId).h().b();
                                    GameController.mapsRef.f(GameController.currentRoomId).h().b();
                                    GameController.joinerNameRef.f(GameController.currentRoomId).h().b();
                                }
                                // Runs whether or not a key was obtained, so the create dialog is
                                // dismissed in both cases.
                                MenuScreens.onDialogAction();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(0)) {
                                // The size adjustment tests mode after cycleMode() has run, so it
                                // sees whatever value cycleMode() leaves. Stepping down onto mode
                                // 1 widens the size by 2, and onto mode 3 narrows it by 2. The
                                // PreGame handler applies the same rules, and the two must stay in
                                // step.
                                menu.modeIndex--;
                                menu.cycleMode();
                                if (menu.modeIndex == 1)
                                    menu.boardSize += 2;
                                else if (menu.modeIndex == 3)
                                    menu.boardSize -= 2;
                                menu.cycleBoardSize();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(1)) {
                                // This mirrors the down arrow: stepping up onto mode 0 widens by
                                // 2, and onto mode 2 narrows by 2, before cycleBoardSize() runs.
                                menu.modeIndex++;
                                menu.cycleMode();
                                if (menu.modeIndex == 0)
                                    menu.boardSize += 2;
                                else if (menu.modeIndex == 2)
                                    menu.boardSize -= 2;
                                menu.cycleBoardSize();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(2)) {
                                // The size arrows move the board size by 2 per tap, and
                                // cycleBoardSize() deals with whatever value results.
                                menu.boardSize -= 2;
                                menu.cycleBoardSize();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(3)) {
                                menu.boardSize += 2;
                                menu.cycleBoardSize();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(4)) {
                                // The category arrows step the index by 1, and cycleCategory()
                                // deals with the result, including stepping past either end.
                                menu.categoryIndex--;
                                menu.cycleCategory();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getButton(5)) {
                                menu.categoryIndex++;
                                menu.cycleCategory();
                            }
                        } else if (dialog == MenuScreens.languageDialog) {
                            // Cell 0 closes the dialog. The border scan still runs after that, but
                            // it only acts when the pressed actor is one of the borders.
                            if (menu.pressedButton == dialog.cells.get(0)) {
                                MenuScreens.onDialogAction();
                            }
                            for (int i = 0; i < MenuScreens.languageDialog.borders.size(); i++) {
                                if (menu.pressedButton == MenuScreens.languageDialog.borders.get(i)) {
                                    // Each border is cast to TitledShape, so every entry in
                                    // languageDialog.borders must be one. Its caption is the
                                    // language value stored in Settings.language.
                                    String language = ((TitledShape) menu.pressedButton).caption;
                                    // Picking the language already in use does nothing.
                                    // Settings.language is set first, so loadLanguage() and
                                    // layoutMenus() both see the new value.
                                    if (!language.equals(Settings.language)) {
                                        Settings.language = language;
                                        menu.loadLanguage();
                                        menu.layoutMenus();
                                        MainActivity.setTitleText(Strings.appName);
                                        // Stops the scan once the language has changed. A tap on
                                        // the current language finds its border but changes
                                        // nothing.
                                        break;
                                    }
                                }
                            }
                        } else if (dialog == MenuScreens.rematchDialog) {
                            // Selector 0 requests a rematch and clears dialogDirty directly
                            // instead of calling onDialogAction(). Selector 1 closes the dialog.
                            if (menu.pressedButton == dialog.getSelector(0)) {
                                // Only player "1" builds the new board; both sides then write "2"
                                // under Status/<localKey> and mark the request locally.
                                if (GameController.localKey.equals("1")) {
                                    WordBoard.generate(true, true, GameController.roomTheme, GameController.roomSize);
                                }
                                GameController.opponentState = PlayerState.AskedRematch;
                                GameController.gameRef.f(GameController.currentRoomId).f("Status").f(GameController.localKey).l("2");
                                MenuScreens.dialogDirty = false;
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(1)) {
                                MenuScreens.onDialogAction();
                            }
                        } else if (dialog == MenuScreens.disconnectDialog) {
                            // Any completed tap on the disconnect dialog simply closes it.
                            MenuScreens.onDialogAction();
                        } else if (dialog == MenuScreens.multiplayerDialog) {
                            // Cell 0 closes the dialog. Selector 0 closes it and starts sign-in
                            // with menu.controls. Selector 1 closes it and continues as a guest.
                            if (menu.pressedButton == dialog.getCell(0)) {
                                MenuScreens.onDialogAction();
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(0)) {
                                MenuScreens.onDialogAction();
                                GoogleSignInHelper.startSignIn(menu.controls);
                            } else if (menu.pressedButton == MenuScreens.currentDialog.getSelector(1)) {
                                MenuScreens.onDialogAction();
                                // A name is generated only when none is set, so an existing
                                // signed-in or earlier guest name is kept.
                                if (GameController.playerId == null) {
                                    // random guest name: "Player" and six to ten digits
                                    Random random = new Random();
                                    // The first digit comes from nextInt(9) + 1, so it is 1 to 9
                                    // and never 0. Then 5 to 9 further digits follow. For example,
                                    // a first digit of 7 and six more digits could give
                                    // Player7042318.
                                    String name = "Player" + String.valueOf(random.nextInt(9) + 1);
                                    int digits = random.nextInt(5) + 5;
                                    for (int i = 0; i < digits; i++) {
                                        name = name + String.valueOf(random.nextInt(10));
                                    }
                                    GameController.playerId = name;
                                }
                                // With auth.f null, the player waits on sign-in through
                                // isLoaded and the task's completion goes to an
                                // AuthCompleteListener. Otherwise isReady is set and
                                // connect() proceeds at once.
                                if (GoogleSignInHelper.firebaseAuth.f == null) {
                                    GameController.isLoaded = true;
                                    menu.controls.open();
                                    // anonymous Firebase sign-in
                                    Activity activity = (Activity) GameView.appContext;
                                    FirebaseAuth auth = GoogleSignInHelper.firebaseAuth;
                                    c.b.d.o.p user = auth.f;
                                    c.b.b.b.l.i task;
                                    if (user != null && user.U0()) {
                                        j0 anonymousUser = (j0) auth.f;
                                        anonymousUser.l = false;
                                        task = vi.x(new e0(anonymousUser));
                                    } else {
                                        // This request is built from auth's own fields (api e, app
                                        // a and tenant i), with a u0 callback bound to auth. The
                                        // task returned by api.b receives the completion listener
                                        // below.
                                        ug api = auth.e;
                                        c.b.d.d_2 app = auth.a;
                                        u0 callback = new u0(auth);
                                        String tenant = auth.i;
                                        gj request = new qh(tenant);
                                        request.d(app);
                                        request.f(callback);
                                        task = api.b(request);
                                    }
                                    task.b(activity, new AuthCompleteListener());
                                } else {
                                    // In this branch isLoaded is cleared and isReady is set, so
                                    // the player continues without waiting on a sign-in task.
                                    GameController.isLoaded = false;
                                    GameController.isReady = true;
                                    menu.controls.open();
                                }
                            }
                        }
                        // Vibration and the click sound play for every completed tap inside a
                        // dialog actor, including actors that no branch above handles.
                        MainActivity.vibrate(50);
                        MainActivity.playClickSound();
                    }
                    menu.pressedButton.setUnselected();
                    menu.pressedButton = null;
                }
            }
        } else {
            // With no dialog open, the settings spinner is checked first on every screen, and then
            // the current screen's handler receives the same touch.
            TouchInput.TouchState state = touch.state;

            // settings button shown over every screen
            if (state == pressed) {
                sidebar.pressedButton = null;
                // The spinner is hit-tested with containsScaled and a factor of 1.2, here and in
                // the touching and release branches.
                if (sidebar.spinner.containsScaled(touch.x, touch.y, 1.2f))
                    sidebar.pressedButton = sidebar.spinner;
            } else if (state == touching) {
                if (sidebar.pressedButton != null) {
                    if (sidebar.pressedButton.containsScaled(touch.dragX, touch.dragY, 1.2f))
                        sidebar.pressedButton.setSelected();
                    else
                        sidebar.pressedButton.setUnselected();
                }
            } else if (state == released) {
                if (sidebar.pressedButton != null) {
                    if (sidebar.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                        // The only actor this handler ever stores is the spinner, so a completed
                        // tap here always opens the settings dialog.
                        if (sidebar.pressedButton == sidebar.spinner)
                            MenuScreens.showDialog(ButtonType.Settings);
                        MainActivity.vibrate(50);
                        MainActivity.playClickSound();
                    }
                    sidebar.pressedButton.setUnselected();
                    sidebar.pressedButton = null;
                }
            }

            // The menu, game and multiplayer screens receive the raw touch through onTouch. The
            // other screens are handled inline below.
            if (currentScreen == ScreenType.Menu) {
                mainMenu.onTouch(touch);
            } else if (currentScreen == ScreenType.Game) {
                game.onTouch(touch);
            } else if (currentScreen == ScreenType.Multiplayer) {
                multiplayer.onTouch(touch);
            } else if (currentScreen == ScreenType.PreGame) {
                // The buttons are tested in the order listed, and the first hit is stored. All
                // three touch phases use containsScaled with a factor of 1.2.
                if (state == pressed) {
                    preGame.pressedButton = null;
                    if (preGame.backButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.backButton;
                    else if (preGame.startButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.startButton;
                    else if (preGame.modePrevButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.modePrevButton;
                    else if (preGame.modeNextButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.modeNextButton;
                    else if (preGame.sizePrevButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.sizePrevButton;
                    else if (preGame.sizeNextButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.sizeNextButton;
                    else if (preGame.skinPrevButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.skinPrevButton;
                    else if (preGame.skinNextButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.skinNextButton;
                } else if (state == touching) {
                    if (preGame.pressedButton != null) {
                        if (preGame.pressedButton.containsScaled(touch.dragX, touch.dragY, 1.2f))
                            preGame.pressedButton.setSelected();
                        else
                            preGame.pressedButton.setUnselected();
                    }
                } else if (state == released) {
                    if (preGame.pressedButton != null) {
                        if (preGame.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                            AnimatedActor button = preGame.pressedButton;
                            if (button == preGame.backButton) {
                                currentScreen = ScreenType.Menu;
                            } else if (button == preGame.startButton) {
                                // Starts a local level on the board passed to NewGameMenu and
                                // switches to the game screen in the same frame.
                                preGame.board.startLevel(false, true, preGame.modeIndex, preGame.skinIndex, preGame.boardSize);
                                currentScreen = ScreenType.Game;
                            } else if (button == preGame.modePrevButton) {
                                // The same mode-and-size rules as the create dialog. For example,
                                // with modeIndex 2 and boardSize 10, the down arrow gives
                                // modeIndex 1 (if updateMode() leaves it there) and boardSize 12
                                // before updateSize() runs.
                                preGame.modeIndex--;
                                preGame.updateMode();
                                if (preGame.modeIndex == 1)
                                    preGame.boardSize += 2;
                                else if (preGame.modeIndex == 3)
                                    preGame.boardSize -= 2;
                                preGame.updateSize();
                            } else if (button == preGame.modeNextButton) {
                                preGame.modeIndex++;
                                preGame.updateMode();
                                if (preGame.modeIndex == 0)
                                    preGame.boardSize += 2;
                                else if (preGame.modeIndex == 2)
                                    preGame.boardSize -= 2;
                                preGame.updateSize();
                            } else if (button == preGame.sizePrevButton) {
                                preGame.boardSize -= 2;
                                preGame.updateSize();
                            } else if (button == preGame.sizeNextButton) {
                                preGame.boardSize += 2;
                                preGame.updateSize();
                            } else if (button == preGame.skinPrevButton) {
                                // The skin arrows step the index by 1, and updateSkin() deals with
                                // the result.
                                preGame.skinIndex--;
                                preGame.updateSkin();
                            } else if (button == preGame.skinNextButton) {
                                preGame.skinIndex++;
                                preGame.updateSkin();
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        preGame.pressedButton.setUnselected();
                        preGame.pressedButton = null;
                    }
                }
            } else if (currentScreen == ScreenType.Stats) {
                // Back returns to the menu, and the arrows step the static statsMode before
                // calling cycleMode().
                if (state == pressed) {
                    stats.pressedButton = null;
                    if (stats.backButton.containsScaled(touch.x, touch.y, 1.2f))
                        stats.pressedButton = stats.backButton;
                    else if (stats.leftArrowButton.containsScaled(touch.x, touch.y, 1.2f))
                        stats.pressedButton = stats.leftArrowButton;
                    else if (stats.rightArrowButton.containsScaled(touch.x, touch.y, 1.2f))
                        stats.pressedButton = stats.rightArrowButton;
                } else if (state == touching) {
                    if (stats.pressedButton != null) {
                        if (stats.pressedButton.containsScaled(touch.dragX, touch.dragY, 1.2f))
                            stats.pressedButton.setSelected();
                        else
                            stats.pressedButton.setUnselected();
                    }
                } else if (state == released) {
                    if (stats.pressedButton != null) {
                        if (stats.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                            if (stats.pressedButton == stats.backButton) {
                                currentScreen = ScreenType.Menu;
                            } else if (stats.pressedButton == stats.leftArrowButton) {
                                // statsMode is static, so the chosen page survives leaving the stats
                                // screen.
                                StatsScreen.statsMode--;
                                stats.cycleMode();
                            } else if (stats.pressedButton == stats.rightArrowButton) {
                                StatsScreen.statsMode++;
                                stats.cycleMode();
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        stats.pressedButton.setUnselected();
                        stats.pressedButton = null;
                    }
                }
            } else if (currentScreen == ScreenType.Rooms) {
                // scrolling room list
                GameListScreen list = rooms.rooms;
                if (state == pressed) {
                    list.selectedItem = null;
                    float y = touch.y;
                    float half = listScale / 2;
                    // Touches count only inside a vertical band trimmed by half of listScale. With
                    // listScale 0.05, the band runs from -0.775 to 0.775. A press outside it
                    // leaves dragging and lastTouchY unchanged.
                    if (y > half - 0.8f && y < 0.8f - half) {
                        list.dragging = false;
                        list.lastTouchY = y;
                        for (MenuItem entry : list.items) {
                            // Adding scrollY converts the screen y into list coordinates, so the
                            // scrolled-away part of the list lines up with the entry segments.
                            if (entry.segment.contains(touch.x, touch.y + list.scrollY)) {
                                list.selectedItem = entry;
                                break;
                            }
                        }
                    }
                } else if (state == touching) {
                    MenuItem selected = list.selectedItem;
                    if (selected != null) {
                        // moving off the entry turns the touch into a drag
                        if (!selected.isHit(touch.dragY + list.scrollY)) {
                            list.selectedItem = null;
                            list.dragging = true;
                            list.lastTouchY = touch.dragY;
                        }
                    } else if (list.dragging) {
                        // The list follows the finger: moving from lastTouchY 0.3 to dragY 0.2 adds 0.1
                        // to scroll. No limit is applied here.
                        list.scrollY = list.lastTouchY - touch.dragY + list.scrollY;
                        list.lastTouchY = touch.dragY;
                    }
                } else if (state == released) {
                    MenuItem selected = list.selectedItem;
                    // The join counts only if the finger is released still over the entry it
                    // pressed. A press that turned into a drag has selectedItem null here.
                    if (selected != null && selected.isHit(touch.dragY + list.scrollY)) {
                        MainActivity.vibrate(50);
                        MainActivity.playClickSound();
                        // join another player's room
                        if (!list.selectedItem.subtitle.equals(GameController.playerId)) {
                            MenuItem entry = list.selectedItem;
                            // The entry's modeIndex, cols and rows fill roomMode, roomSize and
                            // roomTheme. Its title serves as both the room id and the game key,
                            // and its subtitle is the opponent's name.
                            GameController.roomMode = entry.modeIndex;
                            GameController.roomSize = entry.cols;
                            GameController.roomTheme = entry.rows;
                            GameController.currentRoomId = entry.title;
                            GameController.gameKey = entry.title;
                            GameController.opponentName = entry.subtitle;
                            // The joiner takes key "2" and expects the creator on "1", the reverse
                            // of the create dialog.
                            GameController.localKey = "2";
                            GameController.opponentKey = "1";
                            GameController.clearFlags();
                            // Once ConnectingScreen.started is set, update() ignores touches and
                            // runs the ten-unit failure timer below.
                            ConnectingScreen.start(true);
                            GameController.playersRef.f(entry.title).k(GameController.statusWriteFilter);
                        }
                    }
                    list.selectedItem = null;
                    list.dragging = false;
                }

                // The back and create buttons are checked on the same touch after the list, so one
                // press can both select a list entry and arm a button.
                if (state == pressed) {
                    rooms.pressedButton = null;
                    // Any press on the rooms screen resets MultiplayerMenu.idleTime, whether or
                    // not it hits a button.
                    MultiplayerMenu.idleTime = 0;
                    if (rooms.backButton.containsScaled(touch.x, touch.y, 1.2f))
                        rooms.pressedButton = rooms.backButton;
                    else if (GameController.playerId != null && MultiplayerMenu.countdown <= 0
                            && rooms.createButton.contains(touch.x, touch.y))
                        rooms.pressedButton = rooms.createButton;
                } else if (state == touching) {
                    if (rooms.pressedButton != null) {
                        if (rooms.pressedButton.containsScaled(touch.dragX, touch.dragY, 1.2f))
                            rooms.pressedButton.setSelected();
                        else
                            rooms.pressedButton.setUnselected();
                    }
                } else if (state == released) {
                    if (rooms.pressedButton != null) {
                        if (rooms.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                            if (rooms.pressedButton == rooms.backButton) {
                                // Leaving the rooms screen resets GameController state before
                                // returning to the menu.
                                GameController.resetState();
                                currentScreen = ScreenType.Menu;
                            } else if (rooms.pressedButton == rooms.createButton) {
                                MenuScreens.showDialog(ButtonType.Create);
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        rooms.pressedButton.setUnselected();
                        rooms.pressedButton = null;
                    }
                }
            }
        }

        // An event is removed only when the queue length still equals the count stored in
        // pointerId. If the length changed during the frame, the same first event is read again
        // next frame. Example: a queue holding one down event gives pressed this frame, then
        // touching with an empty queue, and the state stays touching until an up event arrives.
        for (TouchInput pointer : GameView.pointers) {
            if (pointer.events.size() > 0 && pointer.pointerId == pointer.events.size()) {
                pointer.state = pointer.events.getFirst().down ? touching : TouchInput.TouchState.neutral;
                pointer.events.removeFirst();
            }
        }

        if (ConnectingScreen.started) {
            // At 0.016 per frame, elapsed first exceeds 10 after about 626 frames, when failed is
            // set.
            ConnectingScreen.elapsed += frameLength;
            // failed is latched once elapsed passes 10, and elapsed keeps growing while
            // connecting.
            if (!ConnectingScreen.failed && ConnectingScreen.elapsed > 10)
                ConnectingScreen.failed = true;
        }

        if (MenuScreens.dialogDirty) {
            Board dialog = MenuScreens.currentDialog;
            if (dialog.opening) {
                // scale advances by 5 per unit of frameLength; at 0.016 per frame it passes
                // 1 after 13 frames (13 × 0.08 = 1.04), and only then is dialog input accepted.
                dialog.scale = (float) (5 * frameLength + dialog.scale);
                // Clamps the overshoot so the dialog finishes at exactly full scale.
                if (dialog.scale > 1) {
                    dialog.scale = 1;
                    dialog.opening = false;
                }
            }
            // The sign-in label is recomputed every frame while the options dialog is up, so it
            // follows sign-in changes. Index 4 is the same button handled as getSelector(4) above.
            if (MenuScreens.currentDialog == MenuScreens.exitDialog) {
                String label = GoogleSignInHelper.isSignedIn() ? Strings.signOut : Strings.signIn;
                ScreenTextBlock text = MenuScreens.exitDialog.selectors.get(4).caption;
                text.text = label;
                // The caption is rebuilt after its text is set, so the new label is the one drawn.
                text.rebuild();
            }
        }

        // The menu, PreGame and Stats screens have no per-frame update here. Only the game,
        // multiplayer and rooms screens advance with frameLength.
        if (currentScreen == ScreenType.Game) {
            game.update(frameLength);
        } else if (currentScreen == ScreenType.Multiplayer) {
            multiplayer.update(frameLength);
            // GameController.beginRound runs on both the Multiplayer and Rooms screens, always with
            // the multiplayer board.
            GameController.beginRound(multiplayer, frameLength);
        } else if (currentScreen == ScreenType.Rooms) {
            rooms.update(frameLength);
            GameController.beginRound(multiplayer, frameLength);
        }
        // The spinner turns every frame, whatever the screen, dialog or connection state.
        sidebar.rotate(frameLength);
    }

    /**
     * Adds without any bound, so a negative amount lowers progress. It only changes the static
     * field and does not write the progress file.
     */
    public static void addProgress(int amount) { progress += amount; }

}
