/*
 * Holds the single-player setup screen: three option rows for mode, size and theme, each with
 * previous and next segments, a preview tile tied to the shared GameBoard, and a start button.
 * Each update method takes an index that has gone one step past either end and wraps it to the
 * other end. It then rewrites the matching value label and calls board.startLevel with all three
 * current settings. The static themes list is replaced by an empty Vector in every constructor
 * call, so it must be filled before updateSkin runs with an index of 0 or more.
 */
package app.game;

import c.b.b.b.i.i.vi;

import app.game.tile.WordList;
import snake.ui.AnimatedActor;
import snake.ui.Pulse;
import snake.ui.Segment;
import snake.ui.SelectorButton;
import app.game.ui.Strings;
import app.rating.render.GameRenderer;
import app.rating.render.TextureRegion;
import game.render.text.ScreenTextBlock;
import game.render.text.TextBlock;
import game.render.type.Alignment;

import java.util.Vector;

public class NewGameMenu {

    // The single-player board
    public GameBoard board;
    public TextBlock titleLabel;
    public Pulse backButton;
    public SelectorButton startButton;
    public WordTile boardPreview;
    public TextBlock exampleLabel;
    public TextBlock modeLabel, modeValueLabel;
    public TextBlock sizeLabel, sizeValueLabel;
    public TextBlock themeLabel, skinLabel;
    public Segment modePrevButton, modeNextButton;
    public Segment sizePrevButton, sizeNextButton;
    public Segment skinPrevButton, skinNextButton;
    public AnimatedActor pressedButton;

    /**
     * These defaults match the initial labels "8x8", "Random" and "Classic 8 Way".
     */
    public int boardSize = 8;
    /**
     * -1 stands for the random theme; 0 to 5 index into themes.
     */
    public int skinIndex = -1;
    public int modeIndex = 1;
    /**
     * Each entry needs a category field, which becomes the theme label text.
     */
    public static Vector<WordList> themes;

    public NewGameMenu(GameBoard parent){
        board = parent;
        themes = new Vector<>();

        // Title text block
        titleLabel = new ScreenTextBlock("New Game", 0, 0.9f - GameManager.listScale / 4,
                0.0275f, Alignment.Centered);

        // Back-home button
        backButton = new Pulse(-GameRenderer.aspectRatio + 0.1f, 0.9f - GameManager.listScale / 4, 0.05f, 0.05f, new TextureRegion(2, 2, 2));

        // Play button
        startButton = new SelectorButton(0, -0.9f + GameManager.listScale / 4, 0.28f, 0.07f, "Start", 0.0275f, vi.c_4.get("lbutton"));

        // Mode/size/theme button
        modePrevButton = new Segment(-0.3f, -0.15f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2);
        modeNextButton = new Segment(0.3f, -0.15f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3);
        sizePrevButton = new Segment(-0.3f, -0.4f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2);
        sizeNextButton = new Segment(0.3f, -0.4f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3);
        skinPrevButton = new Segment(-0.3f, -0.65f, 0.05f, 0.05f, new TextureRegion(2, 4), 0, 2);
        skinNextButton = new Segment(0.3f, -0.65f, 0.05f, 0.05f, new TextureRegion(2, 4), 1, 3);

        // Example
        boardPreview = new WordTile(0, 0.4f, 0.3f, 0.3f, board);

        // Labels
        exampleLabel = new TextBlock("Example", 0, 0.075f, 0.018f, Alignment.Centered);
        modeLabel = new TextBlock("Mode", 0, -0.05f, 0.0275f, Alignment.Centered);
        modeValueLabel = new TextBlock("Classic 8 Way", 0, -0.15f, 0.0275f, Alignment.Centered);
        sizeLabel = new TextBlock("Size", 0, -0.3f, 0.0275f, Alignment.Centered);
        sizeValueLabel = new TextBlock("8x8", 0, -0.4f, 0.0275f, Alignment.Centered);
        themeLabel = new TextBlock("Theme", 0, -0.55f, 0.0275f, Alignment.Centered);
        skinLabel = new TextBlock("Random", 0, -0.65f, 0.0275f, Alignment.Centered);

        // Start off with no button pressed
        pressedButton = null;
    }

    public final void updateMode(){
        // Wraps over the four modes 0 to 3, so stepping back from 0 gives 3 (Snake 8 Way) and
        // stepping forward from 3 gives 0 (Classic 4 Way).
        if (modeIndex < 0){
            modeIndex = 3;
        } else if (modeIndex > 3){
            modeIndex = 0;
        }
        String mode;
        if (modeIndex == 1) {
            mode = "Classic 8 Way";
        } else if (modeIndex == 2){
            mode = "Snake 4 Way";
        } else if (modeIndex == 3) {
            mode = "Snake 8 Way";
        } else {
            mode = "Classic 4 Way";
        }
        modeValueLabel.text = mode;
        modeValueLabel.rebuild();
        // Passes the current size and skin unchanged; boardSize is range-checked only in
        // updateSize.
        board.startLevel(false, false, modeIndex, skinIndex, boardSize);
    }

    public final void updateSize(){
        // Modes 0 and 1 (Classic) allow sizes 8 to 12, and modes 2 and 3 (Snake) allow 6 to 10.
        // Going past one end wraps to the other, so 13 becomes 8 and 5 becomes 10.
        if (modeIndex < 2) {
            if (boardSize > 12) {
                boardSize = 8;
            } else if (boardSize < 8) {
                boardSize = 12;
            }
        } else {
            if (boardSize > 10) {
                boardSize = 6;
            } else if (boardSize < 6) {
                boardSize = 10;
            }
        }
        // Boards are square, so a boardSize of 10 shows as 10x10.
        String size = String.valueOf(boardSize) + "x" + String.valueOf(boardSize);
        sizeValueLabel.text = size;
        sizeValueLabel.rebuild();
        board.startLevel(false, false, modeIndex, skinIndex, boardSize);
    }

    public final void updateSkin(){
        // There are seven choices, -1 to 5: stepping past 5 returns to Random, and stepping below
        // Random wraps to index 5.
        if (skinIndex > 5){
            skinIndex = -1;
        } else if (skinIndex < -1){
            skinIndex = 5;
        }
        // Only indices of 0 or more reach themes.get, so Random never reads the list.
        if (skinIndex > -1) {
            skinLabel.text = themes.get(skinIndex).category;
            skinLabel.rebuild();
        } else {
            skinLabel.text = Strings.random;
            skinLabel.rebuild();
        }
        board.startLevel(false, false, modeIndex, skinIndex, boardSize);
    }
}
