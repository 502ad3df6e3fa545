/*
 * Drives the multiplayer room-list screen. The constructor builds the title, timer, back and
 * create widgets and an empty room list. open() fills the shared GameController references and
 * either connects at once or defers the connection, and update() runs once per frame. A deferred
 * connection is kept in needsSync and retried by update() as soon as GameController is ready and
 * not yet loaded. The static countdown and idle clock are shared by all instances, and enough idle
 * time sends the player back to the main menu.
 */
package app.game;

import c.b.b.b.i.i.vi;

import snake.ui.AnimatedActor;
import snake.ui.ConnectingScreen;
import snake.ui.Pulse;
import snake.ui.SelectorButton;
import app.rating.render.GameRenderer;
import app.rating.render.TextureRegion;
import game.render.text.ScreenTextBlock;
import game.render.text.TextBlock;
import game.render.type.Alignment;
import game.render.type.ScreenType;

public class MultiplayerMenu {
    public GameListScreen rooms;
    public TextBlock titleLabel;
    public TextBlock timerLabel;
    public SelectorButton createButton;
    public Pulse backButton;
    public AnimatedActor pressedButton = null;

    public boolean needsSync = false;
    public static int cooldownLevel = -1;
    public static double idleTime = 0;
    public static double countdown = 0;

    public void open(){
        needsSync = false;
        idleTime = 0;
        rooms.items.clear();

        // The references are filled only while mapsRef is null, so they are set on the first open
        // and reused afterwards.
        if (GameController.mapsRef == null) {
            // Look up the shared references once
            c.b.d.r.j rc = c.b.d.r.j.b();

            GameController.mapsRef = rc.c("RoomData");
            GameController.gameRef =  rc.c("Games");
            GameController.playersRef =  rc.c("Transactions");
            GameController.timeRef =  rc.c("Time");
            GameController.joinerNameRef =  rc.c("Opponent");
            GameController.creationTimesRef =  rc.c("GameLogs");
            GameController.matchRef =  rc.c("Rooms");
            GameController.timestampRef =  rc.c("LastClean");
        }

        if (GameController.isReady && !GameController.isLoaded){
            GameController.connect();
        } else {
            needsSync = true;
        }
        GameManager.currentScreen = ScreenType.Rooms;
    }

    public void update(double delta) {
        if (needsSync && GameController.isReady && !GameController.isLoaded){
            GameController.connect();
            needsSync = false;
        }
        // Short lists of fewer than 7 rooms never scroll, and scrolling above the top is pinned
        // back to 0.
        if (rooms.items.size() < 7 || rooms.scrollY > 0){
            rooms.scrollY = 0;
        } else {
            // The lowest allowed scroll moves down as rooms are added: with 10 rooms and a
            // listScale of 0.4, the limit is 1.6 - 0.4 - 2.5 = -1.3.
            float maxDepth = 1.6f - GameManager.listScale - rooms.items.size() * 0.25f;
            if (rooms.scrollY < maxDepth){
                rooms.scrollY = maxDepth;
            }
        }
        rooms.lastRefreshTime += delta;
        // The label shows the whole part of the remaining countdown, so 4.7 is displayed as 4.
        if (countdown > 0){
            countdown -= delta;
            timerLabel.text = String.valueOf((int)countdown);
            timerLabel.rebuild();
        }
        // The idle clock pauses while the waiting dialog is the current, dirty dialog, or while
        // the connecting screen has started.
        if (!(MenuScreens.dialogDirty && MenuScreens.currentDialog == MenuScreens.waitingDialog) && !ConnectingScreen.started) {
            // Clock
            idleTime += delta;
        }
        // Once more than 600 delta units have built up, any pressed button is released before
        // state is reset; idleTime itself is zeroed again by the next open().
        if (idleTime > 600){
            if (pressedButton != null) {
                pressedButton.setUnselected();
                pressedButton = null;
            }
            MenuScreens.dialogDirty = false;
            GameController.resetState();
            GameManager.currentScreen = ScreenType.Menu;
        }
    }

    public MultiplayerMenu(){

        // Title text block
        titleLabel = new ScreenTextBlock("Multiplayer", 0, 0.9f - GameManager.listScale / 4,
                0.0275f, Alignment.Centered);

        // Timer text block
        timerLabel = new TextBlock("0", 0, -0.9f + GameManager.listScale / 4,
                0.0275f, Alignment.Centered);

        // Back-home button
        backButton = new Pulse(-GameRenderer.aspectRatio + 0.1f, 0.9f - GameManager.listScale / 4, 0.05f, 0.05f, new TextureRegion(2, 2, 2));

        // Create button
        createButton = new SelectorButton(0, -0.9f + GameManager.listScale / 4, 0.28f, 0.07f, "Create", 0.0275f, vi.c_4.get("lbutton"));

        // Room list
        rooms = new GameListScreen();
    }
}
