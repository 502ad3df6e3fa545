/*
 * Builds the shared dialog boards, loads the per-language alphabet and UI strings from assets, and
 * writes those strings into the labels of the menu screens and dialogs. The constructor creates
 * every dialog as a static Board, then calls loadLanguage and layoutMenus in that order, since
 * layoutMenus reads the Strings fields that loadLanguage fills. showDialog makes one dialog
 * current and marks it opening and dirty; onDialogAction runs that dialog's effect once opening
 * has cleared. The cycle methods wrap modeIndex, boardSize and categoryIndex into range and show
 * the result in createDialog labels, which layoutMenus also addresses by list position.
 */
package app.game;

import c.b.b.b.i.i.vi;

import app.game.tile.LetterTile;
import app.game.tile.WordList;
import app.rating.render.GameRenderer;
import app.rating.render.GameView;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import game.render.text.ScreenTextBlock;
import game.render.text.TextBlock;
import game.render.type.Alignment;
import game.render.type.ButtonType;
import game.render.type.PlayerState;
import game.render.type.ScreenType;
import snake.ui.AnimatedActor;
import snake.ui.Board;
import snake.ui.ConnectingScreen;
import snake.ui.Marker;
import snake.ui.Segment;
import snake.ui.SelectorButton;
import app.game.ui.Strings;
import snake.ui.TitledShape;
import snake.ui.ToggleButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import fennenia.wordsearch.MainActivity;

/**
 * The dialogs and currentDialog are static, so each constructor call replaces every dialog for all
 * code that reads these fields, not just for the new instance.
 */
public class MenuScreens {
    /**
     * Menu screen whose title, buttons, language icon and footer layoutMenus rewrites.
     */
    public MenuScreen screen;
    /**
     * Single-player board; layoutMenus only sets its completed-status label here.
     */
    public GameBoard game;
    public GameBoard2 onlineGame;

    /**
     * Holds the NewGameMenu passed in; layoutMenus retitles its labels and start button and calls
     * updateSkin once the theme list is rebuilt.
     */
    public NewGameMenu layout;
    /**
     * Holds the StatsScreen passed in; only its title label is set here.
     */
    public StatsScreen header;
    /**
     * Holds the MultiplayerMenu passed in; layoutMenus sets its create button, title and the room
     * list's empty, auth and loading labels.
     */
    public MultiplayerMenu controls;
    /**
     * Holds the ConnectingScreen passed in; layoutMenus sets its title to the connecting text
     * followed by three dots.
     */
    public ConnectingScreen assets;

    public Quad background;

    /**
     * Dialog most recently chosen by showDialog; onDialogAction reads it with no null check, so
     * showDialog must have run before any action is handled.
     */
    public static Board currentDialog;
    /**
     * layoutMenus and the cycle methods reach the child lists of these boards by position, so the
     * order in which the constructor adds children is part of how they work together.
     */
    public static Board settingsDialog, mpSettingsDialog, exitDialog, waitingDialog, createDialog, leaveDialog, languageDialog,
            rematchDialog, disconnectDialog, multiplayerDialog;

    /**
     * Set by showDialog and cleared by onDialogAction once the current dialog is no longer
     * opening.
     */
    public static boolean dialogDirty;

    public AnimatedActor pressedButton;

    /**
     * Start values match the createDialog labels built in the constructor: modeIndex 1 shows
     * "Classic 8 Way", boardSize 8 shows "8x8" and categoryIndex -1 shows the random-theme text.
     */
    public int modeIndex = 1, boardSize = 8, categoryIndex = -1;

