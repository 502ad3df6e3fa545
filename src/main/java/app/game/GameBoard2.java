/*
 * Runs one word-search board. It builds a grid of letter tiles from GameController's letters and
 * word list, turns touch drags into a trail of tiles, and checks the spelled text against the
 * hidden words. A press starts a trail, drags extend it and a release drops it; a match records
 * the word with GameController, tags the trail as the local player's and locks input until the
 * finger lifts. update() is called each frame with a time step: it advances the clock, replays
 * found words after a solve, rebuilds the board after a delay, refreshes the HUD, mirrors
 * GameController.completedWords into allWords under its lock, and closes the round when
 * GameController.allWordsFound is set. The static puzzleSolved, wordEntries and tiles are shared
 * through the class.
 */
package app.game;

import android.app.Activity;

import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.tile.WordTrail;
import snake.ui.AnimatedActor;
import snake.ui.ConnectingScreen;
import app.game.ui.Strings;
import app.gameservices.AdManager;
import app.gameservices.GoogleSignInHelper;
import app.gameservices.ReviewPrompter;
import app.gameservices.ShowInterstitialRunnable;
import app.gameservices.SubmitScoreRunnable;
import app.rating.render.GameView;
import app.rating.render.Palette;
import app.rating.render.TouchInput;
import game.render.text.TextBlock;
import game.render.type.ButtonType;
import game.render.type.PlayerState;
import game.render.type.ScreenType;
import fennenia.wordsearch.MainActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class GameBoard2 {
    /**
     * Colour list filled in the constructor with 18 palette entries and shuffled by every
     * startNewGame, so its order differs from game to game.
     */
    public Vector<float[]> palette;
    /**
     * While false, touches build trails and elapsedTime grows; while true, board selection is
     * ignored and update() runs the replay or the rebuild instead. Static, so every instance
     * shares it.
     */
    public static boolean puzzleSolved;
    public String selectedWord;
    /**
     * Hints for the words to find, shuffled on rebuild; a hintIndex of -1 marks a word not yet
     * found, otherwise it is the word's place in the order of discovery.
     */
    public static Vector<WordHint> wordEntries;
    /**
     * Tiles keyed by row-major cell number, the same number WordBoard.toIndex(row, col) returns
     * for the selection walks.
     */
    public static HashMap<Integer, LetterTile> tiles;
    /**
     * Drag direction for straight-line levels: -1 before the first drag, then 0 to 7 clockwise
     * from up, with 0 up, 2 right, 4 down, 6 left and the odd values the diagonals.
     */
    public int direction = -1;
    /**
     * Key of the tile last reached by the drag, or -1; a move only does work when the tile under
     * the finger differs from it.
     */
    public int lastTile = -1;
    /**
     * Key of the tile the press landed on, or -1 when the press missed every tile, which makes
     * later drags find no hit.
     */
    public int firstTile = -1;
    public double elapsedTime;
    public boolean tileBlocked;
    /**
     * Replay timers: a letter advances when wordTimer passes 0.15 and flashTimer passes 0.5;
     * flashTimer is zeroed between words, which puts a pause before each word.
     */
    public double wordTimer = 0;
    public double flashTimer = 0;
    /**
     * Position in ownWords and in that word's tiles for the replay; letterIndex -1 means the next
     * step starts the word.
     */
    public int currentWordIndex = 0;
    public int letterIndex = -1;
    /**
     * True for the first 0.5 of accumulated time after startNewGame.
     */
    public boolean showingIntro = false;
    public double introTimer = 0;
    /**
     * Checked only while puzzleSolved is set: false runs the replay, true runs the delayed
     * rebuild; startNewGame sets it back to false.
     */
    public boolean boardBuilt = false;
    /**
     * Time since the rebuild branch began; the board is created once it passes 0.5.
     */
    public double loadTimer = 0;
    /**
     * Trail being dragged; null between a release or a found word and the next press on a tile.
     */
    public WordTrail currentSelection = null;
    /**
     * Found trails: ownWords holds those whose text equals GameController.localKey, otherWords the
     * rest, and allWords both, matching completedWords after each sync.
     */
    public Vector<WordTrail> ownWords = new Vector<>();
    public Vector<WordTrail> otherWords = new Vector<>();
    public Vector<WordTrail> allWords = new Vector<>();
    /**
     * Vertex arrays of all tiles, gathered once per rebuild.
     */
    public Vector<float[]> tileBounds = new Vector<>();
    public RoomView hud;

    /**
     * Brings allWords in line with GameController.completedWords, then rebuilds the own/other
     * split by owner. Entries are compared by reference. The loop walks backward and cuts
     * allWords off at each mismatch, and the missing tail is then appended in order.
     * allWords must be no longer than completedWords, because completedWords is read at every
     * index of allWords.
     */
    public final void syncWords() {
        // For example, allWords [A, B, C] against completedWords [A, X, C, D]: j = 2 matches, j =
        // 1 cuts allWords to [A], j = 0 matches, and the append then gives [A, X, C, D].
        for (int j = allWords.size() - 1; j > -1; j--) {
            if (allWords.get(j) != GameController.completedWords.get(j))
                allWords.setSize(j);
        }

        if (GameController.completedWords.size() > allWords.size()) {
            int j = allWords.size();
            while (j < GameController.completedWords.size()) {
                allWords.add(GameController.completedWords.get(j));
                j++;
            }
        }

        ownWords.clear();
        otherWords.clear();
        for (WordTrail wp : allWords) {
            // The owner is kept in the trail's text field; onTouch writes localKey there when the
            // local player finds a word.
            if (wp.text.equals(GameController.localKey)) {
                ownWords.add(wp);
            } else {
                otherWords.add(wp);
            }
        }
    }

    public GameBoard2() {

        // These static collections must exist before startNewGame, which clears them rather than
        // creating them; each new instance replaces the ones an earlier instance used.
        GameBoard2.wordEntries = new Vector<>();
        tiles = new HashMap<>();

        palette = new Vector<>();
        palette.add(Palette.SLATE_BLUE);
        palette.add(Palette.VIOLET_BLUE);
        palette.add(Palette.ROSE);
        palette.add(Palette.SEA_GREEN);

        palette.add(Palette.OLIVE_GREEN);
        palette.add(Palette.BROWN_ORANGE);
        palette.add(Palette.ORANGE);
        palette.add(Palette.LIME);

        palette.add(Palette.PINK);
        palette.add(Palette.LAVENDER);
        palette.add(Palette.SKY_BLUE);
        palette.add(Palette.MINT);
        palette.add(Palette.CORNFLOWER);
        palette.add(Palette.LILAC);
        palette.add(Palette.SALMON);
        palette.add(Palette.SPRING_GREEN);
        palette.add(Palette.CHARTREUSE);
        palette.add(Palette.PEACH);

        startNewGame();

        // hud is created after startNewGame, which does not touch it.
        hud = new RoomView(this);
    }

    /**
     * Clears the selection and restarts the replay from the first letter of the first own word,
     * then calls activate() on the tiles of every own word. wordTimer starts at -1, so the first
     * letter waits until 1.15 of time has accumulated.
     */
    public void reset() {
        currentSelection = null;
        selectedWord = "";
        wordTimer = -1;
        flashTimer = 0;
        currentWordIndex = 0;
        letterIndex = -1;

        for (WordTrail wp : ownWords) {
            for (LetterTile tile : wp.tiles) {
                tile.activate();
            }
        }
    }

    public void onTouch(TouchInput ti) {
        // This first block drives the HUD icon button whether or not the puzzle is solved, and the
        // same event still reaches the board logic below.
        if (ti.state == TouchInput.TouchState.pressed) {
            hud.dialog = null;
            // The hit area is scaled by 1.2, so presses slightly outside the button still catch
            // it.
            if (hud.iconButton.containsScaled(ti.x, ti.y, 1.2f)) {
                hud.dialog = hud.iconButton;
            }
        } else if (ti.state == TouchInput.TouchState.touching) {
            // While dragging, the captured button shows as selected only while the finger stays
            // over its enlarged area.
            AnimatedActor button = hud.dialog;
            if (button != null) {
                if (button.containsScaled(ti.dragX, ti.dragY, 1.2f)) {
                    button.setSelected();
                } else {
                    button.setUnselected();
                }
            }
        } else if (ti.state == TouchInput.TouchState.released) {
            AnimatedActor button = hud.dialog;
            if (button != null) {
                if (button.containsScaled(ti.x, ti.y, 1.2f)) {
                    // Releasing over the icon asks to leave during play; after a solved board it
                    // leaves at once, goes to the menu and shows either a review prompt or an
                    // interstitial.
                    if (hud.dialog == hud.iconButton) {
                        if (!GameBoard2.puzzleSolved) {
                            MenuScreens.showDialog(ButtonType.Leave);
                        } else {
                            GameController.leaveGame();
                            GameManager.currentScreen = ScreenType.Menu;
                            if (ReviewPrompter.shouldRequestReview()) {
                                ReviewPrompter.requestReview();
                            } else {
                                AdManager.showInterstitial();
                            }
                        }
                    }
                    MainActivity.vibrate(50);
                    MainActivity.playClickSound();
                }
                // Whether or not the release was over the button, it is unselected and released
                // from capture.
                hud.dialog.setUnselected();
                hud.dialog = null;
            }
        }

        if (!GameBoard2.puzzleSolved) {
            if (ti.state == TouchInput.TouchState.pressed) {
                // A press wipes the old trail and starts a new one on the first tile containing
                // the point; if none does, firstTile stays -1.
                selectedWord = "";
                firstTile = -1;
                lastTile = -1;
                currentSelection = null;
                for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                    if (item.getValue().contains(ti.x, ti.y)) {
                        firstTile = item.getKey();
                        lastTile = firstTile;
                        item.getValue().start();
                        currentSelection = new WordTrail(item.getValue());
                        selectedWord = currentSelection.word;
                        break;
                    }
                }
            } else if (ti.state == TouchInput.TouchState.touching) {
                // tileBlocked is set once a word is found and cleared on release, so one drag can
                // find at most one word.
                if (!tileBlocked) {
                    int hit = -1;
                    // Level 3 tests a radius around each tile, scaled by 0.90, instead of the tile
                    // rectangle; the firstTile check leaves hit at -1 when the press did not start
                    // on a tile.
                    if (WordBoard.level == 3) {
                        for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                            if (item.getValue().withinRadius(ti.dragX, ti.dragY, 0.90f) && firstTile != -1) {
                                hit = item.getKey();
                                break;
                            }
                        }
                    } else {
                        for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                            if (item.getValue().contains(ti.dragX, ti.dragY) && firstTile != -1) {
                                hit = item.getKey();
                                break;
                            }
                        }
                    }
                    // Work happens only when the finger enters a new tile.
                    if (hit != lastTile && hit != -1) {

                        // Levels 0 and 1 keep the trail on a straight line from the first tile;
                        // higher levels let it follow the finger tile by tile.
                        if (WordBoard.level <= 1) {
                            currentSelection.selectTile(tiles.get(firstTile));
                            float x2 = tiles.get(hit).centerX;
                            float y2 = tiles.get(hit).centerY;
                            float x1 = tiles.get(firstTile).centerX;
                            float y1 = tiles.get(firstTile).centerY;

                            boolean directionChanged = true;
                            // atan2 takes the x difference first, so the angle runs clockwise from
                            // up: a tile straight right gives 90, one down and left gives -135,
                            // normalized to 225.
                            double deg = Math.toDegrees(Math.atan2((double) (x2 - x1), (double) (y2 - y1)));
                            if (deg < 0) {
                                deg += 360;
                            }
                            // The current direction is kept while the angle stays within 30
                            // degrees of its centre on level 1, or 60 on level 0, wider than the
                            // sector used to pick a new one, so a slightly wobbly drag does not
                            // flip direction. With direction -1 nothing matches, so the first move
                            // always picks one.
                            if (WordBoard.level == 1) {
                                if (direction == 0 && (deg > 330 || deg < 30))
                                    directionChanged = false;
                                else if (direction == 1 && (deg > 15 && deg < 75))
                                    directionChanged = false;
                                else if (direction == 2 && (deg > 60 && deg < 120))
                                    directionChanged = false;
                                else if (direction == 3 && (deg > 105 && deg < 165))
                                    directionChanged = false;
                                else if (direction == 4 && (deg > 150 && deg < 210))
                                    directionChanged = false;
                                else if (direction == 5 && (deg > 195 && deg < 255))
                                    directionChanged = false;
                                else if (direction == 6 && (deg > 240 && deg < 300))
                                    directionChanged = false;
                                else if (direction == 7 && (deg > 285 && deg < 345))
                                    directionChanged = false;
                            } else {
                                if (direction == 0 && (deg > 300 || deg < 60))
                                    directionChanged = false;
                                else if (direction == 2 && (deg > 30 && deg < 150))
                                    directionChanged = false;
                                else if (direction == 4 && (deg > 120 && deg < 240))
                                    directionChanged = false;
                                else if (direction == 6 && (deg > 210 && deg < 330))
                                    directionChanged = false;
                            }

                            // A new direction drops every highlighted tile and restarts from the
                            // first tile before the walk below.
                            if (directionChanged) {
                                for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                                    item.getValue().cancel();
                                }

                                tiles.get(firstTile).start();

                                // Level 0 picks among the four straight directions in 90 degree
                                // sectors; level 1 picks among eight in 45 degree sectors, so 225
                                // is 6 on level 0 but 5 on level 1.
                                if (WordBoard.level == 0) {
                                    if (deg >= 45 && deg < 135) {
                                        direction = 2;
                                    } else if (deg >= 135 && deg < 225) {
                                        direction = 4;
                                    } else if (deg >= 225 && deg < 315) {
                                        direction = 6;
                                    } else {
                                        direction = 0;
                                    }
                                } else {
                                    if (deg >= 22.5 && deg < 67.5) {
                                        direction = 1;
                                    } else if ((deg >= 67.5) && (deg < 112.5)) {
                                        direction = 2;
                                    } else if (deg >= 112.5 && deg < 157.5) {
                                        direction = 3;
                                    } else if (deg >= 157.5 && deg < 202.5) {
                                        direction = 4;
                                    } else if (deg >= 202.5 && deg < 247.5) {
                                        direction = 5;
                                    } else if (deg >= 247.5 && deg < 292.5) {
                                        direction = 6;
                                    } else if (deg >= 292.5 && deg < 337.5) {
                                        direction = 7;
                                    } else {
                                        direction = 0;
                                    }
                                }
                            }

                            // The walk steps from the first tile in the chosen direction,
                            // selecting each tile, until the next step would pass the target's row
                            // or column. Straight directions look at one coordinate only, so the
                            // target is projected onto the line: from (2,1) toward (3,4) going
                            // right selects (2,2), (2,3) and (2,4). Diagonals stop only when both
                            // coordinates would pass.
                            int row = tiles.get(firstTile).row;
                            int col = tiles.get(firstTile).column;
                            int targetRow = tiles.get(hit).row;
                            int targetCol = tiles.get(hit).column;
                            while (true) {
                                if (direction == 0) { // going up
                                    if (row - 1 < targetRow) {
                                        break;
                                    } else {
                                        row -= 1;
                                    }
                                } else if (direction == 2) { // going right
                                    if (col + 1 > targetCol) {
                                        break;
                                    } else {
                                        col += 1;
                                    }
                                } else if (direction == 4) { // going down
                                    if (row + 1 > targetRow) {
                                        break;
                                    } else {
                                        row += 1;
                                    }
                                } else if (direction == 6) { // going left
                                    if (col - 1 < targetCol) {
                                        break;
                                    } else {
                                        col -= 1;
                                    }
                                } else if (direction == 1) { // going up-right
                                    if (row - 1 < targetRow && col + 1 > targetCol) {
                                        break;
                                    } else {
                                        row -= 1;
                                        col += 1;
                                    }
                                } else if (direction == 3) { // going down-right
                                    if (row + 1 > targetRow && col + 1 > targetCol) {
                                        break;
                                    } else {
                                        row += 1;
                                        col += 1;
                                    }
                                } else if (direction == 5) { // going down-left
                                    if (row + 1 > targetRow && col - 1 < targetCol) {
                                        break;
                                    } else {
                                        row += 1;
                                        col -= 1;
                                    }
                                } else if (direction == 7) { // going up-left
                                    if (row - 1 < targetRow && col - 1 < targetCol) {
                                        break;
                                    } else {
                                        row -= 1;
                                        col -= 1;
                                    }
                                }
                                // Grid bounds end the walk when a diagonal runs past the edge,
                                // e.g. from (2,2) toward (0,5) going up-right: (1,3), (0,4), then
                                // (-1,5) stops it.
                                if (row < 0 || row >= WordBoard.rows || col < 0 || col >= WordBoard.columns) {
                                    break;
                                }
                                int trail = WordBoard.toIndex(row, col);
                                currentSelection.selectTile(tiles.get(trail));
                                tiles.get(trail).start();
                            }
                        } else {
                            // Path mode compares the tile under the finger with the trail's last
                            // tile, not with the first.
                            LetterTile lt1 = tiles.get(hit);
                            LetterTile lt2 = currentSelection.lastTile();
                            int endRow = lt1.row;
                            int endCol = lt1.column;
                            int startRow = lt2.row;
                            int startCol = lt2.column;

                            // No gap needs filling when the new tile touches the last one across a
                            // side, or on level 3 also across a corner.
                            boolean movedAway = true;
                            if (startRow == endRow) {
                                if (endCol == startCol + 1 || endCol == startCol - 1)
                                    movedAway = false;
                            } else {
                                if (startCol == endCol) {
                                    if (endRow == startRow + 1 || endRow == startRow - 1)
                                        movedAway = false;
                                } else {
                                    if (WordBoard.level == 3) {
                                        if (endRow == startRow + 1) {
                                            if (endCol == startCol + 1 || endCol == startCol - 1)
                                                movedAway = false;
                                        } else if (endRow == startRow - 1) {
                                            if (endCol == startCol + 1 || endCol == startCol - 1)
                                                movedAway = false;
                                        }
                                    }
                                }
                            }

                            if (movedAway) {
                                LetterTile lt3 = tiles.get(hit);
                                LetterTile lt4 = currentSelection.lastTile();
                                int row1 = lt3.row;
                                int col1 = lt3.column;
                                int row2 = lt4.row;
                                int col2 = lt4.column;

                                // Otherwise the gap is filled one tile at a time up to and
                                // including the hit tile: level 3 moves both coordinates together,
                                // other levels finish the row before the column. From (1,1) to
                                // (3,4), level 2 visits (2,1), (3,1), (3,2), (3,3), (3,4); level 3
                                // visits (2,2), (3,3), (3,4).
                                while (row2 != row1 || col2 != col1) {
                                    if (WordBoard.level == 3) {
                                        if (row2 > row1) {
                                            row2 -= 1;
                                        } else if (row2 < row1) {
                                            row2 += 1;
                                        }
                                        if (col2 > col1) {
                                            col2 -= 1;
                                        } else if (col2 < col1) {
                                            col2 += 1;
                                        }
                                    } else {
                                        if (row2 > row1) {
                                            row2 -= 1;
                                        } else if (row2 < row1) {
                                            row2 += 1;
                                        } else {
                                            if (col2 > col1) {
                                                col2 -= 1;
                                            } else if (col2 < col1) {
                                                col2 += 1;
                                            }
                                        }
                                    }
                                    int trail = WordBoard.toIndex(row2, col2);
                                    currentSelection.selectTile(tiles.get(trail));
                                    tiles.get(trail).start();
                                }
                            }

                            currentSelection.selectTile(tiles.get(hit));
                            tiles.get(hit).start();
                        }

                        selectedWord = currentSelection.word;
                        lastTile = hit;

                        // The text is checked against each unfound hint, and only the first match
                        // is taken.
                        if (firstTile != -1) {
                            boolean wordFound = false;
                            for (WordHint wh : wordEntries) {
                                if (wh.hintIndex == -1 && wh.word.equals(selectedWord)) {
                                    wordFound = true;
                                    GameController.wordMap.put(currentSelection.word, currentSelection);
                                    // Outside the Left state the word goes to
                                    // GameController.gameRef under the room id; after the player
                                    // has left, pending wordMap entries go to
                                    // GameController.addCompletedWord with localKey, the map is
                                    // emptied, and allWordsFound is set once as many words are
                                    // complete as wordList holds.
                                    if (GameController.playerState != PlayerState.Left) {
                                        GameController.gameRef.f(GameController.currentRoomId).f("Transactions").f(currentSelection.word).k(GameController.wordWriteFilter);
                                    } else {
                                        for (Map.Entry<String, WordTrail> entry : GameController.wordMap.entrySet()) {
                                            GameController.addCompletedWord(entry.getValue(), GameController.localKey);
                                        }
                                        GameController.wordMap.clear();
                                        if (GameController.completedWords.size() == GameController.wordList.size()) {
                                            GameController.allWordsFound = true;
                                        }
                                    }
                                    wh.hinted = false;
                                    tiles.get(firstTile).reset();
                                    // countSolved runs while this hint is still -1, so it gives
                                    // the number found before it: the first word found gets 0, the
                                    // second 1.
                                    wh.hintIndex = countSolved();
                                    break;
                                }
                            }
                            if (wordFound) {
                                MainActivity.vibrate(200);
                                // The click sound is skipped if the finger was already lifted.
                                if (GameManager.pointers.get(0).state != TouchInput.TouchState.released) {
                                    MainActivity.playClickSound();
                                }
                                GoogleSignInHelper.unlockAchievement(0);
                                GoogleSignInHelper.unlockAchievement(5);

                                hud.updateLayout();

                                // Tagging the trail with localKey is what makes syncWords sort it
                                // into ownWords.
                                currentSelection.text = GameController.localKey;
                                allWords.add(allWords.size(), currentSelection);
                                ownWords.add(currentSelection);
                                for (LetterTile tile : currentSelection.tiles) {
                                    tile.activate();
                                }

                                currentSelection = null;
                                selectedWord = "";
                                // Blocks further extension until the finger lifts.
                                tileBlocked = true;

                                // Zero means every word has been found on this board.
                                int unfoundCount = 0;
                                for (WordHint wh : wordEntries) {
                                    if (wh.hintIndex == -1) {
                                        unfoundCount += 1;
                                    }
                                }
                                if (unfoundCount == 0) { // puzzle solved
                                    GameBoard2.puzzleSolved = true;
                                    reset();
                                    ReviewPrompter.registerEvent();
                                }
                            }
                        }
                    }
                }
            } else if (ti.state == TouchInput.TouchState.released) {
                // Release unblocks input, forgets the trail and cancels every tile's highlight.
                tileBlocked = false;
                firstTile = -1;
                lastTile = -1;
                selectedWord = "";
                currentSelection = null;
                for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                    item.getValue().cancel();
                }
            }
        }
    }

    public void update(double dt) {
        // The clock only runs while the board is unsolved.
        if (!GameBoard2.puzzleSolved) {
            elapsedTime += dt;
        } else {
            if (!boardBuilt) {
                if (this.ownWords.size() > 0) {
                    wordTimer += dt;
                    flashTimer += dt;

                    // With steady frames, the first letter of each word needs 0.5 of time and each
                    // later letter 0.15, since only wordTimer is zeroed per letter.
                    if (wordTimer > 0.15 && flashTimer > 0.50) {
                        letterIndex++;
                        wordTimer = 0;

                        WordTrail wp = this.ownWords.get(currentWordIndex);
                        int wordSize = wp.tiles.size();
                        // Going one past the last letter moves to the next own word and wraps to
                        // the first, so the replay loops for as long as the board stays solved.
                        if (letterIndex >= wordSize) {
                            flashTimer = 0;
                            letterIndex = -1;
                            currentWordIndex++;
                            if (currentWordIndex >= ownWords.size()) {
                                currentWordIndex = 0;
                            }
                        } else {
                            wp = this.ownWords.get(currentWordIndex);
                            LetterTile lt = wp.tiles.get(letterIndex);
                            // Tiles in state 2 or 4 are left as they are; any other tile restarts
                            // in state 8 with its animation time zeroed.
                            if (lt.state != 2 && lt.state != 4) {
                                lt.state = 8;
                                lt.elapsed = 0;
                            }
                        }
                    }
                }
            } else {
                loadTimer += dt;
                if (loadTimer > 0.5) {
                    // startNewGame clears puzzleSolved and boardBuilt, so this branch runs once
                    // per rebuild.
                    startNewGame();

                    for (String word : GameController.wordList) {
                        wordEntries.add(new WordHint(word));
                    }
                    Collections.shuffle(wordEntries);

                    // Tile centres sit 2 * tileSize apart, starting tileSize in from -boardSize,
                    // so a row spans -boardSize to boardSize. With boardSize 0.9 and 9 columns,
                    // tileSize is 0.1 and centres run from -0.8 to 0.8.
                    float tileSize = WordBoard.boardSize / WordBoard.columns;

                    float startX = -WordBoard.boardSize + tileSize;
                    // The top row's centre sits tileSize plus a quarter of listScale below 0.775,
                    // and each later row sits 2 * tileSize lower.
                    float startY = 0.775f - tileSize - GameManager.listScale / 4f;

                    // i is a row-major cell counter that keys tiles and picks the letter.
                    // gridLetters therefore needs at least rows * cols characters, and
                    // WordBoard.toIndex must map cells the same way for the selection code to find
                    // tiles.
                    int i = 0;
                    for (int row = 0; row < WordBoard.rows; row++) {
                        for (int col = 0; col < WordBoard.columns; col++) {
                            LetterTile tile = new LetterTile(startX + tileSize * col * 2, startY - tileSize * row * 2,
                                    tileSize, tileSize, row, col, GameController.gridLetters.charAt(i));
                            tiles.put(i, tile);
                            i++;
                        }
                    }

                    // tileBounds is filled in the map's iteration order, which HashMap does not
                    // tie to the cell number.
                    for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                        tileBounds.add(item.getValue().vertices);
                    }

                    for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
                        item.getValue().release();
                    }

                    hud.updateLabels();

                    ConnectingScreen.started = false;
                }
            }
        }

        // showingIntro turns off once 0.5 has accumulated since startNewGame.
        if (showingIntro) {
            introTimer += dt;

            if (introTimer > 0.5) {
                showingIntro = false;
            }
        }

        // Every tile animates each frame, solved or not.
        for (Map.Entry<Integer, LetterTile> item : tiles.entrySet()) {
            item.getValue().update(dt);
        }

        // The time label shows elapsedTime truncated to an int; the score label uses the count of
        // own words once the player has left and GameController.foundCount otherwise.
        hud.countText = GameScreen.formatTime((int) hud.owner.elapsedTime);
        hud.countLabel.text = hud.countText;
        hud.countLabel.rebuild();
        hud.nameLabel.text = hud.owner.selectedWord;
        hud.nameLabel.rebuild();
        hud.rightScoreLabel.text = String.valueOf(GameController.playerState == PlayerState.Left ? hud.owner.ownWords.size() : GameController.foundCount);
        hud.rightScoreLabel.rebuild();
        hud.rightPointsLabel.text = String.valueOf(GameController.opponentFoundCount);
        hud.rightPointsLabel.rebuild();

        if (GameBoard2.puzzleSolved) {
            hud.statusIcon.update(dt);
        }

        // The lock keeps completedWords steady while it is compared and copied; syncWords runs
        // only when allWords is not longer, which keeps its index reads in range, and the layout
        // refreshes only when words were added.
        synchronized (GameController.completedWords) {
            if (allWords.size() < GameController.completedWords.size()) {
                syncWords();
                hud.updateLayout();
            } else if (allWords.size() == GameController.completedWords.size()) {
                syncWords();
            }
        }

        // Runs once each time GameController.allWordsFound is set, since the flag is cleared at
        // the end.
        if (GameController.allWordsFound) {
            String winLabel;
            // The result goes by who found more words; equal counts are a draw.
            if (hud.owner.ownWords.size() > hud.owner.otherWords.size()) {
                winLabel = Strings.WIN;
            } else if (hud.owner.otherWords.size() > hud.owner.ownWords.size()) {
                winLabel = Strings.LOSE;
            } else {
                winLabel = Strings.DRAW;
            }
            hud.statusIcon.text.text = winLabel;
            hud.statusIcon.text.rebuild();
            hud.completedLabel.text = winLabel;
            hud.completedLabel.rebuild();
            hud.waitingLabel.text = Strings.waitingForOpponent + "...";
            hud.waitingLabel.rebuild();
            hud.leftLabel.text = Strings.opponentLeft;
            hud.leftLabel.rebuild();
            hud.refusedLabel.text = Strings.rematchRefused;
            hud.refusedLabel.rebuild();
            TextBlock rematchTitle = MenuScreens.rematchDialog.labels.get(0);
            rematchTitle.text = winLabel;
            rematchTitle.rebuild();

            // abandonCount drops by one per finished round and never below zero.
            if (Settings.abandonCount > 0) {
                Settings.abandonCount -= 1;
            }

            // If the local board was not yet solved it is solved here with a full reset; otherwise
            // only the replay restarts, without calling activate() on the tiles.
            if (!GameBoard2.puzzleSolved) {
                GameBoard2.puzzleSolved = true;
                reset();
            } else {
                wordTimer = -1;
                flashTimer = 0;
                currentWordIndex = 0;
                letterIndex = -1;
            }

            // The score is the column count plus 2 on level 2 and up, e.g. 10 columns on level 3
            // gives 12.
            int score = WordBoard.columns;
            if (WordBoard.level >= 2) {
                score += 2;
            }

            // Submission is posted to the Activity's UI thread through runOnUiThread.
            SubmitScoreRunnable runnable = new SubmitScoreRunnable((Activity) GameView.appContext, score);
            ((Activity) GameView.appContext).runOnUiThread(runnable);
            ReviewPrompter.registerEvent();

            // Stats
            int result;
            if (ownWords.size() > otherWords.size()) {
                result = 1; // win
            } else if (otherWords.size() > ownWords.size()) {
                result = 2; // loss
            } else {
                result = 3; // draw
            }
            StatsScreen.recordResult(result, WordBoard.columns, WordBoard.level);

            GameController.allWordsFound = false;

            // A player still in the room gets the rematch dialog; an interstitial is offered on
            // rounds whose count is a multiple of 3, when one can be shown.
            if (GameController.playerState != PlayerState.Left) {
                MenuScreens.showDialog(ButtonType.Rematch);
                if (GameController.roundCount % 3 == 0) {
                    Activity activity = (Activity) GameView.appContext;
                    if (AdManager.canShowInterstitial()) {
                        activity.runOnUiThread(new ShowInterstitialRunnable());
                    }
                }
            }
        }
    }

    /**
     * Counts hints with hintIndex 0 or more, i.e. the words already found; gives 0 when
     * wordEntries is empty.
     */
    public static int countSolved() {
        int spotCount = 0;
        for (WordHint wh : wordEntries) {
            if (wh.hintIndex > -1) {
                spotCount += 1;
            }
        }
        return spotCount;
    }

    /**
     * Empties the tiles, hints and all word lists, resets clocks and selection, clears
     * puzzleSolved and starts the intro; tiles are rebuilt later, in update's rebuild branch, not
     * here.
     */
    public final void startNewGame() {
        tiles.clear();
        wordEntries.clear();
        tileBounds.clear();
        ownWords.clear();
        otherWords.clear();
        allWords.clear();

        elapsedTime = 0;
        currentSelection = null;
        showingIntro = true;
        boardBuilt = false;
        introTimer = 0;
        loadTimer = 0;

        tileBlocked = false;
        GameBoard2.puzzleSolved = false;
        direction = -1;
        lastTile = -1;
        firstTile = -1;
        selectedWord = "";

        Collections.shuffle(palette);
    }
}
