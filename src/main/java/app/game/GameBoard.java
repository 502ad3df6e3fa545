/*
 * Runs one word-search round: it copies the grid and word list built by WordBoard, turns touches
 * into either button presses or a swiped trail of tiles, and checks the trail's word against the
 * words not yet found. Each match stores its trail in cellChains and records the order it was
 * found in hintIndex. When no words remain, it starts a bonus round that grants progress, unlocks
 * achievements, submits a score and cycles a highlight over the stored trails. update advances
 * timers and tile animations, rebuilds the next puzzle after the end button's fade, and eases the
 * displayed progress total toward GameManager.progress. Many fields are static, so every GameBoard
 * instance and every other reader shares one grid, word list and trail list.
 */
package app.game;

import android.app.Activity;

import app.gameservices.AdManager;
import app.gameservices.GoogleSignInHelper;
import app.gameservices.ReviewPrompter;
import app.gameservices.ShowRewardedRunnable;
import app.gameservices.SubmitScoreRunnable;
import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.tile.WordTrail;
import app.rating.render.GameView;
import app.rating.render.Palette;
import app.rating.render.TouchInput;
import game.render.type.ScreenType;
import fennenia.wordsearch.MainActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

// Manages core gameplay logic, word selection, grid state, and synchronization with the UI.
public class GameBoard {

    // States and timers
    public boolean transitioning = false;
    /**
     * Seconds since the end button set transitioning; update builds the next puzzle once this
     * passes 0.5.
     */
    public double transitionTimer = 0.0;
    /**
     * While true, update adds each frame's delta to flashTimer and, after 0.5 seconds, reapplies
     * markCompleted and clears this flag.
     */
    public boolean flashing = false;
    public double flashTimer = 0.0;

    // Selection tracking and interaction states
    public static int wordsFound;
    /**
     * Trail being swiped, or null when no swipe is active; on a match confirmWord moves it into
     * cellChains and nulls it.
     */
    public WordTrail selection;
    /**
     * Swipe direction on levels 0 and 1, numbered clockwise from north in 45 degree steps (0
     * north, 2 east, 4 south, 6 west); -1 until the first drag, and level 0 only ever sets even
     * values.
     */
    public int direction = -1;
    /**
     * Key of the tile the finger last entered, so drag handling only runs when the finger reaches
     * a different tile.
     */
    public int lastCell = -1;
    /**
     * Key of the pressed tile, or -1 when the press missed every tile; drags do nothing while it
     * is -1.
     */
    public int startCell = -1;

    // Animation and cycle timers for bonus rounds
    public double idleTime = 0.0;
    public double cycleTime = 0.0;
    /**
     * Index into cellChains of the trail being highlighted during the bonus round; wraps back to 0
     * after the last trail.
     */
    public int groupIndex = 0;
    /**
     * Position within that trail of the highlighted tile; -1 means the trail has not started yet.
     */
    public int cellIndex = -1;

    // Pools for vertex colors, dynamic cell colors, and sub-components
    public Vector<float[]> colors;
    /**
     * Grid tiles keyed by the index WordBoard.toIndex gives for a row and column; HashMap
     * iteration order is not grid order, and hit tests stop at the first tile that matches.
     */
    public static HashMap<Integer, LetterTile> cells;
    /**
     * Trails that have been found, plus a prebuilt trail per word when startLevel runs with
     * fullSize false; the bonus highlight cycle walks this list.
     */
    public static Vector<WordTrail> cellChains;
    /**
     * Vertex arrays of every tile, appended by restoreState in map iteration order and emptied by
     * reset.
     */
    public Vector<float[]> cellColors;
    /**
     * Seconds of play in the current puzzle; it only advances outside the bonus round and feeds
     * both the time label and the under-60-second achievement.
     */
    public static double elapsedTime;
    public static boolean hintUsed;
    /**
     * True once every word is found; it turns off swiping and the three help buttons and makes the
     * end button available.
     */
    public static boolean bonusRound;

    // Interactive flags and progress trackers
    public boolean selectionLocked;
    /**
     * Counts trails added to cellChains, whether prebuilt or found.
     */
    public int chainCount;
    /**
     * Letters of the current trail; update shows it in the title label every frame.
     */
    public String currentWord;
    /**
     * Copy of WordBoard.placedWords. A hintIndex of -1 marks a word as not found; otherwise it
     * holds the zero-based order in which the word was found.
     */
    public static Vector<WordHint> words;
    /**
     * Counts uses of both help buttons; reset never clears it.
     */
    public static int helpsUsed;