    /**
     * Stores the screens, builds every dialog with placeholder captions, then loads the language
     * files and applies them, overwriting each caption that layoutMenus addresses.
     */
    public MenuScreens(MenuScreen menuScreen, GameBoard gameScreen, GameBoard2 onlineGameScreen, NewGameMenu newGameMenu,
                       StatsScreen statsScreen, MultiplayerMenu multiplayerMenu, ConnectingScreen connectingScreen) {
        screen = menuScreen;
        game = gameScreen;
        onlineGame = onlineGameScreen;
        layout = newGameMenu;
        header = statsScreen;
        controls = multiplayerMenu;
        assets = connectingScreen;

        background = new Quad(0f, 0f, GameRenderer.aspectRatio, 1f);

        // Its close segment at (0.38, 0.30) sits 0.06 below the board's 0.36 height, the same
        // offset the 0.6-high boards use with 0.54.
        settingsDialog = new Board(0f, 0f, 0.44f, 0.36f, new TextureRegion(1, 1), vi.c_4.get("dialog3").intValue());
        settingsDialog.cells.add(new Segment(0.38f, 0.30f, 0.07f, 0.07f, new TextureRegion(2, 4, 4), 4, 5));

        // The toggle gets the Settings.soundEnabled value as it is at construction time.
        settingsDialog.toggles.add(new ToggleButton(0.125f, 0.02f, 0.10f, 0.05f, new TextureRegion(4, 1), Settings.soundEnabled));
        settingsDialog.walls.add(new Marker(-0.10f, 0.02f, 0.075f, 0.075f, new TextureRegion(2, 2, 0), vi.c_4.get("dialogimages").intValue()));

        // Label 0 and its two segments share y -0.18, with the segments at x -0.3 and 0.3;
        // layoutMenus replaces this caption with Strings.backdrop.
        settingsDialog.labels.add(new TextBlock("Fonas", 0f, -0.18f, 0.0275f, Alignment.Centered));
        settingsDialog.buttons.add(new Segment(-0.3f, -0.18f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        settingsDialog.buttons.add(new Segment(0.3f, -0.18f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));

        // Header pieces line up with the 0.36 height: the shadow at 0.28 plus 0.08 reaches 0.36,
        // 0.28 minus 0.08 gives 0.20, and the highlight at 0.192 plus 0.008 also reaches 0.20.
        settingsDialog.texts.add(new ScreenTextBlock("NUSTATYMAI", 0f, 0.27f, 0.0275f, Alignment.Centered));
        settingsDialog.shadows.add(new Quad(0f, 0.28f, 0.44f, 0.08f));
        settingsDialog.highlights.add(new Quad(0f, 0.192f, 0.44f, 0.008f));

        // Same frame and header as the settings dialog, with two wide selectors instead of
        // controls: layoutMenus gives index 0 Strings.signIn and index 1 Strings.playAsGuest.
        multiplayerDialog = new Board(0f, 0f, 0.44f, 0.36f, new TextureRegion(1, 1), vi.c_4.get("dialog3").intValue());
        multiplayerDialog.cells.add(new Segment(0.38f, 0.30f, 0.07f, 0.07f, new TextureRegion(2, 4, 4), 4, 5));

        multiplayerDialog.texts.add(new ScreenTextBlock("MULTIPLAYER", 0f, 0.27f, 0.0275f, Alignment.Centered));
        multiplayerDialog.shadows.add(new Quad(0f, 0.28f, 0.44f, 0.08f));
        multiplayerDialog.highlights.add(new Quad(0f, 0.192f, 0.44f, 0.008f));
        multiplayerDialog.selectors.add(new SelectorButton(0f, 0.02f, 0.32f, 0.08f, "Sign In", 0.0275f, vi.c_4.get("lbutton").intValue()));
        multiplayerDialog.selectors.add(new SelectorButton(0f, -0.18f, 0.32f, 0.08f, "Play as Guest", 0.0275f, vi.c_4.get("lbutton").intValue()));

        // Taller board whose header sits at 0.51 and 0.52 to fit the 0.6 height; labels 0 to 2
        // become backdrop, your color and opponent color in layoutMenus, each row with a segment
        // pair at x -0.3 and 0.3.
        mpSettingsDialog = new Board(0f, 0f, 0.44f, 0.6f, new TextureRegion(1, 1), vi.c_4.get("dialog04").intValue());
        mpSettingsDialog.cells.add(new Segment(0.38f, 0.54f, 0.07f, 0.07f, new TextureRegion(2, 4, 4), 4, 5));

        mpSettingsDialog.texts.add(new ScreenTextBlock("SETTINGS", 0f, 0.51f, 0.0275f, Alignment.Centered));
        mpSettingsDialog.shadows.add(new Quad(0f, 0.52f, 0.44f, 0.08f));
        mpSettingsDialog.highlights.add(new Quad(0f, 0.432f, 0.44f, 0.008f));

        mpSettingsDialog.toggles.add(new ToggleButton(0.125f, 0.29f, 0.10f, 0.05f, new TextureRegion(4, 1), Settings.soundEnabled));
        mpSettingsDialog.walls.add(new Marker(-0.10f, 0.29f, 0.075f, 0.075f, new TextureRegion(2, 2, 0), vi.c_4.get("dialogimages").intValue()));

        mpSettingsDialog.labels.add(new TextBlock("Backdrop", 0f, 0.1f, 0.0275f, Alignment.Centered));
        mpSettingsDialog.buttons.add(new Segment(-0.3f, 0.1f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        mpSettingsDialog.buttons.add(new Segment(0.3f, 0.1f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));

        // The two color rows place their segments and pickup marker 0.10 below the label (-0.08 to
        // -0.18, -0.34 to -0.44), whereas the backdrop row puts its segments at the label's own y
        // of 0.1.
        mpSettingsDialog.labels.add(new TextBlock("Your color", 0f, -0.08f, 0.0275f, Alignment.Centered));
        mpSettingsDialog.buttons.add(new Segment(-0.3f, -0.18f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        mpSettingsDialog.buttons.add(new Segment(0.3f, -0.18f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));
        mpSettingsDialog.pickups.add(new Marker(0f, -0.18f, 0.16f, 0.04f, new TextureRegion(1, 1), vi.c_4.get("dialogimage2").intValue()));

        mpSettingsDialog.labels.add(new TextBlock("Opponent color", 0f, -0.34f, 0.0275f, Alignment.Centered));
        mpSettingsDialog.buttons.add(new Segment(-0.3f, -0.44f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        mpSettingsDialog.buttons.add(new Segment(0.3f, -0.44f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));
        mpSettingsDialog.pickups.add(new Marker(0f, -0.44f, 0.16f, 0.04f, new TextureRegion(1, 1), vi.c_4.get("dialogimage2").intValue()));


        // Shown while a created room waits; when it is current, onDialogAction removes the room
        // and raises the multiplayer cooldown.
        waitingDialog = new Board(0f, 0f, 0.44f, 0.3f, new TextureRegion(1, 1), vi.c_4.get("dialog3").intValue());

        waitingDialog.labels.add(new TextBlock("Game created.", 0f, 0.17f, 0.0275f, Alignment.Centered));
        waitingDialog.labels.add(new TextBlock("Waiting for opponent", 0f, 0.07f, 0.0275f, Alignment.Centered));

        waitingDialog.selectors.add(new SelectorButton(0f, -0.13f, 0.21f, 0.07f, "Cancel", 0.0275f, vi.c_4.get("mbutton").intValue()));

        // When this board is current, onDialogAction switches GameManager back to the menu screen.
        disconnectDialog = new Board(0f, 0f, 0.44f, 0.3f, new TextureRegion(1, 1), vi.c_4.get("dialog3").intValue());

        disconnectDialog.labels.add(new TextBlock("Connection lost", 0f, 0.1f, 0.0275f, Alignment.Centered));
        disconnectDialog.selectors.add(new SelectorButton(0f, -0.13f, 0.21f, 0.07f, "Ok", 0.0275f, vi.c_4.get("mbutton").intValue()));


        // Yes is selector 0 and No selector 1; layoutMenus sets both captions and both labels from
        // the loaded strings.
        leaveDialog = new Board(0f, 0f, 0.44f, 0.3f, new TextureRegion(1, 1), vi.c_4.get("dialog3").intValue());

        leaveDialog.labels.add(new TextBlock("Are you sure you want", 0f, 0.17f, 0.0275f, Alignment.Centered));
        leaveDialog.labels.add(new TextBlock("to leave this game?", 0f, 0.07f, 0.0275f, Alignment.Centered));

        leaveDialog.selectors.add(new SelectorButton(-0.16f, -0.13f, 0.16f, 0.08f, "Yes", 0.0275f,
                vi.c_4.get("sbutton").intValue(), new TextureRegion(2, 2)));
        leaveDialog.selectors.add(new SelectorButton(0.16f, -0.13f, 0.16f, 0.08f, "No", 0.0275f,
                vi.c_4.get("sbutton").intValue(), new TextureRegion(2, 2)));


        // layoutMenus localizes label 1 and both selectors; showDialog resets the selectors each
        // time it opens, and onDialogAction on it records PlayerState.RefusedRematch.
        rematchDialog = new Board(0f, 0f, 0.44f, 0.3f, new TextureRegion(1, 1), vi.c_4.get("dialog3").intValue());

        rematchDialog.labels.add(new TextBlock("Victory!", 0f, 0.17f, 0.0275f, Alignment.Centered));
        rematchDialog.labels.add(new TextBlock("Rematch?", 0f, 0.07f, 0.0275f, Alignment.Centered));

        rematchDialog.selectors.add(new SelectorButton(-0.16f, -0.13f, 0.16f, 0.08f, "Yes", 0.0275f,
                vi.c_4.get("sbutton").intValue(), new TextureRegion(2, 2)));
        rematchDialog.selectors.add(new SelectorButton(0.16f, -0.13f, 0.16f, 0.08f, "No", 0.0275f,
                vi.c_4.get("sbutton").intValue(), new TextureRegion(2, 2)));

        // Selectors are added out of vertical order and layoutMenus addresses them by index: 0 at
        // y -0.4 gets Strings.exit, 1 at -0.2 otherGames, 2 at 0.2 privacyPolicy, 3 at 0 rate and
        // 4 at 0.4 signIn.
        exitDialog = new Board(0f, 0f, 0.44f, 0.6f, new TextureRegion(1, 1), vi.c_4.get("dialog04").intValue());

        exitDialog.cells.add(new Segment(0.38f, 0.54f, 0.07f, 0.07f, new TextureRegion(2, 4, 4), 4, 5));

        exitDialog.selectors.add(new SelectorButton(0f, -0.4f, 0.32f, 0.08f, "I\u0161eiti", 0.0275f, vi.c_4.get("lbutton").intValue()));
        exitDialog.selectors.add(new SelectorButton(0f, -0.2f, 0.32f, 0.08f, "Kiti \u017eaidimai", 0.0275f, vi.c_4.get("lbutton").intValue()));
        exitDialog.selectors.add(new SelectorButton(0f, 0.2f, 0.32f, 0.08f, "Privacy policy", 0.0275f, vi.c_4.get("lbutton").intValue()));
        exitDialog.selectors.add(new SelectorButton(0f, 0f, 0.32f, 0.08f, "\u012evertinti", 0.0275f, vi.c_4.get("lbutton").intValue()));
        exitDialog.selectors.add(new SelectorButton(0f, 0.4f, 0.32f, 0.08f, "Sign Out", 0.0275f, vi.c_4.get("lbutton").intValue()));


        // Label indices matter: 0 is the mode value written by cycleMode, 2 the size written by
        // cycleBoardSize, 4 the theme written by cycleCategory and layoutMenus, and 1, 3 and 5 the
        // headings layoutMenus localizes; each value row has a segment pair at x -0.3 and 0.3 and
        // its heading 0.10 above.
        createDialog = new Board(0f, 0f, 0.44f, 0.6f, new TextureRegion(1, 1), vi.c_4.get("dialog04").intValue());

        createDialog.cells.add(new Segment(0.38f, 0.54f, 0.07f, 0.07f, new TextureRegion(2, 4, 4), 4, 5));

        createDialog.texts.add(new ScreenTextBlock("CREATE GAME", 0f, 0.51f, 0.0275f, Alignment.Centered));
        createDialog.shadows.add(new Quad(0f, 0.52f, 0.44f, 0.08f));
        createDialog.highlights.add(new Quad(0f, 0.432f, 0.44f, 0.008f));

        createDialog.selectors.add(new SelectorButton(0f, -0.45f, 0.21f, 0.07f, "Ok", 0.0275f, vi.c_4.get("mbutton").intValue()));

        createDialog.buttons.add(new Segment(-0.3f, 0.24f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        createDialog.buttons.add(new Segment(0.3f, 0.24f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));
        createDialog.labels.add(new TextBlock("Classic 8 Way", 0f, 0.24f, 0.0275f, Alignment.Centered));
        createDialog.labels.add(new TextBlock("Mode", 0f, 0.34f, 0.0275f, Alignment.Centered));

        createDialog.buttons.add(new Segment(-0.3f, -0.01f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        createDialog.buttons.add(new Segment(0.3f, -0.01f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));
        createDialog.labels.add(new TextBlock("8x8", 0f, -0.01f, 0.0275f, Alignment.Centered));
        createDialog.labels.add(new TextBlock("Size", 0f, 0.09f, 0.0275f, Alignment.Centered));

        createDialog.buttons.add(new Segment(-0.3f, -0.26f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2));
        createDialog.buttons.add(new Segment(0.3f, -0.26f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3));
        createDialog.labels.add(new TextBlock("Random", 0f, -0.26f, 0.0275f, Alignment.Centered));
        createDialog.labels.add(new TextBlock("Theme", 0f, -0.16f, 0.0275f, Alignment.Centered));


        // Twenty-six TitledShapes laid out five per row at x -0.32 to 0.32 in steps of 0.16, rows
        // stepping down 0.16 from y 0.32; the sixth row at -0.48 holds only the last one.
        languageDialog = new Board(0f, 0f, 0.44f, 0.6f, new TextureRegion(1, 1), vi.c_4.get("dialog04").intValue());

        languageDialog.cells.add(new Segment(0.38f, 0.54f, 0.07f, 0.07f, new TextureRegion(2, 4, 4), 4, 5));

        languageDialog.shadows.add(new Quad(0f, 0.52f, 0.44f, 0.08f));
        languageDialog.highlights.add(new Quad(0f, 0.432f, 0.44f, 0.008f));

        languageDialog.texts.add(new ScreenTextBlock("LANGUAGE", 0f, 0.51f, 0.0275f, Alignment.Centered));

        languageDialog.borders.add(new TitledShape(-0.32f, 0.32f, 0.06f, 0.06f, 1, "bg"));
        languageDialog.borders.add(new TitledShape(-0.16f, 0.32f, 0.06f, 0.06f, 3, "cs"));
        languageDialog.borders.add(new TitledShape(0f, 0.32f, 0.06f, 0.06f, 4, "da"));
        languageDialog.borders.add(new TitledShape(0.16f, 0.32f, 0.06f, 0.06f, 5, "de"));
        languageDialog.borders.add(new TitledShape(0.32f, 0.32f, 0.06f, 0.06f, 6, "en"));
        languageDialog.borders.add(new TitledShape(-0.32f, 0.16f, 0.06f, 0.06f, 7, "es"));
        languageDialog.borders.add(new TitledShape(-0.16f, 0.16f, 0.06f, 0.06f, 8, "et"));
        languageDialog.borders.add(new TitledShape(0f, 0.16f, 0.06f, 0.06f, 9, "fi"));
        languageDialog.borders.add(new TitledShape(0.16f, 0.16f, 0.06f, 0.06f, 10, "fr"));
        languageDialog.borders.add(new TitledShape(0.32f, 0.16f, 0.06f, 0.06f, 11, "hr"));
        languageDialog.borders.add(new TitledShape(-0.32f, 0f, 0.06f, 0.06f, 12, "hu"));
        languageDialog.borders.add(new TitledShape(-0.16f, 0f, 0.06f, 0.06f, 13, "it"));
        languageDialog.borders.add(new TitledShape(0f, 0f, 0.06f, 0.06f, 14, "lt"));
        languageDialog.borders.add(new TitledShape(0.16f, 0f, 0.06f, 0.06f, 15, "lv"));
        languageDialog.borders.add(new TitledShape(0.32f, 0f, 0.06f, 0.06f, 17, "nl"));
        languageDialog.borders.add(new TitledShape(-0.32f, -0.16f, 0.06f, 0.06f, 18, "no"));
        languageDialog.borders.add(new TitledShape(-0.16f, -0.16f, 0.06f, 0.06f, 19, "pl"));
        languageDialog.borders.add(new TitledShape(0f, -0.16f, 0.06f, 0.06f, 20, "pt"));
        languageDialog.borders.add(new TitledShape(0.16f, -0.16f, 0.06f, 0.06f, 21, "ro"));
        languageDialog.borders.add(new TitledShape(0.32f, -0.16f, 0.06f, 0.06f, 22, "ru"));
        languageDialog.borders.add(new TitledShape(-0.32f, -0.32f, 0.06f, 0.06f, 23, "sk"));
        languageDialog.borders.add(new TitledShape(-0.16f, -0.32f, 0.06f, 0.06f, 24, "sl"));
        languageDialog.borders.add(new TitledShape(0f, -0.32f, 0.06f, 0.06f, 26, "sr"));
        languageDialog.borders.add(new TitledShape(0.16f, -0.32f, 0.06f, 0.06f, 27, "sv"));
        languageDialog.borders.add(new TitledShape(0.32f, -0.32f, 0.06f, 0.06f, 28, "tr"));
        languageDialog.borders.add(new TitledShape(-0.32f, -0.48f, 0.06f, 0.06f, 29, "uk"));

        // Both start cleared, and dialogDirty is static, so this also resets it for any dialog
        // shown through an earlier instance.
        pressedButton = null;
        dialogDirty = false;

        // Order matters: layoutMenus reads the Strings fields that loadLanguage fills and indexes
        // into the dialogs built above.
        loadLanguage();
        layoutMenus();
    }

    /**
     * Runs the current dialog's effect; for any dialog other than the waiting, rematch and
     * disconnect boards it only clears dialogDirty.
     */
    public static void onDialogAction() {
        // Actions run only once the shown dialog has cleared its own opening flag; until then this
        // call changes nothing, and the shared dialogDirty flag stays set.
        if (!currentDialog.opening) {
            // Cleared before branching, so it ends false on every path that gets past the opening
            // check.
            dialogDirty = false;

            // Identity comparison against the static boards, so currentDialog must be one of the
            // boards built by the latest constructor call.
            if (currentDialog == MenuScreens.waitingDialog) {
                // Listeners are detached before the room with currentRoomId is removed, and a
                // toast then shows Strings.roomCancelled.
                GameController.detachRoomListeners();
                GameController.removeRoom(GameController.currentRoomId);

                MainActivity.showToast(Strings.roomCancelled);

                // idleTime restarts at zero together with the larger countdown set below.
                MultiplayerMenu.idleTime = 0;
                // cooldownLevel is incremented before the multiply, so the countdown grows by 5 on
                // each pass through this path. From cooldownLevel 0 the countdown becomes 5, and
                // from 2 it becomes 15.
                MultiplayerMenu.countdown = ++MultiplayerMenu.cooldownLevel * 5;

            } else if (currentDialog == MenuScreens.rematchDialog) {
                // Records the refusal locally, then passes "3" to the call chain on gameRef
                // addressed by the room id, "Status" and the local key.
                GameController.opponentState = PlayerState.RefusedRematch;
                GameController.gameRef.f(GameController.currentRoomId).f("Status").f(GameController.localKey).l("3");
            } else if (currentDialog == MenuScreens.disconnectDialog)
                GameManager.currentScreen = ScreenType.Menu;
        }
    }

    /**
     * Picks the static dialog for the button and restarts its opening state; onDialogAction does
     * nothing for it until opening is cleared.
     */
    public static void showDialog(ButtonType button) {
        // An unhandled button keeps the current dialog
        if (button == ButtonType.Settings)
            currentDialog = settingsDialog;
        else if (button == ButtonType.MpSettings)
            currentDialog = mpSettingsDialog;
        else if (button == ButtonType.Exit)
            currentDialog = exitDialog;
        else if (button == ButtonType.Create)
            currentDialog = createDialog;
        else if (button == ButtonType.Cancel)
            currentDialog = waitingDialog;
        else if (button == ButtonType.Disconnect)
            currentDialog = disconnectDialog;
        else if (button == ButtonType.Leave)
            currentDialog = leaveDialog;
        else if (button == ButtonType.Language)
            currentDialog = languageDialog;
        else if (button == ButtonType.Rematch) {
            // Every selector of the rematch board is reset with setUnselected before it is shown
            // again.
            for (SelectorButton selector : rematchDialog.selectors)
                selector.setUnselected();

            currentDialog = rematchDialog;
        } else if (button == ButtonType.PreMP)
            currentDialog = multiplayerDialog;

        // This runs for whatever dialog is now current, including when the button matched none of
        // the cases above, so in that case currentDialog must already be non-null. scale restarts at
        // 0 every time a dialog is shown.
        currentDialog.scale = 0f;
        // opening is the flag onDialogAction tests before running any action.
        currentDialog.opening = true;

        dialogDirty = true;
    }

    /**
     * Reads two asset files named after Settings.language as UTF-8: the alphabet file's first line
     * feeds LetterTile.letterPool and the UI file fills Strings by line position. A missing or
     * unreadable file prints its IOException and leaves the affected values as they were; the UI
     * file is still tried after the alphabet file fails.
     */
    public final void loadLanguage() {
        String path = "lang/alphabets/" + Settings.language + ".txt";
        BufferedReader reader;

        try {
            reader = new BufferedReader(
                    new InputStreamReader(GameView.appContext.getAssets().open(path), "UTF-8"));

            // Only the first line is used; an empty file leaves letterPool unchanged.
            String line = reader.readLine();

            // The stored pool skips the line's first character, so "xABC" gives "ABC"; an empty
            // first line makes substring(1) throw StringIndexOutOfBoundsException, which the
            // IOException handler does not catch.
            if (line != null)
                LetterTile.letterPool = line.substring(1);

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Zero-based index of the line being handled, so the file's first line is index 0 and is
        // never assigned, and appName comes from the second line.
        int linesRead = 0;

        path = "lang/UI/" + Settings.language + ".txt";

        // Each line number of the UI file holds one fixed string; skipped numbers are unused
        try {
            reader = new BufferedReader(
                    new InputStreamReader(GameView.appContext.getAssets().open(path), "UTF-8"));

            String line = reader.readLine();

            // The whole file is read; indices past 74 are read and ignored, and a shorter file
            // leaves the later Strings fields with their previous values.
            while (line != null) {
                if (linesRead == 1)
                    Strings.appName = line;
                else if (linesRead == 2)
                    Strings.title = line;
                else if (linesRead == 3)
                    Strings.continueGame = line;
                else if (linesRead == 4)
                    Strings.newGame = line;
                else if (linesRead == 5)
                    Strings.multiplayer = line;
                else if (linesRead == 6)
                    Strings.stats = line;
                else if (linesRead == 7)
                    Strings.invite = line;
                else if (linesRead == 8)
                    Strings.language = line;

                else if (linesRead == 10)
                    Strings.signIn = line;
                else if (linesRead == 11)
                    Strings.signOut = line;
                else if (linesRead == 12)
                    Strings.privacyPolicy = line;
                else if (linesRead == 13)
                    Strings.rate = line;
                else if (linesRead == 14)
                    Strings.otherGames = line;
                else if (linesRead == 15)
                    Strings.exit = line;

                else if (linesRead == 17)
                    Strings.status = line;
                else if (linesRead == 18)
                    Strings.WIN = line;
                else if (linesRead == 19)
                    Strings.LOSE = line;
                else if (linesRead == 20)
                    Strings.DRAW = line;

                else if (linesRead == 22)
                    Strings.sizeLabelSmall = line;
                else if (linesRead == 23)
                    Strings.sizeLabelMedium = line;
                else if (linesRead == 24)
                    Strings.sizeLabelLarge = line;
                else if (linesRead == 25)
                    Strings.puzzlesSolvedText = line;
                else if (linesRead == 26)
                    Strings.averageTimeText = line;
                else if (linesRead == 27)
                    Strings.wordsFoundText = line;
                else if (linesRead == 28)
                    Strings.helpsUsedText = line;
                else if (linesRead == 29)
                    Strings.firstResultText = line;
                else if (linesRead == 30)
                    Strings.secondResultText = line;
                else if (linesRead == 31)
                    Strings.thirdResultText = line;
                else if (linesRead == 32)
                    Strings.fourthResultText = line;

                else if (linesRead == 34)
                    Strings.start = line;
                else if (linesRead == 35)
                    Strings.example = line;
                else if (linesRead == 36)
                    Strings.mode = line;
                else if (linesRead == 37)
                    Strings.size = line;
                else if (linesRead == 38)
                    Strings.theme = line;
                else if (linesRead == 39)
                    Strings.random = line;
                else if (linesRead == 40)
                    Strings.defaultCategory = line;

                else if (linesRead == 42)
                    Strings.settings = line;
                else if (linesRead == 43)
                    Strings.backdrop = line;
                else if (linesRead == 44)
                    Strings.yourColor = line;
                else if (linesRead == 45)
                    Strings.opponentColor = line;

                else if (linesRead == 47)
                    Strings.signingIn = line;
                else if (linesRead == 48)
                    Strings.loading = line;
                else if (linesRead == 49)
                    Strings.noRooms = line;
                else if (linesRead == 50)
                    Strings.connectionLost = line;
                else if (linesRead == 51)
                    Strings.createGame = line;
                else if (linesRead == 52)
                    Strings.ok = line;

                else if (linesRead == 54)
                    Strings.gameCreated = line;
                else if (linesRead == 55)
                    Strings.waitingForOpponent = line;
                else if (linesRead == 56)
                    Strings.cancel = line;

                else if (linesRead == 57)
                    Strings.connecting = line;

                else if (linesRead == 59)
                    Strings.leaveLine1 = line;
                else if (linesRead == 60)
                    Strings.leaveLine2 = line;
                else if (linesRead == 61)
                    Strings.yes = line;
                else if (linesRead == 62)
                    Strings.no = line;
                else if (linesRead == 63)
                    Strings.rematch = line;

                else if (linesRead == 65)
                    Strings.timeoutMessage = line;
                else if (linesRead == 66)
                    Strings.rematchMessage = line;
                else if (linesRead == 67)
                    Strings.opponentLeftMessage = line;
                else if (linesRead == 68)
                    Strings.opponentJoined = line;
                else if (linesRead == 69)
                    Strings.roomCancelled = line;
                else if (linesRead == 70)
                    Strings.opponentLeft = line;
                else if (linesRead == 71)
                    Strings.rematchRefused = line;

                else if (linesRead == 73)
                    Strings.multiplayerLocked = line;
                else if (linesRead == 74)
                    Strings.playAsGuest = line;

                // Incremented for every line, matched or not, so blank or unused lines still take
                // up their index.
                ++linesRead;

                line = reader.readLine();
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites every label it touches with the current Strings, rebuilding each block after its
     * text changes, rebuilds the theme list and recomputes savedGameExists; running it again after
     * loadLanguage applies a new language.
     */
    public void layoutMenus() {
        layout.titleLabel.text = Strings.newGame;
        layout.titleLabel.rebuild();

        layout.startButton.caption.text = Strings.start;
        layout.startButton.caption.rebuild();

        layout.sizeLabel.text = Strings.size;
        layout.sizeLabel.rebuild();

        layout.themeLabel.text = Strings.theme;
        layout.themeLabel.rebuild();

        layout.modeLabel.text = Strings.mode;
        layout.modeLabel.rebuild();

        layout.exampleLabel.text = Strings.example;
        layout.exampleLabel.rebuild();

        // Clearing first keeps repeated calls from stacking themes; the indices become 0 Names, 1
        // Animals, 2 Countries, 3 Cities, 4 Food and 5 the random list, the 0 to 5 range
        // cycleCategory wraps over.
        NewGameMenu.themes.clear();

        WordList animals = new WordList("Animals", 0.337f);
        WordList countries = new WordList("Countries", 0.1125f);
        WordList food = new WordList("Food", -0.3375f);
        WordList cities = new WordList("Cities", -0.1125f);
        WordList names = new WordList("Names", 0.5625f);

        NewGameMenu.themes.add(names);
        NewGameMenu.themes.add(animals);
        NewGameMenu.themes.add(countries);
        NewGameMenu.themes.add(cities);
        NewGameMenu.themes.add(food);

        // Built from the themes added above
        WordList random = new WordList(NewGameMenu.themes, -0.5625f);
        // Added after construction, so the list handed to the random WordList held only the five
        // named themes at that moment.
        NewGameMenu.themes.add(random);

        layout.updateSkin();

        // Icon y is 0.80 minus half of listScale minus 0.07; with listScale 0.2 that is 0.80 -
        // 0.10 - 0.07 = 0.63. The texture index is looked up in languageIcons by the language
        // code.
        screen.iconArea = new Quad(0f, 0.80f - GameManager.listScale / 2f - 0.07f, 0.06f, 0.06f, new TextureRegion(8, 4, Strings.languageIcons.get(Settings.language)));

        // Longer titles get a smaller size: more than 14 characters use 0.04, 12 to 14 use 0.045,
        // and up to 11 keep 0.05, so a 13-character title gets 0.045.
        float titleSize = 0.05f;
        int length = Strings.title.length();

        if (length > 14)
            titleSize = 0.04f;
        else if (length > 11)
            titleSize = 0.045f;

        // A new block is built each call so the size chosen above takes effect; the other labels
        // keep their size and only have their text rebuilt.
        screen.titleLabel = new ScreenTextBlock(Strings.title, 0f, 0.4125f, titleSize, Alignment.Centered);
        screen.continueButton.caption.text = Strings.continueGame;
        screen.continueButton.caption.rebuild();

        screen.newGameButton.caption.text = Strings.newGame;
        screen.newGameButton.caption.rebuild();

        screen.statsButton.caption.text = Strings.stats;
        screen.statsButton.caption.rebuild();

        screen.inviteButton.caption.text = Strings.invite;
        screen.inviteButton.caption.rebuild();

        screen.multiplayerButton.caption.text = Strings.multiplayer;
        screen.multiplayerButton.caption.rebuild();

        // The footer shows the raw language code from Settings rather than a loaded string.
        screen.footerLabel.text = Settings.language;
        screen.footerLabel.rebuild();

        header.titleLabel.text = Strings.stats;
        header.titleLabel.rebuild();

        game.ui.completedLabel.text.text = Strings.status;
        game.ui.completedLabel.text.rebuild();

        controls.createButton.caption.text = Strings.createGame;
        controls.createButton.caption.rebuild();

        controls.titleLabel.text = Strings.multiplayer;
        controls.titleLabel.rebuild();

        controls.rooms.emptyLabel.text = Strings.noRooms;
        controls.rooms.emptyLabel.rebuild();

        // The auth and loading labels get three dots appended, while the empty-list label uses its
        // loaded text as is.
        controls.rooms.authLabel.text = Strings.signingIn + "...";
        controls.rooms.authLabel.rebuild();

        controls.rooms.loadingLabel.text = Strings.loading + "...";
        controls.rooms.loadingLabel.rebuild();


        assets.title.text = Strings.connecting + "...";
        assets.title.rebuild();

        // Each dialog header is an upper-cased copy of the loaded string, kept at index 0 of that
        // dialog's texts.
        languageDialog.texts.get(0).text = Strings.language.toUpperCase();
        languageDialog.texts.get(0).rebuild();

        settingsDialog.texts.get(0).text = Strings.settings.toUpperCase();
        settingsDialog.texts.get(0).rebuild();
        settingsDialog.labels.get(0).text = Strings.backdrop;
        settingsDialog.labels.get(0).rebuild();

        mpSettingsDialog.texts.get(0).text = Strings.settings.toUpperCase();
        mpSettingsDialog.texts.get(0).rebuild();
        // Labels 0 to 2 are the backdrop, your color and opponent color rows, in the order the
        // constructor added them.
        mpSettingsDialog.labels.get(0).text = Strings.backdrop;
        mpSettingsDialog.labels.get(0).rebuild();
        mpSettingsDialog.labels.get(1).text = Strings.yourColor;
        mpSettingsDialog.labels.get(1).rebuild();
        mpSettingsDialog.labels.get(2).text = Strings.opponentColor;
        mpSettingsDialog.labels.get(2).rebuild();

        ((SelectorButton) exitDialog.getSelector(0)).caption.text = Strings.exit;
        ((SelectorButton) exitDialog.getSelector(0)).caption.rebuild();
        ((SelectorButton) exitDialog.getSelector(1)).caption.text = Strings.otherGames;
        ((SelectorButton) exitDialog.getSelector(1)).caption.rebuild();
        ((SelectorButton) exitDialog.getSelector(2)).caption.text = Strings.privacyPolicy;
        ((SelectorButton) exitDialog.getSelector(2)).caption.rebuild();
        ((SelectorButton) exitDialog.getSelector(3)).caption.text = Strings.rate;
        ((SelectorButton) exitDialog.getSelector(3)).caption.rebuild();
        ((SelectorButton) exitDialog.getSelector(4)).caption.text = Strings.signIn;
        ((SelectorButton) exitDialog.getSelector(4)).caption.rebuild();

        // Punctuation is appended here, so the loaded texts carry no trailing dot or dots of their
        // own.
        waitingDialog.labels.get(0).text = Strings.gameCreated + ".";
        waitingDialog.labels.get(0).rebuild();
        waitingDialog.labels.get(1).text = Strings.waitingForOpponent + "...";
        waitingDialog.labels.get(1).rebuild();
        waitingDialog.selectors.get(0).caption.text = Strings.cancel;
        waitingDialog.selectors.get(0).caption.rebuild();

        disconnectDialog.selectors.get(0).caption.text = Strings.ok;
        disconnectDialog.selectors.get(0).caption.rebuild();
        disconnectDialog.labels.get(0).text = Strings.connectionLost + ".";
        disconnectDialog.labels.get(0).rebuild();

        // Only label 1 is localized; label 0 keeps the text set in the constructor.
        rematchDialog.labels.get(1).text = Strings.rematch;
        rematchDialog.labels.get(1).rebuild();
        rematchDialog.selectors.get(0).caption.text = Strings.yes;
        rematchDialog.selectors.get(0).caption.rebuild();
        rematchDialog.selectors.get(1).caption.text = Strings.no;
        rematchDialog.selectors.get(1).caption.rebuild();

        leaveDialog.labels.get(0).text = Strings.leaveLine1;
        leaveDialog.labels.get(0).rebuild();
        leaveDialog.labels.get(1).text = Strings.leaveLine2;
        leaveDialog.labels.get(1).rebuild();
        leaveDialog.selectors.get(0).caption.text = Strings.yes;
        leaveDialog.selectors.get(0).caption.rebuild();
        leaveDialog.selectors.get(1).caption.text = Strings.no;
        leaveDialog.selectors.get(1).caption.rebuild();

        multiplayerDialog.texts.get(0).text = Strings.multiplayer.toUpperCase();
        multiplayerDialog.texts.get(0).rebuild();

        multiplayerDialog.selectors.get(0).caption.text = Strings.signIn;
        multiplayerDialog.selectors.get(0).caption.rebuild();
        multiplayerDialog.selectors.get(1).caption.text = Strings.playAsGuest;
        multiplayerDialog.selectors.get(1).caption.rebuild();

        createDialog.selectors.get(0).caption.text = Strings.ok;
        createDialog.selectors.get(0).caption.rebuild();

        createDialog.texts.get(0).text = Strings.createGame.toUpperCase();
        createDialog.texts.get(0).rebuild();
        createDialog.labels.get(1).text = Strings.mode;
        createDialog.labels.get(1).rebuild();
        createDialog.labels.get(3).text = Strings.size;
        createDialog.labels.get(3).rebuild();
        createDialog.labels.get(5).text = Strings.theme;
        createDialog.labels.get(5).rebuild();

        // Label 4 follows categoryIndex: -1 shows Strings.random and any other value shows that
        // theme's category from the list just rebuilt, so it must stay within 0 to 5.
        if (categoryIndex == -1) {
            createDialog.labels.get(4).text = Strings.random;
            createDialog.labels.get(4).rebuild();
        } else {
            createDialog.labels.get(4).text = NewGameMenu.themes.get(categoryIndex).category;
            createDialog.labels.get(4).rebuild();
        }

        // Saved game file for the current language
        String filesDir = GameView.appContext.getFilesDir() + "/saved2" + Settings.language;

        // savedGameExists is true when a saved file exists for the current language, for example
        // "<files dir>/saved2en" for "en". No separator is placed between "saved2" and the
        // language code.
        MenuScreen.savedGameExists = new File(filesDir).exists();
    }

    /**
     * Wraps modeIndex into 0 to 3 and shows its name in createDialog label 0: any negative value
     * becomes 3 and any value above 3 becomes 0, so -1 gives "Snake 8 Way" and 4 gives "Classic 4
     * Way".
     */
    public final void cycleMode() {
        if (modeIndex < 0)
            modeIndex = 3;
        else if (modeIndex > 3)
            modeIndex = 0;

        String mode;

        // Indices 0 and 1 are the classic modes and 2 and 3 the snake modes, which cycleBoardSize
        // relies on through its modeIndex < 2 test.
        if (modeIndex == 1)
            mode = "Classic 8 Way";
        else if (modeIndex == 2)
            mode = "Snake 4 Way";
        else if (modeIndex == 3)
            mode = "Snake 8 Way";
        else
            mode = "Classic 4 Way";

        createDialog.labels.get(0).text = mode;
        createDialog.labels.get(0).rebuild();
    }

    /**
     * Wraps boardSize into the current mode's range and shows it in createDialog label 2 as "NxN":
     * classic modes use 8 to 12, so 13 becomes 8 and 7 becomes 12, and snake modes use 6 to 10.
     * cycleMode leaves boardSize alone, so a 12 kept across a switch to a snake mode becomes 6
     * only when this runs.
     */
    public final void cycleBoardSize() {
        if (modeIndex < 2) {
            if (boardSize > 12)
                boardSize = 8;
            else if (boardSize < 8)
                boardSize = 12;
        } else {
            if (boardSize > 10)
                boardSize = 6;
            else if (boardSize < 6)
                boardSize = 10;
        }

        String size = boardSize + "x" + boardSize;

        createDialog.labels.get(2).text = size;
        createDialog.labels.get(2).rebuild();
    }

    /**
     * Wraps categoryIndex into -1 to 5, the six themes plus -1 for the random text: any value
     * above 5 becomes -1 and any value below -1 becomes 5.
     */
    public final void cycleCategory() {
        if (categoryIndex > 5)
            categoryIndex = -1;
        else if (categoryIndex < -1)
            categoryIndex = 5;

        // Indices 0 to 5 show that theme's category, including 5, the random list; only -1 shows
        // Strings.random.
        if (categoryIndex > -1) {
            createDialog.labels.get(4).text = NewGameMenu.themes.get(categoryIndex).category;
            createDialog.labels.get(4).rebuild();
        } else {
            createDialog.labels.get(4).text = Strings.random;
            createDialog.labels.get(4).rebuild();
        }
    }
}
