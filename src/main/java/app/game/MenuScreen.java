/*
 * Builds the main menu's buttons and labels in screen coordinates and turns touch events into menu
 * actions. A press picks at most one button, a drag switches its selected look as the finger
 * leaves or re-enters it, and a release inside the same button runs its action. The actions open
 * dialogs, start sign-in, post runnables to the activity's UI thread, rebuild a saved game into
 * the static GameBoard and WordBoard state, start a new level, or switch
 * GameManager.currentScreen. The pressedButton field carries the chosen button from the press,
 * through the drag, to the release.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;

import app.gameservices.GoogleSignInHelper;
import app.gameservices.LoadAccountRunnable;
import app.gameservices.SilentSignInRunnable;
import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.tile.WordTrail;
import snake.ui.AnimatedActor;
import snake.ui.Pulse;
import snake.ui.SelectorButton;
import app.game.ui.Strings;
import snake.ui.TitledShape;
import app.rating.render.GameRenderer;
import app.rating.render.GameView;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import app.rating.render.TouchInput;
import game.render.text.ScreenTextBlock;
import game.render.text.TextBlock;
import game.render.type.Alignment;
import game.render.type.ButtonType;
import game.render.type.ScreenType;

import c.b.b.b.i.i.vi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Vector;

import fennenia.wordsearch.MainActivity;
import fennenia.wordsearch.R;

public class MenuScreen {

    public NewGameMenu newGameMenu;
    /**
     * Taken from newGameMenu.board, so the continue and new-game actions act on the same board
     * object.
     */
    public GameBoard game;

    public StatsScreen stats;
    public MultiplayerMenu multiplayer;

    public ScreenTextBlock titleLabel;
    public TextBlock footerLabel;

    public Pulse signInButton;
    public Pulse leaderboardsButton;
    public Pulse achievementsButton;
    public Pulse exitButton;

    public SelectorButton continueButton;
    public SelectorButton newGameButton;
    public SelectorButton multiplayerButton;
    public SelectorButton statsButton;
    public SelectorButton inviteButton;

    public TitledShape languageButton;
    public Quad iconArea;
    /**
     * Set on press and cleared on the next press or on release; null means the touch began outside
     * every active button, so drag and release do nothing.
     */
    public AnimatedActor pressedButton;
    public Quad hitArea;

    /**
     * Static, so every instance shares it; the continue button reacts to a press only while it is
     * true.
     */
    public static boolean savedGameExists = true;

    public MenuScreen(NewGameMenu newGameMenu, StatsScreen stats, MultiplayerMenu multiplayer) {
        super();

        this.newGameMenu = newGameMenu;
        game = newGameMenu.board;

        this.stats = stats;
        this.multiplayer = multiplayer;

        // Cleared on construction, so the continue button ignores presses until the flag is set to
        // true again.
        savedGameExists = false;

        titleLabel = new ScreenTextBlock("Word Search", 0.0F, 0.4125F, 0.05F, Alignment.Centered);
        footerLabel = new TextBlock(Settings.language, 0.0F, -0.7F, 0.02F, Alignment.Centered);

        // The icon row sits at y = 0.9 - listScale / 4; for example, a listScale of 0.4 puts it at
        // 0.8. The three icons sit at x 0, 0.1 and -0.1.
        signInButton = new Pulse(0.0F, 0.9F - (GameManager.listScale / 4.0F), 0.06F, 0.06F, new TextureRegion(2, 2, 0));
        leaderboardsButton = new Pulse(0.1F, 0.9F - (GameManager.listScale / 4.0F), 0.06F, 0.06F, new TextureRegion(2, 2, 2));
        achievementsButton = new Pulse(-0.1F, 0.9F - (GameManager.listScale / 4.0F), 0.06F, 0.06F, new TextureRegion(2, 2, 1));
        // Offset from -aspectRatio so it stays 0.1 in from the left edge at any screen width; for
        // example, an aspectRatio of 1.8 gives x = -1.7. It uses the same texture region as the
        // sign-in icon, drawn smaller.
        exitButton = new Pulse(-GameRenderer.aspectRatio + 0.1F, 0.9F - (GameManager.listScale / 4.0F), 0.05F, 0.05F, new TextureRegion(2, 2, 0));

        // The three large buttons are stacked 0.225 apart, at y 0.025, -0.2 and -0.425.
        continueButton = new SelectorButton(0.0F,  0.025F,		0.36F, 0.09F, "Continue", 0.0275F,
                vi.c_4.get("lbutton"));
        newGameButton = new SelectorButton(0.0F,   -0.2F,		0.36F, 0.09F, "New Game", 0.0275F,
                vi.c_4.get("lbutton"));
        multiplayerButton = new SelectorButton(0.0F,   -0.425F,	0.36F, 0.09F, "Multiplayer", 0.0275F,
                vi.c_4.get("lbutton"));
        // Statistics and Invite mirror each other at x = ±0.225, on a row at listScale / 4 - 0.9,
        // which mirrors the icon row at the top.
        statsButton = new SelectorButton(-0.225F, (GameManager.listScale / 4.0F) + -0.9F, 0.21F, 0.07F, "Statistics", 0.0225F,
                vi.c_4.get("mbutton"));
        inviteButton = new SelectorButton(0.225F, (GameManager.listScale / 4.0F) + -0.9F, 0.21F, 0.07F, "Invite", 0.0225F,
                vi.c_4.get("mbutton"));

        // These three shapes share a centre at y = 0.8 - listScale / 2 - 0.07; for example, a
        // listScale of 0.4 gives 0.53.
        hitArea = new Quad(0.0F, 0.8F - (GameManager.listScale / 2.0F) - 0.07F, 0.105F, 0.07F);
        languageButton = new TitledShape(0.0F, 0.8F - (GameManager.listScale / 2.0F) - 0.07F, 0.06F, 0.06F, 6, "en");
        iconArea = new Quad(0.0F, 0.8F - (GameManager.listScale / 2.0F) - 0.07F, 0.06F, 0.06F, new TextureRegion(8, 4, 6));

        pressedButton = null;

    }

    /**
     * Handles the pressed, touching and released phases in turn; a button acts only when the press
     * and the release both fall inside it.
     */
    public void onTouch(TouchInput touch) {

        if (touch.state == TouchInput.TouchState.pressed) {

            pressedButton = null;

            // The checks run in order and the first match wins. The sign-in button responds only
            // when signed out, and leaderboards and achievements only when signed in.
            if(signInButton.containsScaled(touch.x, touch.y, 1.2F) && !GoogleSignInHelper.isSignedIn())
                pressedButton = signInButton;

            else if(leaderboardsButton.containsScaled(touch.x, touch.y, 1.2F) && GoogleSignInHelper.isSignedIn())
                pressedButton = leaderboardsButton;

            else if(achievementsButton.containsScaled(touch.x, touch.y, 1.2F) && GoogleSignInHelper.isSignedIn())
                pressedButton = achievementsButton;

            else if(savedGameExists && continueButton.containsScaled(touch.x, touch.y, 1.2F))
                pressedButton = continueButton;

            else if(newGameButton.containsScaled(touch.x, touch.y, 1.2F))
                pressedButton = newGameButton;

            else if(multiplayerButton.containsScaled(touch.x, touch.y, 1.2F))
                pressedButton = multiplayerButton;

            else if(exitButton.containsScaled(touch.x, touch.y, 1.2F))
                pressedButton = exitButton;

            else if(statsButton.contains(touch.x, touch.y))
                pressedButton = statsButton;

            else if(inviteButton.contains(touch.x, touch.y))
                pressedButton = inviteButton;

            else if(languageButton.containsScaled(touch.x, touch.y, 1.2F))
                pressedButton = languageButton;

        }

        else if(touch.state == TouchInput.TouchState.touching) {

            // Uses dragX and dragY, so the highlight follows the finger; no other button can be
            // picked during a drag.
            if(pressedButton != null) {

                if(pressedButton.containsScaled(touch.dragX, touch.dragY, 1.2F))
                    pressedButton.setSelected();
                else
                    pressedButton.setUnselected();
            }
        }

        else if(touch.state == TouchInput.TouchState.released) {

            if(pressedButton != null) {

                // The release must land inside the 1.2-scaled bounds. Statistics and Invite were
                // picked with the plain bounds, so their release area is larger than their press
                // area. A release outside only unselects the button.
                if(pressedButton.containsScaled(touch.x, touch.y, 1.2F)) {

                    if(pressedButton == exitButton) {

                        // Exit goes through a dialog instead of closing the app at once.
                        MenuScreens.showDialog(ButtonType.Exit);
                    } else if(pressedButton == signInButton) {

                        GoogleSignInHelper.startSignIn(null);
                    } else if(pressedButton == leaderboardsButton) {

                        ((Activity)GameView.appContext).runOnUiThread(
                                new SilentSignInRunnable((Activity)GameView.appContext));
                    } else if(pressedButton == achievementsButton) {

                        ((Activity)GameView.appContext).runOnUiThread(
                                new LoadAccountRunnable((Activity)GameView.appContext));
                    } else if(pressedButton == continueButton) {

                        // Raised for the whole restore and lowered at the end of the branch; the
                        // lowering sits outside the try, so it also runs after an IOException.
                        SaveManager.saveInProgress = true;
                        // Both boards are reset before the file is read, because the loader only
                        // adds to GameBoard.cells, words and cellChains.
                        game.reset();
                        WordBoard.reset();

                        // Each language keeps its own save; for example, language "en" reads
                        // "<filesDir>/saved2en".
                        String savePath = GameView.appContext.getFilesDir() + "/saved2" + Settings.language;
                        try {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(new FileInputStream(new File(savePath))));
                            int lineIndex = 0;
                            int wordCount = 0;
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                if (lineIndex == 0) {
                                    // header line: grid settings, word count and game state
                                    Vector<String> parts = SaveManager.splitString(line, ' ');
                                    WordBoard.level = Integer.parseInt(parts.get(0));
                                    WordBoard.rows = Integer.parseInt(parts.get(1));
                                    WordBoard.columns = Integer.parseInt(parts.get(2));
                                    // Kept locally only to bound the range of word lines.
                                    wordCount = Integer.parseInt(parts.get(3));
                                    GameBoard.elapsedTime = Integer.parseInt(parts.get(4));
                                    WordBoard.theme = Integer.parseInt(parts.get(5));
                                    GameBoard.hintUsed = Boolean.parseBoolean(parts.get(6));
                                    // The tile and word branches test against WordBoard.rows and
                                    // WordBoard.columns, so the header must come first. The layout runs
                                    // before any tile line uses the grid origin and cell sizes.
                                    WordBoard.computeLayout(false, true);
                                } else if (lineIndex < WordBoard.rows * WordBoard.columns + 1) {
                                    // one line per letter tile: index, letter
                                    Vector<String> parts = SaveManager.splitString(line, ' ');
                                    // Tile indices are row-major; for example, with 10 columns,
                                    // index 23 gives column 3 and row 2.
                                    int tileIndex = Integer.parseInt(parts.get(0));
                                    char letter = parts.get(1).charAt(0);
                                    Integer.parseInt(parts.get(2));
                                    int column = tileIndex % WordBoard.columns;
                                    int row = tileIndex / WordBoard.columns;
                                    // Each cell is two cellWidth to the right and two cellHeight
                                    // below the last, starting from the grid origin. For example,
                                    // cellWidth 0.05 and WordBoard.x -0.45 put column 3 at x =
                                    // -0.15.
                                    float x = column * WordBoard.cellWidth * 2.0F + WordBoard.x;
                                    float y = WordBoard.y - row * WordBoard.cellHeight * 2.0F;
                                    // Keyed by tile index so that later trail lines can look the
                                    // tiles up.
                                    GameBoard.cells.put(tileIndex, new LetterTile(x, y,
                                            WordBoard.cellWidth, WordBoard.cellHeight, row, column, letter));
                                } else if (lineIndex < WordBoard.rows * WordBoard.columns + 1 + wordCount) {
                                    // one line per word: word, index, found flag, tile indices
                                    Vector<String> parts = SaveManager.splitString(line, ' ');
                                    String word = parts.get(0);
                                    int wordIndex = Integer.parseInt(parts.get(1));
                                    boolean found = Boolean.parseBoolean(parts.get(2));
                                    Vector<Integer> tileIds = new Vector<>();
                                    // Every field after the third is a tile index, so a word may
                                    // list any number of tiles.
                                    for (int i = 3; i < parts.size(); i++) {
                                        tileIds.add(Integer.parseInt(parts.get(i)));
                                    }
                                    GameBoard.words.add(new WordHint(word, tileIds, found, wordIndex));
                                } else {
                                    // remaining lines: tile indices of each marked trail
                                    Vector<String> parts = SaveManager.splitString(line, ' ');
                                    Vector<LetterTile> trailTiles = new Vector<>();
                                    for (int i = 0; i < parts.size(); i++) {
                                        // Trail lines refer to tiles by index, which works because
                                        // every tile line comes earlier in the file.
                                        trailTiles.add(GameBoard.cells.get(Integer.parseInt(parts.get(i))));
                                    }
                                    GameBoard.cellChains.add(new WordTrail(trailTiles));
                                    // Counts each restored trail alongside the cellChains entry.
                                    game.chainCount++;
                                }
                                lineIndex++;
                            }
                            // A save in which every word is already found resumes in the bonus
                            // round, with elapsedTime lowered by one before resetCycle runs.
                            if (game.allWordsFound()) {
                                GameBoard.bonusRound = true;
                                GameBoard.elapsedTime -= 1.0;
                                game.resetCycle();
                            } else {
                                GameBoard.bonusRound = false;
                            }
                            reader.close();
                            // Only a save that was read opens the game screen; an unreadable one
                            // leaves the menu.
                            GameManager.currentScreen = ScreenType.Game;
                        } catch (IOException e) {
                            // Only IOException is caught here; a malformed number or a missing
                            // field throws out of onTouch.
                            e.printStackTrace();
                        }

                        // Runs whether or not the file was read: the vertices of every tile are
                        // added to cellColors in one pass, and the tiles are reset in a second
                        // pass.
                        game.ui.reset();
                        for (Map.Entry<Integer, LetterTile> entry : GameBoard.cells.entrySet()) {
                            game.cellColors.add(entry.getValue().vertices);
                        }
                        for (Map.Entry<Integer, LetterTile> entry : GameBoard.cells.entrySet()) {
                            entry.getValue().reset();
                        }
                        game.flashing = true;
                        SaveManager.saveInProgress = false;
                    } else if(pressedButton == newGameButton) {

                        // Starts a level with the mode, skin and board size currently chosen in
                        // the new-game menu, then shows the pre-game screen.
                        newGameMenu.board.startLevel(false, false,
                                newGameMenu.modeIndex, newGameMenu.skinIndex, newGameMenu.boardSize);
                        GameManager.currentScreen = ScreenType.PreGame;

                    } else if(pressedButton == multiplayerButton) {

                        // Multiplayer opens only when abandonCount is 0 to 2. Higher counts show the
                        // locked toast.
                        if(Settings.abandonCount < 3) {
                            // Signed-out players get the PreMP dialog instead of the multiplayer
                            // screen.
                            if(!GoogleSignInHelper.isSignedIn()) {
                                MenuScreens.showDialog(ButtonType.PreMP);
                            }
                            else {
                                // Both controller flags are set before open() is called.
                                GameController.isLoaded = false;
                                GameController.isReady = true;
                                multiplayer.open();
                            }
                        }
                        else {

                            MainActivity.showToast(Strings.multiplayerLocked);
                        }
                    }

                    else if(pressedButton == statsButton) {

                        // Labels are refreshed before the screen switches, so Statistics shows the
                        // current values.
                        stats.refreshLabels();
                        GameManager.currentScreen = ScreenType.Stats;
                    }

                    else if(pressedButton == inviteButton) {

                        Vibrator vibrator = MainActivity.vibrator;

                        // GameView.appContext must be an Activity here; otherwise the cast throws
                        // ClassCastException.
                        Activity activity = ((Activity)GameView.appContext);

                        // Sends a plain-text share with the app name as the subject and a store
                        // link as the body, through a system chooser.
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String shareSubject = activity.getString(R.string.app_name);
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.wordsearch");
                        activity.startActivity(Intent.createChooser(shareIntent, "Share app via... "));
                    }
                    else if(pressedButton == languageButton) {

                        MenuScreens.showDialog(ButtonType.Language);
                    }

                    // Feedback follows every release inside a button, after its action, including
                    // a continue whose save could not be read.
                    MainActivity.vibrate(50);
                    MainActivity.playClickSound();
                }

                // Every release ends here, inside or not, so the next press starts with no button
                // selected.
                pressedButton.setUnselected();
                pressedButton = null;
            }
        }
    }
}
