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
import app.core.engine.types.DialogType;
import game.render.type.PlayerState;
import game.render.type.ScreenType;

import snake.ui.AnimatedActor;
import snake.ui.ConnectingScreen;
import app.core.game.ui.DialogWindow;
import app.core.game.ui.LanguageButton;
import app.core.game.ui.MenuButton;
import app.core.game.ui.RoomEntry;
import app.core.game.ui.Strings;
import snake.ui.ToggleButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import fennenia.wordsearch.MainActivity;

/**
 * Builds every screen and, once per frame, routes the first pointer to the connecting screen
 * (ignored), the open dialog, or the sidebar plus the current screen. It then consumes input
 * events and advances timers. Screen state, pointers and progress are static and shared by all
 * instances.
 */
public class GameManager {
    public static ScreenType currentScreen;
    public static ScreenType startScreen = currentScreen = ScreenType.Menu;
    public static Vector<TouchInput> pointers;

    public static boolean started = false;
    /**
     * This is the default when the progress file is missing or unreadable.
     */
    public static int progress = 100;
    /**
     * The constructor keeps this within -0.05 to 0.05.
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
    public ConnectingScreen tutorial;

    public double secondTimer = 0;
    public int minuteCount = 0;

    public GameManager() {
        // The flag stays raised for the whole construction and is cleared only after the last
        // step.
        SaveManager.saveInProgress = true;

        secondTimer = 0;
        minuteCount = 0;

        progress = 100;

        // Only the first line of the progress file is read. A missing file, an empty file or a
        // non-numeric line leaves progress at 100.
        String fPath = GameView.appContext.getFilesDir() + "/" + "progress";
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(new File(fPath))));
            String text = in.readLine();
            if (text != null) {
                try {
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
        // An aspectRatio of 0.58 gives 0.02, which is kept; 0.5 gives 0.1, which is clamped to
        // 0.05. The result offsets the room list bounds in update().
        listScale = 0.6f - GameRenderer.aspectRatio;
        if (listScale < -0.05f)
            listScale = -0.05f;
        else if (listScale > 0.05f)
            listScale = 0.05f;

        // These instances are discarded, so only their constructors' effects matter, and those run
        // before the screens below are built.
        new Strings();
        new Settings();

        new GameController();
        new WordBoard();
        sidebar = new SpinnerView();

        stats = new StatsScreen();
        rooms = new MultiplayerMenu();
        game = new GameBoard();
        multiplayer = new GameBoard2();
        // The order follows the constructor arguments: preGame needs game, mainMenu needs preGame,
        // stats and rooms, and menu needs all of them.
        preGame = new NewGameMenu(game);
        mainMenu = new MenuScreen(preGame, stats, rooms);
        tutorial = new ConnectingScreen();

        menu = new MenuScreens(mainMenu, game, multiplayer, preGame, stats, rooms, tutorial);

        // The screen fields are static, so each new manager resets them to Menu.
        startScreen = currentScreen = ScreenType.Menu;

        // This is the same Vector object as GameView.pointers, not a copy.
        pointers = GameView.pointers;

        SaveManager.saveInProgress = false;
    }

    public void update(double frameLength) {
        secondTimer += frameLength;
        // Overshoot is discarded and at most one minute is counted per frame: 59.99 + 0.02 resets
        // to 0, not 0.01.
        if (secondTimer >= 60) {
            secondTimer = 0;
            minuteCount++;
        }

        TouchInput.TouchState pressed = TouchInput.TouchState.pressed;
        TouchInput.TouchState touching = TouchInput.TouchState.touching;
        TouchInput.TouchState released = TouchInput.TouchState.released;
        // Each frame takes at most one queued event per pointer. The head event sets pressed or
        // released and the position, so handlers see a press or a release for exactly one frame,
        // even when both arrive together.
        for (TouchInput pointer : GameView.pointers) {
            if (pointer.events.size() > 0) {
                pointer.state = pointer.events.getFirst().down ? pressed : released;
                pointer.x = pointer.events.getFirst().x;
                pointer.y = pointer.events.getFirst().y;
            }
            // pointerId is overwritten here with the queue length at the start of the frame. The
            // loop at the end of update() compares against it, so at this point it holds a count,
            // not an id.
            pointer.pointerId = pointer.events.size();
        }

        ScreenType s = currentScreen;

        if (s == ScreenType.Rooms) {
            // rebuild the room list, rooms in the player's language first
            RoomList list = rooms.rooms;
            // The copy is taken while holding roomList's monitor, and the layout loops below
            // iterate only the copy.
            synchronized (GameController.roomList) {
                list.entries = new Vector<>(GameController.roomList);
            }
            // Entries are stacked 0.25 apart from the top; with listScale 0.05 they sit at 0.65,
            // 0.4, 0.15 and so on. Two passes put entries in Settings.language first, keeping the
            // source order within each group.
            float entryY = 0.8f - listScale / 2 - 0.125f;
            for (RoomEntry entry : list.entries) {
                if (entry.language.equals(Settings.language)) {
                    entry.setY(entryY);
                    entryY -= 0.25f;
                }
            }
            for (RoomEntry entry : list.entries) {
                if (!entry.language.equals(Settings.language)) {
                    entry.setY(entryY);
                    entryY -= 0.25f;
                }
            }
        }

        // Only the first pointer drives the UI, so update() needs at least one entry in pointers.
        TouchInput touch = pointers.get(0);
        // Events are still consumed at the end of the frame, so a tap made while connecting is
        // lost, not deferred.
        if (ConnectingScreen.started) {
            // touches are ignored while connecting
        } else if (MenuScreens.dialogDirty) {
            DialogWindow dialog = MenuScreens.current;
            // no input while the dialog is still opening
            if (!dialog.opening) {
                TouchInput.TouchState state = touch.state;
                if (state == pressed) {
                    float x = touch.x;
                    float y = touch.y;
                    // Lists are searched in a fixed order (back, arrow, toggle, text, list) and
                    // the first hit wins, so overlapping buttons resolve to the earlier list.
                    MenuButton touched = null;
                    for (MenuButton button : dialog.backButtons)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (MenuButton button : dialog.arrowButtons)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (MenuButton button : dialog.toggleButtons)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (MenuButton button : dialog.textButtons)
                        if (touched == null && button.contains(x, y)) touched = button;
                    for (MenuButton button : dialog.listButtons)
                        if (touched == null && button.contains(x, y)) touched = button;
                    menu.pressedButton = touched;
                } else if (state == touching) {
                    if (menu.pressedButton != null) {
                        if (menu.pressedButton.contains(touch.moveX, touch.moveY))
                            menu.pressedButton.press();
                        else
                            menu.pressedButton.release();
                    }
                } else if (state == released && menu.pressedButton != null) {
                    // An action fires only if the finger is lifted over the button it went down
                    // on. The pressed button is released and cleared at the end either way.
                    if (menu.pressedButton.contains(touch.x, touch.y)) {
                        if (dialog == MenuScreens.optionsDialog) {
                            MenuScreens.close();
                            if (menu.pressedButton == MenuScreens.current.textButton(0)) {
                                Settings.save();
                                // Settings are saved first, because nothing after killProcess on
                                // our own pid runs.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else if (menu.pressedButton == MenuScreens.current.textButton(1)) {
                                // Launches go through runOnUiThread, and appContext must be an
                                // Activity for these casts.
                                Activity activity = (Activity) GameView.appContext;
                                activity.runOnUiThread(new OpenDeveloperRunnable("Sample Developer", activity));
                            } else if (menu.pressedButton == MenuScreens.current.textButton(2)) {
                                Activity activity = (Activity) GameView.appContext;
                                activity.runOnUiThread(new OpenUrlRunnable("https://wordsearch.example/privacy",
                                        activity));
                            } else if (menu.pressedButton == MenuScreens.current.textButton(3)) {
                                Activity activity = (Activity) GameView.appContext;
                                activity.runOnUiThread(new OpenStoreRunnable("com.example.wordsearch", activity));
                            } else if (menu.pressedButton == MenuScreens.current.textButton(4)) {
                                // Signing out clears the stored user id and player name; signing
                                // in passes no follow-up screen.
                                if (GoogleSignInHelper.isSignedIn()) {
                                    b.d.a.a_2.h((Activity) GameView.appContext, GoogleSignInOptions.r).g();
                                    GameController.userId = null;
                                    GameController.playerName = null;
                                } else {
                                    GoogleSignInHelper.signIn(null);
                                }
                            }
                        } else if (dialog == MenuScreens.gameSettingsDialog) {
                            if (menu.pressedButton == dialog.backButton(0)) {
                                MenuScreens.close();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(0)) {
                                Settings.cycleFirstOption(false);
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(1)) {
                                Settings.cycleFirstOption(true);
                            } else if (menu.pressedButton == MenuScreens.current.toggleButton(0)) {
                                // Both settings dialogs carry a sound toggle. Both checked flags
                                // are set from Settings.soundEnabled so they never disagree, and
                                // the other dialog's toggle is released so it is not left drawn
                                // pressed.
                                Settings.soundEnabled = !Settings.soundEnabled;
                                ((ToggleButton) MenuScreens.gameSettingsDialog.toggleButton(0)).checked = Settings.soundEnabled;
                                ((ToggleButton) MenuScreens.settingsDialog.toggleButton(0)).checked = Settings.soundEnabled;
                                MenuScreens.settingsDialog.toggleButton(0).release();
                            }
                        } else if (dialog == MenuScreens.settingsDialog) {
                            if (menu.pressedButton == dialog.backButton(0)) {
                                MenuScreens.close();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(0)) {
                                Settings.cycleFirstOption(false);
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(1)) {
                                Settings.cycleFirstOption(true);
                            } else if (menu.pressedButton == MenuScreens.current.toggleButton(0)) {
                                // This is the same toggle sync as in the game settings dialog,
                                // done from the other side.
                                Settings.soundEnabled = !Settings.soundEnabled;
                                ((ToggleButton) MenuScreens.gameSettingsDialog.toggleButton(0)).checked = Settings.soundEnabled;
                                MenuScreens.gameSettingsDialog.toggleButton(0).release();
                                ((ToggleButton) MenuScreens.settingsDialog.toggleButton(0)).checked = Settings.soundEnabled;
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(2)) {
                                Settings.cycleSecondOption(false);
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(3)) {
                                Settings.cycleSecondOption(true);
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(4)) {
                                Settings.cycleThirdOption(false);
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(5)) {
                                Settings.cycleThirdOption(true);
                            }
                        } else if (dialog == MenuScreens.infoDialog) {
                            MenuScreens.close();
                        } else if (dialog == MenuScreens.leaveDialog) {
                            // The dialog closes on any button, and only text button 0 leaves the
                            // room, returns to the menu and shows an ad.
                            MenuScreens.close();
                            if (menu.pressedButton == MenuScreens.current.textButton(0)) {
                                GameController.leaveRoom();
                                currentScreen = ScreenType.Menu;
                                AdManager.show();
                            }
                        } else if (dialog == MenuScreens.createDialog) {
                            if (menu.pressedButton == dialog.backButton(0)) {
                                MenuScreens.close();
                            } else if (menu.pressedButton == MenuScreens.current.textButton(0)) {
                                // The local board is started before the room is published, and the
                                // creator is always player "1".
                                menu.board.start(true, false, menu.mode, menu.theme, menu.size);
                                String language = Settings.language;
                                int mode = menu.mode;
                                int size = menu.size;
                                int theme = menu.theme;
                                GameController.gameMode = mode;
                                GameController.boardSize = size;
                                GameController.theme = theme;
                                GameController.myPlayer = "1";
                                GameController.opponentPlayer = "2";
                                GameController.resetMatch();
                                HashMap<String, String> room = new HashMap<>();
                                room.put("name", GameController.playerName);
                                room.put("mode", String.valueOf(GameController.gameMode));
                                room.put("size", String.valueOf(size));
                                room.put("theme", String.valueOf(theme));
                                room.put("lang", language);
                                c.b.d.r.g newRoom = GameController.roomsRef.i();
                                newRoom.l(Boolean.FALSE);
                                String key = newRoom.g();
                                GameController.roomKey = key;
                                // Nothing is published without a key, but connectionState is set
                                // to 1 and the dialog is closed either way.
                                if (key != null) {
                                    GameController.joinedRoomKey = key;
                                    GameController.roomInfoRef.f(key).l(room);
                                    GameController.roomOpenRef.f(GameController.roomKey).l(Boolean.TRUE);
                                    GameController.roomDataRef.f(GameController.roomKey).c(GameController.roomDataListener);
                                    GameController.roomInfoRef.f(GameController.roomKey).c(GameController.roomInfoListener);
                                    MenuScreens.open(DialogType.Cancel);
                                    // remove the room when the connection drops
                                    GameController.roomsRef.f(GameController.roomKey).h().b();
                                    GameController.roomOpenRef.f(GameController.roomKey).h().b();
                                    GameController.roomInfoRef.f(GameController.roomKey).h().b();
                                    GameController.roomDataRef.f(GameController.roomKey).h().b();
                                }
                                GameController.connectionState = 1;
                                MenuScreens.close();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(0)) {
                                // The size adjustment tests mode after updateMode() has run, so it
                                // sees whatever value updateMode() leaves. Stepping down onto mode
                                // 1 widens the size by 2, and onto mode 3 narrows it by 2. The
                                // PreGame handler applies the same rules, and the two must stay in
                                // step.
                                menu.mode--;
                                menu.updateMode();
                                if (menu.mode == 1)
                                    menu.size += 2;
                                else if (menu.mode == 3)
                                    menu.size -= 2;
                                menu.updateSize();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(1)) {
                                // This mirrors the down arrow: stepping up onto mode 0 widens by
                                // 2, and onto mode 2 narrows by 2, before updateSize() runs.
                                menu.mode++;
                                menu.updateMode();
                                if (menu.mode == 0)
                                    menu.size += 2;
                                else if (menu.mode == 2)
                                    menu.size -= 2;
                                menu.updateSize();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(2)) {
                                menu.size -= 2;
                                menu.updateSize();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(3)) {
                                menu.size += 2;
                                menu.updateSize();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(4)) {
                                menu.theme--;
                                menu.updateTheme();
                            } else if (menu.pressedButton == MenuScreens.current.arrowButton(5)) {
                                menu.theme++;
                                menu.updateTheme();
                            }
                        } else if (dialog == MenuScreens.languageDialog) {
                            if (menu.pressedButton == dialog.backButtons.get(0)) {
                                MenuScreens.close();
                            }
                            for (int i = 0; i < MenuScreens.languageDialog.listButtons.size(); i++) {
                                if (menu.pressedButton == MenuScreens.languageDialog.listButtons.get(i)) {
                                    String language = ((LanguageButton) menu.pressedButton).language;
                                    // Picking the language already in use does nothing.
                                    // Settings.language is set first, so reloadStrings() and
                                    // rebuildDialogs() both see the new value.
                                    if (!language.equals(Settings.language)) {
                                        Settings.language = language;
                                        menu.reloadStrings();
                                        menu.rebuildDialogs();
                                        MainActivity.setTitleText(Strings.appName);
                                        break;
                                    }
                                }
                            }
                        } else if (dialog == MenuScreens.rematchDialog) {
                            if (menu.pressedButton == dialog.textButton(0)) {
                                // Only player "1" builds the new board; both sides then write "2"
                                // under Status/<myPlayer> and mark the request locally.
                                if (GameController.myPlayer.equals("1")) {
                                    WordBoard.newBoard(true, true, GameController.theme, GameController.boardSize);
                                }
                                GameController.playerState = PlayerState.AskedRematch;
                                GameController.roomStatusRef.f(GameController.roomKey).f("Status").f(GameController.myPlayer).l("2");
                                MenuScreens.dialogDirty = false;
                            } else if (menu.pressedButton == MenuScreens.current.textButton(1)) {
                                MenuScreens.close();
                            }
                        } else if (dialog == MenuScreens.messageDialog) {
                            MenuScreens.close();
                        } else if (dialog == MenuScreens.signInDialog) {
                            if (menu.pressedButton == dialog.backButton(0)) {
                                MenuScreens.close();
                            } else if (menu.pressedButton == MenuScreens.current.textButton(0)) {
                                MenuScreens.close();
                                GoogleSignInHelper.signIn(menu.multiplayerMenu);
                            } else if (menu.pressedButton == MenuScreens.current.textButton(1)) {
                                MenuScreens.close();
                                // A name that is already set is kept; a guest name is made only
                                // when none exists.
                                if (GameController.playerName == null) {
                                    // random guest name: "Player" and six to ten digits
                                    Random random = new Random();
                                    String name = "Player" + String.valueOf(random.nextInt(9) + 1);
                                    int digits = random.nextInt(5) + 5;
                                    for (int i = 0; i < digits; i++) {
                                        name = name + String.valueOf(random.nextInt(10));
                                    }
                                    GameController.playerName = name;
                                }
                                // With auth.f null, the player waits on sign-in through
                                // signInPending and the task's completion goes to an
                                // AuthCompleteListener. Otherwise readyToConnect is set and
                                // connect() proceeds at once.
                                if (GoogleSignInHelper.auth.f == null) {
                                    GameController.signInPending = true;
                                    menu.multiplayerMenu.connect();
                                    // anonymous Firebase sign-in
                                    Activity activity = (Activity) GameView.appContext;
                                    FirebaseAuth auth = GoogleSignInHelper.auth;
                                    c.b.d.o.p user = auth.f;
                                    c.b.b.b.l.i task;
                                    if (user != null && user.U0()) {
                                        j0 anonymousUser = (j0) auth.f;
                                        anonymousUser.l = false;
                                        task = vi.x(new e0(anonymousUser));
                                    } else {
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
                                    GameController.signInPending = false;
                                    GameController.readyToConnect = true;
                                    menu.multiplayerMenu.connect();
                                }
                            }
                        }
                        // Feedback plays for any release over the pressed button, even when no
                        // branch above matched it.
                        MainActivity.vibrate(50);
                        MainActivity.playClick();
                    }
                    menu.pressedButton.release();
                    menu.pressedButton = null;
                }
            }
        } else {
            TouchInput.TouchState state = touch.state;

            // settings button shown over every screen
            if (state == pressed) {
                sidebar.pressedButton = null;
                // The same 1.2 factor is used on press, drag and release, so the three tests agree
                // on the hit area.
                if (sidebar.settingsButton.containsScaled(touch.x, touch.y, 1.2f))
                    sidebar.pressedButton = sidebar.settingsButton;
            } else if (state == touching) {
                if (sidebar.pressedButton != null) {
                    if (sidebar.pressedButton.containsScaled(touch.moveX, touch.moveY, 1.2f))
                        sidebar.pressedButton.press();
                    else
                        sidebar.pressedButton.release();
                }
            } else if (state == released) {
                if (sidebar.pressedButton != null) {
                    if (sidebar.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                        if (sidebar.pressedButton == sidebar.settingsButton)
                            MenuScreens.open(DialogType.Settings);
                        MainActivity.vibrate(50);
                        MainActivity.playClick();
                    }
                    sidebar.pressedButton.release();
                    sidebar.pressedButton = null;
                }
            }

            if (currentScreen == ScreenType.Menu) {
                mainMenu.handleTouch(touch);
            } else if (currentScreen == ScreenType.Game) {
                game.handleTouch(touch);
            } else if (currentScreen == ScreenType.Multiplayer) {
                multiplayer.handleTouch(touch);
            } else if (currentScreen == ScreenType.PreGame) {
                if (state == pressed) {
                    preGame.pressedButton = null;
                    if (preGame.backButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.backButton;
                    else if (preGame.playButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.playButton;
                    else if (preGame.modePrevButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.modePrevButton;
                    else if (preGame.modeNextButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.modeNextButton;
                    else if (preGame.sizePrevButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.sizePrevButton;
                    else if (preGame.sizeNextButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.sizeNextButton;
                    else if (preGame.themePrevButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.themePrevButton;
                    else if (preGame.themeNextButton.containsScaled(touch.x, touch.y, 1.2f))
                        preGame.pressedButton = preGame.themeNextButton;
                } else if (state == touching) {
                    if (preGame.pressedButton != null) {
                        if (preGame.pressedButton.containsScaled(touch.moveX, touch.moveY, 1.2f))
                            preGame.pressedButton.press();
                        else
                            preGame.pressedButton.release();
                    }
                } else if (state == released) {
                    if (preGame.pressedButton != null) {
                        if (preGame.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                            MenuButton button = preGame.pressedButton;
                            if (button == preGame.backButton) {
                                currentScreen = ScreenType.Menu;
                            } else if (button == preGame.playButton) {
                                // This starts a single-player game with the menu's mode, theme and
                                // size.
                                preGame.board.start(false, true, preGame.mode, preGame.theme, preGame.size);
                                currentScreen = ScreenType.Game;
                            } else if (button == preGame.modePrevButton) {
                                // These are the same mode and size rules as the create dialog;
                                // change both together.
                                preGame.mode--;
                                preGame.updateMode();
                                if (preGame.mode == 1)
                                    preGame.size += 2;
                                else if (preGame.mode == 3)
                                    preGame.size -= 2;
                                preGame.updateSize();
                            } else if (button == preGame.modeNextButton) {
                                preGame.mode++;
                                preGame.updateMode();
                                if (preGame.mode == 0)
                                    preGame.size += 2;
                                else if (preGame.mode == 2)
                                    preGame.size -= 2;
                                preGame.updateSize();
                            } else if (button == preGame.sizePrevButton) {
                                preGame.size -= 2;
                                preGame.updateSize();
                            } else if (button == preGame.sizeNextButton) {
                                preGame.size += 2;
                                preGame.updateSize();
                            } else if (button == preGame.themePrevButton) {
                                preGame.theme--;
                                preGame.updateTheme();
                            } else if (button == preGame.themeNextButton) {
                                preGame.theme++;
                                preGame.updateTheme();
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClick();
                        }
                        preGame.pressedButton.release();
                        preGame.pressedButton = null;
                    }
                }
            } else if (currentScreen == ScreenType.Stats) {
                if (state == pressed) {
                    stats.pressedButton = null;
                    if (stats.backButton.containsScaled(touch.x, touch.y, 1.2f))
                        stats.pressedButton = stats.backButton;
                    else if (stats.previousButton.containsScaled(touch.x, touch.y, 1.2f))
                        stats.pressedButton = stats.previousButton;
                    else if (stats.nextButton.containsScaled(touch.x, touch.y, 1.2f))
                        stats.pressedButton = stats.nextButton;
                } else if (state == touching) {
                    if (stats.pressedButton != null) {
                        if (stats.pressedButton.containsScaled(touch.moveX, touch.moveY, 1.2f))
                            stats.pressedButton.press();
                        else
                            stats.pressedButton.release();
                    }
                } else if (state == released) {
                    if (stats.pressedButton != null) {
                        if (stats.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                            if (stats.pressedButton == stats.backButton) {
                                currentScreen = ScreenType.Menu;
                            } else if (stats.pressedButton == stats.previousButton) {
                                // page is static, so the chosen page survives leaving the stats
                                // screen.
                                StatsScreen.page--;
                                stats.refresh();
                            } else if (stats.pressedButton == stats.nextButton) {
                                StatsScreen.page++;
                                stats.refresh();
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClick();
                        }
                        stats.pressedButton.release();
                        stats.pressedButton = null;
                    }
                }
            } else if (currentScreen == ScreenType.Rooms) {
                // scrolling room list
                RoomList list = rooms.rooms;
                if (state == pressed) {
                    list.selected = null;
                    float y = touch.y;
                    float half = listScale / 2;
                    // Presses outside the visible band are ignored; with listScale 0.05 the band
                    // runs from -0.775 to 0.775.
                    if (y > half - 0.8f && y < 0.8f - half) {
                        list.dragging = false;
                        list.lastY = y;
                        for (RoomEntry entry : list.entries) {
                            // Adding scroll maps the screen y into list coordinates.
                            if (entry.hitbox.contains(touch.x, touch.y + list.scroll)) {
                                list.selected = entry;
                                break;
                            }
                        }
                    }
                } else if (state == touching) {
                    RoomEntry selected = list.selected;
                    if (selected != null) {
                        // moving off the entry turns the touch into a drag
                        if (!selected.containsY(touch.moveY + list.scroll)) {
                            list.selected = null;
                            list.dragging = true;
                            list.lastY = touch.moveY;
                        }
                    } else if (list.dragging) {
                        // The list follows the finger: moving from lastY 0.3 to moveY 0.2 adds 0.1
                        // to scroll. No limit is applied here.
                        list.scroll = list.lastY - touch.moveY + list.scroll;
                        list.lastY = touch.moveY;
                    }
                } else if (state == released) {
                    RoomEntry selected = list.selected;
                    // Joining needs the finger to be lifted over the same entry, and rooms whose
                    // host name equals our player name are skipped.
                    if (selected != null && selected.containsY(touch.moveY + list.scroll)) {
                        MainActivity.vibrate(50);
                        MainActivity.playClick();
                        // join another player's room
                        if (!list.selected.hostName.equals(GameController.playerName)) {
                            RoomEntry entry = list.selected;
                            GameController.gameMode = entry.mode;
                            GameController.boardSize = entry.size;
                            GameController.theme = entry.theme;
                            GameController.roomKey = entry.roomKey;
                            GameController.joinedRoomKey = entry.roomKey;
                            GameController.opponentName = entry.hostName;
                            // The joining player is always "2" and the host "1", matching what the
                            // create dialog sets.
                            GameController.myPlayer = "2";
                            GameController.opponentPlayer = "1";
                            GameController.resetMatch();
                            ConnectingScreen.show(true);
                            GameController.roomsRef.f(entry.roomKey).k(GameController.joinListener);
                            GameController.connectionState = 1;
                        }
                    }
                    // Selection and drag are cleared on every release, hit or not.
                    list.selected = null;
                    list.dragging = false;
                }

                // The same touch is tested again for the back and create buttons, independently of
                // the list handling above.
                if (state == pressed) {
                    rooms.pressedButton = null;
                    MultiplayerMenu.holdTime = 0;
                    // Create can be pressed only once a player name exists and the cooldown has
                    // run out. The press test uses contains(), while drag and release use
                    // containsScaled(..., 1.2f).
                    if (rooms.backButton.containsScaled(touch.x, touch.y, 1.2f))
                        rooms.pressedButton = rooms.backButton;
                    else if (GameController.playerName != null && MultiplayerMenu.createCooldown <= 0
                            && rooms.createButton.contains(touch.x, touch.y))
                        rooms.pressedButton = rooms.createButton;
                } else if (state == touching) {
                    if (rooms.pressedButton != null) {
                        if (rooms.pressedButton.containsScaled(touch.moveX, touch.moveY, 1.2f))
                            rooms.pressedButton.press();
                        else
                            rooms.pressedButton.release();
                    }
                } else if (state == released) {
                    if (rooms.pressedButton != null) {
                        if (rooms.pressedButton.containsScaled(touch.x, touch.y, 1.2f)) {
                            if (rooms.pressedButton == rooms.backButton) {
                                // The lobby is left before switching back to the menu.
                                GameController.leaveLobby();
                                currentScreen = ScreenType.Menu;
                            } else if (rooms.pressedButton == rooms.createButton) {
                                MenuScreens.open(DialogType.Create);
                            }
                            MainActivity.vibrate(50);
                            MainActivity.playClick();
                        }
                        rooms.pressedButton.release();
                        rooms.pressedButton = null;
                    }
                }
            }
        }

        for (TouchInput pointer : GameView.pointers) {
            // The head event is dropped only if the queue length still equals the count taken at
            // the start of the frame. If events were added meanwhile, the head stays and is
            // applied again next frame. A consumed down event leaves the pointer touching; an up
            // event leaves it neutral.
            if (pointer.events.size() > 0 && pointer.pointerId == pointer.events.size()) {
                pointer.state = pointer.events.getFirst().down ? touching : TouchInput.TouchState.neutral;
                pointer.events.removeFirst();
            }
        }

        if (ConnectingScreen.started) {
            ConnectingScreen.elapsed += frameLength;
            // timedOut is latched once elapsed passes 10, and elapsed keeps growing while
            // connecting.
            if (!ConnectingScreen.timedOut && ConnectingScreen.elapsed > 10)
                ConnectingScreen.timedOut = true;
        }

        if (MenuScreens.dialogDirty) {
            DialogWindow dialog = MenuScreens.current;
            if (dialog.opening) {
                // openProgress advances by 5 per unit of frameLength; at 0.016 per frame it passes
                // 1 after 13 frames (13 × 0.08 = 1.04), and only then is dialog input accepted.
                dialog.openProgress = (float) (5 * frameLength + dialog.openProgress);
                if (dialog.openProgress > 1) {
                    dialog.openProgress = 1;
                    dialog.opening = false;
                }
            }
            if (dialog.animations.size() > 0) {
                Iterator<AnimatedActor> iterator = dialog.animations.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    // updating a pending animation ends in a NullPointerException
                    throw null;
                }
            }
            // The sign-in label is recomputed every frame while the options dialog is up, so it
            // follows sign-in changes. Index 4 is the same button handled as textButton(4) above.
            if (MenuScreens.current == MenuScreens.optionsDialog) {
                String label = GoogleSignInHelper.isSignedIn() ? Strings.signOutLabel : Strings.signInLabel;
                ScreenTextBlock text = MenuScreens.optionsDialog.textButtons.get(4).label;
                text.text = label;
                text.refresh();
            }
        }

        if (currentScreen == ScreenType.Game) {
            game.update(frameLength);
        } else if (currentScreen == ScreenType.Multiplayer) {
            multiplayer.update(frameLength);
            // GameController.update runs on both the Multiplayer and Rooms screens, always with
            // the multiplayer board.
            GameController.update(multiplayer, frameLength);
        } else if (currentScreen == ScreenType.Rooms) {
            rooms.update(frameLength);
            GameController.update(multiplayer, frameLength);
        }
        // The sidebar is updated on every screen.
        sidebar.update(frameLength);
    }

    /**
     * This changes only the in-memory value; nothing here writes it back to the progress file.
     */
    public static void addProgress(int amount) { progress += amount; }

}