    public GameScreen ui;

    // Initializes game board configurations, loads colors, and syncs UI.
    public GameBoard()
    {
        // The static collections below are reassigned here too, so constructing another GameBoard
        // discards the grid and words held by the previous one.
        colors = new Vector<>();
        colors.add(Palette.SLATE_BLUE);
        colors.add(Palette.VIOLET_BLUE);
        colors.add(Palette.ROSE);
        colors.add(Palette.SEA_GREEN);
        colors.add(Palette.OLIVE_GREEN);
        colors.add(Palette.BROWN_ORANGE);
        colors.add(Palette.ORANGE);
        colors.add(Palette.LIME);
        colors.add(Palette.PINK);
        colors.add(Palette.LAVENDER);
        colors.add(Palette.SKY_BLUE);
        colors.add(Palette.MINT);
        colors.add(Palette.CORNFLOWER);
        colors.add(Palette.LILAC);
        colors.add(Palette.SALMON);
        colors.add(Palette.SPRING_GREEN);
        colors.add(Palette.CHARTREUSE);
        colors.add(Palette.PEACH);
        cells = new HashMap<>();
        cellChains = new Vector<>();
        cellColors = new Vector<>();
        words = new Vector<>();
        elapsedTime = 0.0;
        hintUsed = false;
        bonusRound = false;
        selectionLocked = false;
        chainCount = 0;
        currentWord = "";
        // The screen is built last, after every collection and flag above has been set.
        ui = new GameScreen(this);
    }

    // Resets the bonus-round highlight cycle and reactivates the found words.
    public void resetCycle()
    {
        // Starting at -1 delays the first highlight step by an extra second compared with the
        // later ones, which follow every 0.15 seconds.
        idleTime = -1.0;
        cycleTime = 0.0;
        groupIndex = 0;
        cellIndex = -1;

        // Calls activate on every tile of every stored trail, the same call confirmWord makes on a
        // newly found word.
        for(WordTrail chain: cellChains)
        {
            for(LetterTile tile: chain.tiles)
            {
                tile.activate();
            }
        }
    }

    // Copies the generated grid and words from the board and collects the tile vertices.
    private void restoreState()
    {
        // The map is copied, so when reset clears cells it empties this class's map and leaves
        // WordBoard.cells alone; the tile objects themselves are shared by both maps.
        cells = new HashMap<>(WordBoard.cells);
        words = new Vector<>(WordBoard.placedWords);
        for(java.util.Map.Entry<Integer, LetterTile> entry: cells.entrySet())
        {
            // Appends without clearing, so each caller runs reset first to keep one entry per
            // tile.
            cellColors.add(entry.getValue().vertices);
        }
    }

    // Handles swipe selections and UI button clicks for finding words.
    public void onTouch(TouchInput touch)
    {
        // Local aliases for the three touch phases compared throughout this method.
        TouchInput.TouchState released = TouchInput.TouchState.released;
        TouchInput.TouchState touching = TouchInput.TouchState.touching;
        TouchInput.TouchState pressed = TouchInput.TouchState.pressed;

        // Process interface hovering for action hints
        ui.skipUnlocked = false;
        // The skip action needs at least 25 progress, the same amount it deducts, and at least one
        // word that is neither found nor already hinted.
        if(GameManager.progress >= 25)
        {
            boolean available = false;
            for(WordHint word: words)
            {
                if(word.hintIndex == -1 && !word.hinted)
                {
                    available = true;
                    break;
                }
            }
            ui.skipUnlocked = available;
        }

        // The start help needs 50 progress, which is what it deducts, and at least one unfound
        // word, whether or not that word is already hinted.
        ui.startUnlocked = false;
        if(GameManager.progress >= 50)
        {
            boolean available = false;
            for(WordHint word: words)
            {
                if(word.hintIndex == -1)
                {
                    available = true;
                    break;
                }
            }
            ui.startUnlocked = available;
        }

        // Process touch hits for hitboxes
        if(touch.state == pressed)
        {
            // A press picks at most one button. Home is tested first and works in both phases. The
            // 1.2 factor is used at press, drag and release alike, so the three tests agree.
            ui.pressedButton = null;
            if(ui.homeButton.containsScaled(touch.x, touch.y, 1.2f))
            {
                ui.pressedButton = ui.homeButton;
            }
            else if(!bonusRound)
            {
                if(ui.skipUnlocked && ui.skipButton.containsScaled(touch.x, touch.y, 1.2f))
                {
                    ui.pressedButton = ui.skipButton;
                }
                else if(ui.startUnlocked && ui.startButton.containsScaled(touch.x, touch.y, 1.2f))
                {
                    ui.pressedButton = ui.startButton;
                }
                else if(AdManager.adsEnabled && AdManager.isLoaded() && ui.replayButton.containsScaled(touch.x, touch.y, 1.2f))
                {
                    ui.pressedButton = ui.replayButton;
                }
            }
            else if(!ui.parent.transitioning && ui.endButton.containsScaled(touch.x, touch.y, 1.2f))
            {
                ui.pressedButton = ui.endButton;
            }
        }
        else if(touch.state == touching)
        {
            // While dragging, the pressed button shows as selected only while the drag point stays
            // inside it.
            if(ui.pressedButton != null)
            {
                if(ui.pressedButton.containsScaled(touch.dragX, touch.dragY, 1.2f))
                {
                    ui.pressedButton.setSelected();
                }
                else
                {
                    ui.pressedButton.setUnselected();
                }
            }
        }
        else if(touch.state == released)
        {
            if(ui.pressedButton != null)
            {
                // The action fires only if the finger is released inside the button it pressed;
                // either way the button is unselected and forgotten afterwards.
                if(ui.pressedButton.containsScaled(touch.x, touch.y, 1.2f))
                {
                    // Process active button actions
                    if(ui.pressedButton == ui.homeButton)
                    {
                        // Commit changes and trigger review or ad prompt
                        SaveManager.saveAll(false);
                        // From the bonus round, a review request takes priority when
                        // ReviewPrompter allows it; in every other case an interstitial is
                        // requested.
                        GameManager.currentScreen = ScreenType.Menu;
                        if(bonusRound && ReviewPrompter.shouldRequestReview())
                        {
                            ReviewPrompter.requestReview();
                        }
                        else
                        {
                            AdManager.showInterstitial();
                        }
                    }
                    else if(ui.pressedButton == ui.skipButton)
                    {
                        // Reveal the first letter of a word at a cost
                        for(WordHint word: words)
                        {
                            if(word.hintIndex == -1 && !word.hinted)
                            {
                                word.hinted = true;
                                GameManager.addProgress(-25);
                                helpsUsed++;
                                GoogleSignInHelper.unlockAchievement(2);
                                hintUsed = true;
                                markCompleted();
                                break;
                            }
                        }
                    }
                    else if(ui.pressedButton == ui.startButton)
                    {
                        // Provide full word hint
                        for(WordHint word: words)
                        {
                            if(word.hintIndex == -1)
                            {
                                currentWord = word.word;
                                startCell = word.indices.get(0);
                                helpsUsed++;
                                hintUsed = true;

                                Vector<LetterTile> letters = new Vector<>();
                                for(int i = 0; i < word.indices.size(); i++)
                                {
                                    letters.add(cells.get(word.indices.get(i)));
                                }
                                selection = new WordTrail(letters);
                                confirmWord();

                                GameManager.addProgress(-50);
                                GoogleSignInHelper.unlockAchievement(2);
                                break;
                            }
                        }
                    }
                    else if(ui.pressedButton == ui.replayButton)
                    {
                        // Show a rewarded video ad
                        Activity activity = (Activity) GameView.appContext;
                        activity.runOnUiThread(new ShowRewardedRunnable(activity));
                    }
                    else if(ui.pressedButton == ui.endButton)
                    {
                        // Fade out the tiles and start the transition to the next puzzle
                        SaveManager.saveAll(false);
                        // Every tile restarts from elapsed 0 in state 11; update then builds the
                        // next puzzle once transitionTimer passes 0.5 seconds.
                        for(HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
                        {
                            LetterTile tile = entry.getValue();
                            tile.elapsed = 0.0;
                            tile.state = 11;
                        }
                        transitioning = true;
                        transitionTimer = 0.0;
                    }
                    // Vibration and the click sound only follow a release inside the button, never
                    // a cancelled press.
                    MainActivity.vibrate(50);
                    MainActivity.playClickSound();
                }
                ui.pressedButton.setUnselected();
                ui.pressedButton = null;
            }
        }

        // Process swiping word matches outside of celebration
        if(!bonusRound)
        {
            // A press starts a new trail from the tile under the finger. If no tile is hit,
            // startCell stays -1 and later drags are ignored until the next press.
            if(touch.state == pressed)
            {
                currentWord = "";
                startCell = -1;
                lastCell = -1;
                selection = null;
                for(HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
                {
                    if(entry.getValue().contains(touch.x, touch.y))
                    {
                        startCell = entry.getKey();
                        lastCell = startCell;
                        entry.getValue().start();
                        selection = new WordTrail(entry.getValue());
                        currentWord = selection.word;
                        break;
                    }
                }
            }
            else if(touch.state == touching)
            {
                if(!selectionLocked)
                {
                    // Check hit zones for neighboring tiles
                    int current = -1;
                    // Level 3 finds the tile by a 0.9 radius test around it, while other levels
                    // use the tile's bounds; both ignore the drag when the press missed the grid.
                    if(WordBoard.level == 3)
                    {
                        for(HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
                        {
                            if(entry.getValue().withinRadius(touch.dragX, touch.dragY, 0.9f) && startCell != -1)
                            {
                                current = entry.getKey();
                                break;
                            }
                        }
                    }
                    else
                    {
                        for(HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
                        {
                            if(entry.getValue().contains(touch.dragX, touch.dragY) && startCell != -1)
                            {
                                current = entry.getKey();
                                break;
                            }
                        }
                    }
                    // Runs only when the finger enters a different tile, never while it stays on
                    // the same one.
                    if(current != lastCell && current != -1)
                    {
                        // Evaluate path direction and snap trail lines
                        if(WordBoard.level <= 1)
                        {
                            selection.selectTile(cells.get(startCell));

                            float x1 = cells.get(current).centerX;
                            float y1 = cells.get(current).centerY;
                            float x2 = cells.get(startCell).centerX;
                            float y2 = cells.get(startCell).centerY;

                            double angle;
                            boolean lockAngle;

                            // atan2 is given dx first, so the angle is measured from the +y axis
                            // toward +x. Example: a tile one column to the right gives atan2(1, 0)
                            // = 90, which is east; one to the left gives -90, which becomes 270,
                            // west.
                            angle = Math.toDegrees(Math.atan2(x1 - x2, y1 - y2));
                            if(angle < 0) angle += 360.0;

                            // The direction is recomputed when the drag leaves the current direction's sector
                            if(WordBoard.level == 1)
                            {
                                // On level 1 each kept sector is 60 degrees wide and overlaps its
                                // neighbours by 15 degrees, which gives hysteresis. Example: with
                                // direction 2, an angle of 118 keeps east, although a fresh
                                // eight-way split would give southeast. While direction is -1, no
                                // case matches and the angle is always recalculated.
                                lockAngle = true;
                                if(direction == 0) lockAngle = !(angle > 330.0 || angle < 30.0);
                                else if(direction == 1) lockAngle = !(angle > 15.0 && angle < 75.0);
                                else if(direction == 2) lockAngle = !(angle > 60.0 && angle < 120.0);
                                else if(direction == 3) lockAngle = !(angle > 105.0 && angle < 165.0);
                                else if(direction == 4) lockAngle = !(angle > 150.0 && angle < 210.0);
                                else if(direction == 5) lockAngle = !(angle > 195.0 && angle < 255.0);
                                else if(direction == 6) lockAngle = !(angle > 240.0 && angle < 300.0);
                                else if(direction == 7) lockAngle = !(angle > 285.0 && angle < 345.0);
                            }
                            else
                            {
                                // Level 0 keeps each of its four directions across a 120 degree
                                // sector, overlapping each neighbour by 30 degrees.
                                lockAngle = true;
                                if(direction == 0) lockAngle = !(angle > 300.0 || angle < 60.0);
                                else if(direction == 2) lockAngle = !(angle > 30.0 && angle < 150.0);
                                else if(direction == 4) lockAngle = !(angle > 120.0 && angle < 240.0);
                                else if(direction == 6) lockAngle = !(angle > 210.0 && angle < 330.0);
                            }

                            // Before a new direction is chosen, every tile is cancelled and only
                            // the start tile restarted, so tiles lit along the old direction go
                            // dark.
                            if(lockAngle)
                            {
                                for(HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
                                {
                                    entry.getValue().cancel();
                                }
                                cells.get(startCell).start();

                                // Level 0 splits the circle into four 90 degree quadrants centred
                                // on the axes; level 1 splits it into eight 45 degree sectors.
                                if(WordBoard.level == 0)
                                {
                                    if(angle >= 45.0 && angle < 135.0)
                                    {
                                        direction = 2; // East
                                    }
                                    else if(angle >= 135.0 && angle < 225.0)
                                    {
                                        direction = 4; // South
                                    }
                                    else if(angle >= 225.0 && angle < 315.0)
                                    {
                                        direction = 6; // West
                                    }
                                    else
                                    {
                                        direction = 0; // North
                                    }
                                }
                                else
                                {
                                    if(angle >= 22.5 && angle < 67.5)
                                    {
                                        direction = 1; // Northeast
                                    }
                                    else if(angle >= 67.5 && angle < 112.5)
                                    {
                                        direction = 2; // East
                                    }
                                    else if(angle >= 112.5 && angle < 157.5)
                                    {
                                        direction = 3; // Southeast
                                    }
                                    else if(angle >= 157.5 && angle < 202.5)
                                    {
                                        direction = 4; // South
                                    }
                                    else if(angle >= 202.5 && angle < 247.5)
                                    {
                                        direction = 5; // Southwest
                                    }
                                    else if(angle >= 247.5 && angle < 292.5)
                                    {
                                        direction = 6; // West
                                    }
                                    else if(angle >= 292.5 && angle < 337.5)
                                    {
                                        direction = 7; // Northwest
                                    }
                                    else
                                    {
                                        direction = 0; // North
                                    }
                                }
                            }
                            // The walk follows only the chosen direction and stops at the grid
                            // edge. Example: direction 2 with the start at column 1 and the finger
                            // at column 4 selects columns 2, 3 and 4 in the start tile's row, even
                            // if the finger has drifted to another row.
                            int r1 = cells.get(startCell).row, c1 = cells.get(startCell).column;
                            int r2 = cells.get(current).row, c2 = cells.get(current).column;
                            if(direction == 0)
                            {
                                while(--r1 >= r2)
                                {
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 2)
                            {
                                while(++c1 <= c2)
                                {
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 4)
                            {
                                while(++r1 <= r2)
                                {
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 6)
                            {
                                while(--c1 >= c2)
                                {
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 1)
                            {
                                // Diagonal walks stop only once both coordinates have passed the
                                // target, so they cover the larger of the two offsets. Example:
                                // start (5,1), finger (3,2), direction 1 selects (4,2) and (3,3),
                                // then breaks at (2,4).
                                while(true)
                                {
                                    r1--;
                                    c1++;
                                    if(r1 < r2 && c1 > c2) break;
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 3)
                            {
                                while(true)
                                {
                                    r1++;
                                    c1++;
                                    if(r1 > r2 && c1 > c2) break;
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 5)
                            {
                                while(true)
                                {
                                    r1++;
                                    c1--;
                                    if(r1 > r2 && c1 < c2) break;
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            else if(direction == 7)
                            {
                                while(true)
                                {
                                    r1--;
                                    c1--;
                                    if(r1 < r2 && c1 < c2) break;
                                    if(r1 < 0 || r1 >= WordBoard.rows || c1 < 0 || c1 >= WordBoard.columns) break;
                                    int index = WordBoard.toIndex(r1, c1);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                        }
                        else
                        {
                            // Fill in the tiles between the last selected tile and the current one
                            LetterTile target = cells.get(current);
                            LetterTile last = selection.lastTile();
                            // A target one step away in the same row or column, or diagonally on
                            // level 3, is appended directly; anything else clears matchDirection
                            // and the gap is filled first.
                            boolean matchDirection = true;
                            int targetRow = target.row, targetColumn = target.column;
                            int lastRow = last.row, lastColumn = last.column;
                            if(lastRow == targetRow)
                            {
                                if(!(targetColumn == lastColumn + 1 || targetColumn == lastColumn - 1)) matchDirection = false;
                            }
                            else if(last.column == targetColumn)
                            {
                                if(!(targetRow == lastRow + 1 || targetRow == lastRow - 1)) matchDirection = false;
                            }
                            else if(WordBoard.level == 3)
                            {
                                if(targetRow == lastRow + 1)
                                {
                                    if(!(targetColumn == lastColumn + 1 || targetColumn == lastColumn - 1)) matchDirection = false;
                                }
                                else if(targetRow == lastRow - 1)
                                {
                                    if(!(targetColumn == lastColumn + 1 || targetColumn == lastColumn - 1)) matchDirection = false;
                                }
                                else matchDirection = false;
                            }
                            else matchDirection = false;
                            if(!matchDirection)
                            {
                                // Level 3 steps both coordinates at once; other levels move rows
                                // first and then columns. Example: from (2,2) to (4,4), level 3
                                // visits (3,3) and (4,4), while the others visit (3,2), (4,2),
                                // (4,3) and (4,4). The visited tiles include the target.
                                while(lastRow != targetRow || lastColumn != targetColumn)
                                {
                                    if(WordBoard.level == 3)
                                    {
                                        if(lastRow > targetRow) lastRow--;
                                        else if(lastRow < targetRow) lastRow++;
                                        if(lastColumn > targetColumn) lastColumn--;
                                        else if(lastColumn < targetColumn) lastColumn++;
                                    }
                                    else
                                    {
                                        if(lastRow > targetRow) lastRow--;
                                        else if(lastRow < targetRow) lastRow++;
                                        else if(lastColumn > targetColumn) lastColumn--;
                                        else if(lastColumn < targetColumn) lastColumn++;
                                    }
                                    int index = WordBoard.toIndex(lastRow, lastColumn);
                                    selection.selectTile(cells.get(index));
                                    cells.get(index).start();
                                }
                            }
                            selection.selectTile(cells.get(current));
                            cells.get(current).start();
                        }
                        // The word is checked on every tile entry, so a match is accepted as soon
                        // as the trail spells it, without waiting for release.
                        currentWord = selection.word;
                        lastCell = current;
                        if(startCell != -1)
                        {
                            confirmWord();
                        }
                    }
                }
            }
            else if(touch.state == released)
            {
                // Release ends the swipe: it clears every selection field, unlocks selection and
                // cancels every tile.
                selectionLocked = false;
                startCell = -1;
                lastCell = -1;
                currentWord = "";
                selection = null;
                for(java.util.Map.Entry<Integer, LetterTile> entry: cells.entrySet())
                {
                    entry.getValue().cancel();
                }
            }
        }
    }

    // Starts a new puzzle with the given mode and grid size
    public void startLevel(boolean multiplayer, boolean fullSize, int level, int theme, int size)
    {
        // saveInProgress brackets the whole setup and is cleared only after the tiles are reset.
        SaveManager.saveInProgress = true;
        // The level is stored before reset and generate run.
        WordBoard.level = level;

        // reset must come before restoreState, which appends to cellColors without clearing it.
        reset();

        WordBoard.generate(multiplayer, fullSize, theme, size);

        restoreState();

        ui.reset();

        // Trails for every word are prebuilt only when the board is not full size.
        if(!fullSize)
        {
            // Each prebuilt trail is also counted in chainCount. The loop leaves selection
            // pointing at the last trail it built.
            for(WordHint word: words)
            {
                Vector<LetterTile> letters = new Vector<>();
                for(int i = 0; i < word.indices.size(); i++)
                {
                    letters.add(cells.get(word.indices.get(i)));
                }

                selection = new WordTrail(letters);
                cellChains.add(selection);
                chainCount++;
            }
        }

        // Tiles are reset last, after the screen has been reset.
        for(java.util.Map.Entry<Integer, LetterTile> entry: cells.entrySet())
        {
            entry.getValue().reset();
        }
        SaveManager.saveInProgress = false;
    }

    // Highlights the first letter of every hinted word
    private void markCompleted()
    {
        // Tiles already in state 6 or 7 are skipped, so their animation is not restarted. Other
        // hinted first letters start state 6 at elapsed 0.6. confirmWord clears hinted on a found
        // word before calling this, so found words drop out.
        for(WordHint word: words)
        {
            if(word.hinted)
            {
                if(cells.get(word.indices.get(0)).state == 6 || cells.get(word.indices.get(0)).state == 7)
                {
                    continue;
                }
                LetterTile tile = cells.get(word.indices.get(0));
                tile.elapsed = 0.6f;
                tile.state = 6;
            }
        }
    }

    // Verifies chosen selection against words array
    private void confirmWord()
    {
        // Only unfound words are compared, and the first whose text equals currentWord wins.
        boolean found = false;
        for(WordHint word: words)
        {
            if(word.hintIndex == -1)
            {
                if(word.word.equals(currentWord))
                {
                    word.hinted = false;
                    cells.get(word.indices.get(0)).reset();
                    wordsFound++;
                    // Counts the words found before this one, so the third word found gets
                    // hintIndex 2; the current word still holds -1 and is not counted.
                    int hints = 0;
                    for(WordHint w: words)
                    {
                        if(w.hintIndex > -1)
                        {
                            hints++;
                        }
                    }
                    word.hintIndex = hints;
                    found = true;
                    MainActivity.vibrate(200);
                    // When the first pointer is already released, as when the start button runs
                    // this on release, the sound is skipped here and the button handler plays its
                    // own click.
                    if(GameManager.pointers.get(0).state != TouchInput.TouchState.released)
                    {
                        MainActivity.playClickSound();
                    }
                    GoogleSignInHelper.unlockAchievement(0);
                    GoogleSignInHelper.unlockAchievement(5);

                    // Called after hintIndex is set, so the screen sees the word as found.
                    ui.computeColumns();

                    chainCount++;
                    cellChains.add(selection);

                    for(LetterTile tile: selection.tiles)
                    {
                        tile.activate();
                    }
                    selection = null;
                    currentWord = "";

                    // Locks the rest of this drag, so sliding on does not start a fresh trail from
                    // the word just found.
                    selectionLocked = true;
                    markCompleted();
                    break;
                }
            }
        }
        if(found)
        {
            // Verify full grid completion to reward player
            if(allWordsFound())
            {
                // Decrements abandonCount on each completed puzzle, never going below 0.
                if(Settings.abandonCount > 0)
                {
                    Settings.abandonCount--;
                }
                // Dimension is the column count, plus 2 above level 1. Example: level 2 with 10
                // columns gives 12 and adds 30; level 0 with 10 columns adds 20; any other size
                // adds 10.
                int dimension = WordBoard.columns + (WordBoard.level > 1 ? 2 : 0);
                if(dimension == 12)
                {
                    GameManager.addProgress(30);
                }
                else if(dimension == 10)
                {
                    GameManager.addProgress(20);
                }
                else
                {
                    GameManager.addProgress(10);
                }

                bonusRound = true;

                GoogleSignInHelper.unlockAchievement(1);
                // Compares against elapsedTime, which stops advancing once bonusRound is set just
                // above.
                if(elapsedTime < 60.0)
                {
                    GoogleSignInHelper.unlockAchievement(3);
                }
                if(!hintUsed)
                {
                    // Both sides of this test mean a dimension of at least 12, computed the same
                    // way as dimension above.
                    if(WordBoard.level < 2 ? WordBoard.columns > 11 : WordBoard.columns > 9)
                    {
                        GoogleSignInHelper.unlockAchievement(4);
                    }
                }
                GoogleSignInHelper.unlockAchievement(6);
                GoogleSignInHelper.unlockAchievement(7);
                GoogleSignInHelper.unlockAchievement(8);
                // The submitted total uses the same dimension rule as above.
                int total = WordBoard.level < 2 ? WordBoard.columns : WordBoard.columns + 2;
                Activity activity = (Activity) GameView.appContext;
                // The score is submitted on Android's main thread through runOnUiThread.
                activity.runOnUiThread(new SubmitScoreRunnable(activity, total));

                // The save runs after bonusRound is set and before the highlight cycle is reset.
                SaveManager.saveAll(true);
                resetCycle();

                ReviewPrompter.registerEvent();
            }
        }
    }

    // Processes active effects and animation steps
    public void update(double delta)
    {
        // Play time only advances before the bonus round; the highlight cycle only runs between
        // bonus start and the end button's transition.
        if(!bonusRound)
        {
            elapsedTime += delta;
        }
        else if(!transitioning)
        {
            // Example: after resetCycle the first tile lights at about 1.15 seconds, each next
            // tile in the same trail every 0.15 seconds, and each new trail waits 0.5 seconds
            // because cycleTime is zeroed when a trail finishes.
            idleTime += delta;
            cycleTime += delta;

            // Shift current tile focus during display
            if(idleTime > 0.15 && cycleTime > 0.5)
            {
                cellIndex++;
                idleTime = 0.0;
                int length = cellChains.get(groupIndex).tiles.size();
                if(cellIndex >= length)
                {
                    cycleTime = 0.0;
                    cellIndex = -1;
                    groupIndex++;

                    if(groupIndex >= cellChains.size())
                    {
                        groupIndex = 0;
                    }
                }
                else
                {
                    LetterTile tile = cellChains.get(groupIndex).tiles.get(cellIndex);
                    // Tiles in state 2 or 4 keep their state; every other tile restarts state 8
                    // from elapsed 0.
                    if(tile.state != 2 && tile.state != 4)
                    {
                        tile.state = 8;
                        tile.elapsed = 0.0;
                    }
                }
            }
        }
        else
        {
            // Generate the next puzzle once the tiles have faded out
            transitionTimer += delta;
            // The rebuild runs once, because reset clears transitioning before the next frame.
            if(transitionTimer > 0.5)
            {
                // saveInProgress stays true for the whole rebuild and is cleared only at the end.
                SaveManager.saveInProgress = true;

                reset();

                // Themes 0 to 4 advance by one, with 4 wrapping to 0; any other value is left
                // unchanged.
                if(WordBoard.theme > -1 && WordBoard.theme < 5)
                {
                    WordBoard.theme++;
                    if (WordBoard.theme > 4)
                    {
                        WordBoard.theme = 0;
                    }
                }

                // The next puzzle is built here directly rather than through generate: the pool is
                // filled and deduplicated, the layout computed, and a shuffled copy of the pool
                // queued for placement.
                WordBoard.reset();
                WordBoard.fillWordPool();
                WordBoard.removeDuplicateWords();
                WordBoard.computeLayout(false, true);

                WordBoard.wordQueue.clear();
                WordBoard.wordQueue.addAll(WordBoard.wordPool);
                Collections.shuffle(WordBoard.wordQueue);
                // Levels 0 and 1 place the initial words; higher levels place all words. Unlike
                // startLevel, no prebuilt trails are added.
                if(WordBoard.level < 2)
                {
                    WordBoard.placeInitialWords();
                }
                else
                {
                    WordBoard.placeAllWords();
                }

                // restoreState runs after reset has cleared cellColors, matching the order in
                // startLevel.
                restoreState();

                ui.reset();

                for (HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
                {
                    entry.getValue().reset();
                }

                // A review request takes priority when ReviewPrompter allows it; otherwise an
                // interstitial is requested.
                if (ReviewPrompter.shouldRequestReview())
                {
                    ReviewPrompter.requestReview();
                }
                else
                {
                    AdManager.showInterstitial();
                }
                SaveManager.saveInProgress = false;
            }
        }
        if(flashing)
        {
            flashTimer += delta;
            if(flashTimer > 0.5)
            {
                markCompleted();
                flashing = false;
            }
        }
        // Tiles animate every frame in every phase, including during the fade.
        for(HashMap.Entry<Integer, LetterTile> entry: cells.entrySet())
        {
            entry.getValue().update(delta);
        }
        // The clock shows whole seconds; the fraction is truncated before formatting.
        String text = GameScreen.formatTime((int) elapsedTime);
        ui.countText = text;
        ui.scoreLabel.text = text;
        ui.scoreLabel.rebuild();

        ui.titleLabel.text = ui.parent.currentWord;
        ui.titleLabel.rebuild();

        // The shown total moves toward progress at a speed equal to the remaining gap, doubled
        // under 50 and halved over 500, and snaps once the gap is under 0.2. Example: a gap of 20
        // moves at 40 per second; a gap of 1000 moves at 500 per second.
        if(ui.total != GameManager.progress)
        {
            double delay = GameManager.progress;
            delay -= ui.total;
            if(delay < 0.0)
            {
                delay *= -1.0;
            }
            if(delay < 0.2)
            {
                ui.total = GameManager.progress;
            }
            else
            {
                if(delay > 500.0)
                {
                    delay /= 2.0;
                }
                else if(delay < 50.0)
                {
                    delay *= 2.0;
                }
                if (ui.total > GameManager.progress)
                {
                    ui.total -= delay * delta;
                } else if (ui.total < GameManager.progress)
                {
                    ui.total += delay * delta;
                }
            }
            // The label shows the animated total truncated to an integer and is only rebuilt while
            // the total differs from progress.
            GameScreen.countLabel.label.text = String.valueOf((int) ui.total);
            GameScreen.countLabel.label.rebuild();
        }

        // Set to white every frame, whether or not the count changed.
        GameScreen.countLabel.color = Palette.WHITE;
        ui.completedLabel.update(delta);
    }

    // Returns true when every word has been found
    public boolean allWordsFound()
    {
        // An empty word list counts as all found.
        int count = 0;
        for(WordHint word: words)
        {
            if(word.hintIndex == -1)
            {
                count++;
            }
        }
        return count == 0;
    }

    // Clears structures for level management
    void reset()
    {
        // The collections are emptied in place rather than replaced. wordsFound, helpsUsed and the
        // screen are left for the callers to handle.
        cellChains.clear();
        cells.clear();
        words.clear();
        cellColors.clear();

        bonusRound = false;
        selectionLocked = false;
        hintUsed = false;

        elapsedTime = 0.0;
        chainCount = 0;
        currentWord = "";
        
        transitionTimer = 0.0;
        transitioning = false;
        flashing = false;
        flashTimer = 0.0;
        direction = -1;

        lastCell = -1;
        startCell = -1;

        // Shuffles the color order once per puzzle, and clears the trail that was in progress.
        Collections.shuffle(colors);
        selection = null;
    }
}
