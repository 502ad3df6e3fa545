/*
 * Builds a square word-search grid held entirely in static fields shared by every method. generate
 * sets the size and theme, gathers a deduplicated word pool from a theme's word lists according to
 * level and column count, computes the screen layout and shuffles the pool into a queue. Below
 * level 2, words are laid in straight lines; from level 2 on, each word follows a chain of
 * adjacent cells found by a backtracking search. In both cases the cells left over then get
 * letterless tiles. Tiles sit in a map keyed by row-major cell index, and each placed word keeps
 * its cell path in a WordHint, which createWordMap and buildResult read back. The constructor
 * creates the shared collections, so it must run before generate.
 */
package app.game;

import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.tile.WordList;
import app.rating.render.GameRenderer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class WordBoard {
    /**
     * Tiles keyed by row-major index row * columns + col; after placement and the fill loop, every
     * index from 0 to rows*columns-1 holds a tile, which buildResult relies on.
     */
    public static HashMap<Integer, LetterTile> cells;
    /**
     * Shuffled copy of wordPool; placement reads words by position, so the first four get the
     * fixed axes in placeInitialWords.
     */
    public static LinkedList<String> wordQueue;
    public static Vector<String> wordPool;
    /**
     * One hint per placed word with its cell indices, shuffled after placement so its order does
     * not follow the queue.
     */
    public static Vector<WordHint> placedWords;
    /**
     * Counts placeWord calls; placeInitialWords stops once this reaches maxWords.
     */
    public static int placedCount;

    /**
     * Below 2 selects straight-line placement, 2 and above chain placement; 3 also lets chains
     * step diagonally.
     */
    public static int level;
    public static int maxWords;
    /**
     * A negative value makes fillWordPool pick one of the first five themes at random.
     */
    public static int theme;
    public static int rows;
    public static int columns;

    /**
     * computeLayout spreads the columns from -boardSize to +boardSize, so this is half the board's
     * width.
     */
    public static float boardSize;
    /**
     * Both cell sizes are half a cell: tiles are spaced twice these values apart.
     */
    public static float cellHeight;
    public static float cellWidth;

    /**
     * Centre of the tile at row 0, column 0; columns step right by 2*cellWidth and rows step down
     * by 2*cellHeight.
     */
    public static float x;
    public static float y;

    /**
     * Recreates the shared collections and sizes the board from the screen's aspect ratio.
     */
    public WordBoard() {
        cells = new HashMap<>();
        wordQueue = new LinkedList<>();
        wordPool = new Vector<>();
        placedWords = new Vector<>();
        theme = 0;
        float ratio = GameRenderer.aspectRatio;
        maxWords = ratio < 0.65f ? 15 : 16;
        // The cap tests the scaled value: ratio 0.66 gives 0.6468, which stays, while ratio 0.7
        // gives 0.686, which becomes 0.64.
        if ((boardSize = ratio * 0.98f) >= 0.65f) {
            boardSize = 0.64f;
        }
    }

    /**
     * Must run after columns is set and before any tile is made, since placeWord and the fill
     * loops position tiles from these values; without fullSize the board is 0.6 wide with its top
     * edge at 0.70.
     */
    public static void computeLayout(boolean multiplayer, boolean fullSize) {
        if (!fullSize) {
            cellWidth = (0.3f / columns);
            cellHeight = (0.3f / columns);
            x = (-0.3f + cellWidth);
            y = (0.70f - cellHeight);
        } else {
            // Example: boardSize 0.64 and 8 columns give cellWidth 0.08 and x -0.56, so the last
            // column's centre is -0.56 + 7 * 0.16 = 0.56 and its edge meets 0.64.
            cellWidth = boardSize / columns;
            cellHeight = boardSize / columns;
            x = -boardSize + cellWidth;
            // The top edge sits a quarter of GameManager.listScale below 0.775.
            y = (0.775f - cellHeight) - (GameManager.listScale / 4f);
        }
        // Multiplayer always uses 15 words, the same as narrow screens.
        if (multiplayer || GameRenderer.aspectRatio < 0.65f) {
            maxWords = 15;
        } else {
            maxWords = 16;
        }
    }

    /**
     * Order matters: fillWordPool picks lists by columns, reset clears old tiles that would
     * otherwise block or overwrite new words, and computeLayout must precede placement because
     * placeWord reads the layout.
     */
    public static void generate(boolean multiplayer, boolean fullSize, int theme, int size) {
        WordBoard.theme = theme;
        WordBoard.rows = size;
        WordBoard.columns = size;
        reset();
        fillWordPool();
        removeDuplicateWords();
        computeLayout(multiplayer, fullSize);
        // The queue is rebuilt from the deduplicated pool on every call; shuffling decides which
        // words are tried first.
        wordQueue.clear();
        wordQueue.addAll(wordPool);
        Collections.shuffle(wordQueue);
        if (level < 2) {
            placeInitialWords();
        } else {
            placeAllWords();
        }
    }

    /**
     * Leaves wordPool and wordQueue alone, since generate rebuilds both.
     */
    public static void reset() {
        placedCount = 0;
        placedWords.clear();
        cells.clear();
    }

    /**
     * Larger boards pull in longer lists, and levels 2 and up reach each step two columns sooner:
     * 10 columns gives short and medium words below level 2 but all three lists at level 2.
     */
    public static void fillWordPool() {
        wordPool.clear();
        Random r = new Random();
        // r.nextInt(5) yields a theme index from 0 to 4.
        WordList wordList = theme > -1 ? NewGameMenu.themes.get(theme) : NewGameMenu.themes.get(r.nextInt(5));
        if (level < 2) {
            if (columns > 11) {
                wordPool.addAll(wordList.shortWords);
                wordPool.addAll(wordList.mediumWords);
                wordPool.addAll(wordList.longWords);
            } else if (columns > 9) {
                wordPool.addAll(wordList.shortWords);
                wordPool.addAll(wordList.mediumWords);
            } else {
                wordPool.addAll(wordList.shortWords);
            }
        } else {
            if (columns > 9) {
                wordPool.addAll(wordList.shortWords);
                wordPool.addAll(wordList.mediumWords);
                wordPool.addAll(wordList.longWords);
            } else if (columns > 7) {
                wordPool.addAll(wordList.shortWords);
                wordPool.addAll(wordList.mediumWords);
            } else {
                wordPool.addAll(wordList.shortWords);
            }
        }
    }

    /**
     * Places queue word i as a straight line on one axis, trying directions diag and diag+4, the
     * two ends of that axis (diag 2 gives 2 and 6). Start cells are tried in random order, each
     * with both directions, and the first that fits without a clashing letter wins; otherwise it
     * returns false with the board unchanged.
     */
    public static boolean tryPlaceWord(int i, int diag) {
        Vector<Integer> startPool = new Vector<>();
        Vector<Integer> dirPool = new Vector<>();
        for (int idx = 0; idx < (rows * columns); idx++) {
            startPool.add(idx);
        }
        for (int j = diag; j < 8; j = j + 4) {
            dirPool.add(j);
        }
        Collections.shuffle(startPool);
        Collections.shuffle(dirPool);
        int length = wordQueue.get(i).length();
        for (int a = 0; a < startPool.size(); a++) {
            int x = startPool.get(a) % columns;
            int y = startPool.get(a) / columns;
            for (int b = 0; b < dirPool.size(); b++) {
                int direction = dirPool.get(b);
                if (canFit(x, y, direction, length)) {
                    // When this returns false, matching tiles on the path are already gone, so
                    // placeWord's new tiles take their indices.
                    if (!eraseConflicts(x, y, direction, wordQueue.get(i))) {
                        Vector<Integer> cellIds = buildPath(wordQueue.get(i), x, y, direction);
                        placeWord(wordQueue.get(i), cellIds);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void placeInitialWords() {
        int[] dirPool;
        int lastDir = -1;
        if (level == 1) {
            // Level 1 puts word 0 on axis 1/5, word 1 vertical and word 2 on axis 3/7; other
            // levels use vertical, horizontal, vertical. Word 3 is always horizontal.
            dirPool = new int[]{1, 0, 3};
        } else {
            dirPool = new int[]{0, 2, 0};
        }
        for (int i = 0; i < 3; ++i) {
            tryPlaceWord(i, dirPool[i]);
        }
        tryPlaceWord(3, 2);
        // Start and direction order are shuffled once here and shared by every remaining word,
        // unlike tryPlaceWord, which reshuffles per call.
        Vector<Integer> startPool = new Vector<>();
        Vector<Integer> dirPool2 = new Vector<>();
        for (int idx = 0; idx < (rows * columns); idx++) {
            startPool.add(idx);
        }
        if (level == 1) {
            for (int j = 0; j < 8; ++j) {
                dirPool2.add(j);
            }
        } else {
            // Even directions only: up, right, down and left.
            for (int j = 0; j < 8; j = j + 2) {
                dirPool2.add(j);
            }
        }
        Collections.shuffle(startPool);
        Collections.shuffle(dirPool2);
        // At most 50 queue words are tried, fewer if the queue is shorter; the loop starts at
        // index 4 because words 0-3 were handled above.
        int maxDepth = 50;
        if (wordQueue.size() <= maxDepth) {
            maxDepth = wordQueue.size();
        }
        for (int j = 4; j < maxDepth; ++j) {
            int length = wordQueue.get(j).length();
            boolean placed = false;
            for (int a = 0; a < startPool.size(); a++) {
                int x = startPool.get(a) % columns;
                int y = startPool.get(a) / columns;
                for (int b = 0; b < dirPool2.size(); b++) {
                    int direction = dirPool2.get(b);
                    // never place two words in a row in the same direction
                    if (canFit(x, y, direction, length) && (lastDir != direction)) {
                        if (!eraseConflicts(x, y, direction, wordQueue.get(j))) {
                            lastDir = direction;
                            Vector<Integer> cellIds = buildPath(wordQueue.get(j), x, y, direction);
                            placeWord(wordQueue.get(j), cellIds);
                            placed = true;
                            break;
                        }
                    }
                }
                if (placed) {
                    break;
                }
            }
            // placedCount includes the first four words, so with maxWords 15 at most 11 more are
            // added here.
            if (placedCount >= maxWords) {
                break;
            }
        }
        Collections.shuffle(placedWords);
        // fill the remaining cells with tiles that carry no letter of a word
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (isEmptyCell(row, col)) {
                    // Letterless tile; x and y here are the static fields, since the loop's local
                    // x and y are out of scope.
                    LetterTile tile = new LetterTile(x + col * cellWidth * 2.0f, y - row * cellHeight * 2.0f, cellWidth, cellHeight, row, col);
                    cells.put(toIndex(row, col), tile);
                }
            }
        }
    }

    /**
     * Each of the first maxWords queue words gets a chain of adjacent cells spelling it, searched
     * from random start cells; a word with no chain is skipped, so placedCount can end below
     * maxWords. Words need at least two letters, since charAt(1) is read.
     */
    public static void placeAllWords() {
        for (int i = 0; i < maxWords; i++) {
            String word = wordQueue.get(i);
            Vector<Integer> path = new Vector<>();
            Vector<Integer> startPool = new Vector<>();
            for (int idx = 0; idx < (rows * columns); idx++) {
                startPool.add(idx);
            }
            Collections.shuffle(startPool);
            for (int j = 0; j < startPool.size(); j++) {
                path.clear();
                int startCell = startPool.get(j);
                // A start cell is taken if free or already holding the first letter, letting words
                // share it.
                if (cells.get(startCell) == null || (cells.get(startCell).letter == word.charAt(0))) {
                    path.add(startCell);
                    // depth-first search for a chain of adjacent cells spelling the word
                    Vector<Vector<Integer>> selected = new Vector<>();
                    // selected is a stack of candidate lists, and the top list holds cells for the
                    // letter at index depth; the candidate on the path is always the first
                    // remaining element of its list, because failed ones are removed before it.
                    Vector<Integer> neigh = findNeighbours(path, word.charAt(1));
                    Collections.shuffle(neigh);
                    selected.add(neigh);
                    int depth = selected.size();
                    // Example on an empty 3x3 board with CAT from cell 4: the candidates for A are
                    // 7, 1, 5 and 3; if 5 is chosen, the path is [4,5] and the cells for T are 8
                    // and 2, with 4 excluded as it is on the path; taking 8 completes the path.
                    while (selected.size() > 0 && path.size() < word.length()) {
                        Iterator<Integer> iterator = selected.lastElement().iterator();
                        while (iterator.hasNext()) {
                            path.add(iterator.next());
                            if (path.size() == word.length()) {
                                break;
                            }
                            // The path now holds depth+1 cells, so the next letter to find is at
                            // index depth+1.
                            int next = depth + 1;
                            neigh = findNeighbours(path, word.charAt(next));
                            Collections.shuffle(neigh);
                            if (neigh.size() > 0) {
                                selected.add(neigh);
                                depth = next;
                                break;
                            } else {
                                // The dead-end candidate leaves both path and list so it is not
                                // retried from this prefix; removal by value is exact because
                                // findNeighbours never returns a cell already on the path.
                                path.remove(path.lastElement());
                                iterator.remove();
                            }
                        }
                        // When the top list is empty, the parent's first element is the cell
                        // ending the path, so it is dropped from its list and the path, and depth
                        // steps back. Once the base list empties, the start cell leaves too and
                        // the search moves to the next start.
                        if (selected.lastElement().size() == 0) {
                            if (selected.size() > 1 && selected.get(selected.size() - 2).size() > 0) {
                                selected.get(selected.size() - 2).remove(selected.get(selected.size() - 2).firstElement());
                            }
                            selected.remove(selected.lastElement());
                            path.remove(path.lastElement());
                            depth--;
                        }
                    }
                }
                // The path reaches full length only on success, and then the top list is still
                // non-empty, so no backtrack ran.
                if (path.size() == word.length()) {
                    break;
                }
            }
            if (word.length() == path.size()) {
                // At shared cells, placeWord replaces a tile with one of the same letter.
                placeWord(word, path);
            }
        }
        Collections.shuffle(placedWords);
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (isEmptyCell(row, col)) {
                    LetterTile tile = new LetterTile(x + col * cellWidth * 2.0f, y - row * cellHeight * 2.0f, cellWidth, cellHeight, row, col);
                    cells.put(toIndex(row, col), tile);
                }
            }
        }
    }

    /**
     * Matches each tile's own row and column rather than its map key, scanning every tile, so the
     * cost grows with the tile count.
     */
    public static boolean isEmptyCell(int row, int col) {
        for (Map.Entry<Integer, LetterTile> entry : cells.entrySet()) {
            boolean sameTile = ((entry.getValue().row == row) && (entry.getValue().column == col));
            if (sameTile) return false;
        }
        return true;
    }

    /**
     * Row-major: with 8 columns, row 2 column 3 gives 19. Callers check inBounds separately, since
     * an out-of-range column can alias a valid index.
     */
    public static int toIndex(int row, int col) {
        return row * columns + col;
    }

    public static boolean inBounds(int row, int col) {
        return row >= 0 && row < rows && col >= 0 && col < columns;
    }

    /**
     * Every placed word starts as false; a word placed twice gives one key.
     */
    public static Map<String, Boolean> createWordMap() {
        Map<String, Boolean> wordMap = new HashMap<>();
        for (WordHint hint : placedWords) {
            wordMap.put(hint.word, false);
        }
        return wordMap;
    }

    /**
     * Placed words in hint order, then one string of every tile's letter from index 0 upward, that
     * is the grid row by row; this needs the fill loop to have put a tile at each index.
     */
    public static List<String> buildResult() {
        List<String> result = new LinkedList<>();
        for (WordHint wh : placedWords) {
            result.add(wh.word);
        }
        String letters = "";
        for (int i = 0; i < cells.size(); i++) {
            letters = letters + cells.get(i).letter;
        }
        result.add(letters);
        return result;
    }

    /**
     * Walking from the end, a word is removed when an earlier copy exists, so the first occurrence
     * stays; removing index i leaves the lower indices still to check unshifted. Example: [a, b,
     * a] becomes [a, b].
     */
    public static void removeDuplicateWords() {
        for (int i = wordPool.size() - 1; i > -1; i--) {
            String word = wordPool.get(i);
            for (int j = i - 1; j > -1; j--) {
                if (word.equals(wordPool.get(j))) {
                    wordPool.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * path must hold at least word.length() indices; each splits into column (remainder) and row
     * (quotient), so 19 on 8 columns is row 2 column 3, and any tile there is replaced.
     */
    public static void placeWord(String word, Vector<Integer> path) {
        placedWords.add(new WordHint(word, path));
        for (int i = 0; i < word.length(); i++) {
            int cellIndex = path.get(i);
            int x = cellIndex % columns;
            int y = cellIndex / columns;
            LetterTile tile = new LetterTile(WordBoard.x + x * cellWidth * 2.0f, WordBoard.y - y * cellHeight * 2.0f, cellWidth, cellHeight, y, x, word.substring(i, i + 1).charAt(0));
            cells.put(cellIndex, tile);
        }
        placedCount++;
    }

    /**
     * A word of length n covers the start plus n-1 steps, so going up needs startY-(n-1) >= 0,
     * written startY - length >= -1: startY 2 with length 3 uses rows 2, 1 and 0 and passes, while
     * length 4 fails. Each check must mirror buildPath's steps, since buildPath checks no bounds.
     */
    public static boolean canFit(int startX, int startY, int direction, int length) {
        if (startX < 0 || startX >= columns || startY < 0 || startY >= rows) {
            return false;
        }
        if (direction == 0) {
            if (startY - length < -1) {
                return false;
            }
        } else if (direction == 1) {
            if (((startY - length) < -1) || ((startX + length) > columns)) {
                return false;
            }
        } else if (direction == 2) {
            if ((startX + length) > columns) {
                return false;
            }
        } else if (direction == 3) {
            if (((startX + length) > columns) || ((startY + length) > rows)) {
                return false;
            }
        } else if (direction == 4) {
            if ((startY + length) > rows) {
                return false;
            }
        } else if (direction == 5) {
            if (((startY + length) > rows) || ((startX - length) < -1)) {
                return false;
            }
        } else if (direction == 6) {
            if ((startX - length) < -1) {
                return false;
            }
        } else if (direction == 7) {
            if (((startX - length) < -1) || ((startY - length) < -1)) {
                return false;
            }
        }
        return true;
    }

    // Directions 0-7 run clockwise, starting with 0 = up (decreasing row).
    public static Vector<Integer> buildPath(String word, int startX, int startY, int direction) {
        Vector<Integer> path = new Vector<>();
        int len = word.length();
        int currentX = startX;
        int currentY = startY;
        path.add(toIndex(currentY, currentX));
        // No bounds checks here; callers first pass canFit with the same start, direction and
        // length.
        for (int charIndex = 1; charIndex < len; charIndex++) {
            if (direction == 0) {
                currentY--;
            } else if (direction == 1) {
                currentY--;
                currentX++;
            } else if (direction == 2) {
                currentX++;
            } else if (direction == 3) {
                currentX++;
                currentY++;
            } else if (direction == 4) {
                currentY++;
            } else if (direction == 5) {
                currentY++;
                currentX--;
            } else if (direction == 6) {
                currentX--;
            } else if (direction == 7) {
                currentX--;
                currentY--;
            }
            path.add(toIndex(currentY, currentX));
        }
        return path;
    }

    // Returns true if a tile with another letter lies on the word's path;
    // otherwise drops the tiles with matching letters so the word can take their place.
    public static boolean eraseConflicts(int startX, int startY, int direction, String word) {
        int len = word.length();
        Vector<Integer> toRemove = new Vector<>();
        // Each tile is compared with every cell of the path by row and column, and the steps below
        // must stay the same as buildPath's.
        for (Map.Entry<Integer, LetterTile> entry : WordBoard.cells.entrySet()) {
            int localX = startX;
            int localY = startY;
            for (int idx = 0; idx < len; idx++) {
                LetterTile tile = entry.getValue();
                boolean sameTile = (tile.row == localY) && (tile.column == localX);
                if (sameTile) {
                    if (word.charAt(idx) == entry.getValue().letter) {
                        toRemove.add(entry.getKey());
                    } else {
                        // Returning here skips the removal loop, so a clash leaves every tile in
                        // place, including matches already queued.
                        return true;
                    }
                }
                if (direction == 0) {
                    localY--;
                } else if (direction == 1) {
                    localY--;
                    localX++;
                } else if (direction == 2) {
                    localX++;
                } else if (direction == 3) {
                    localX++;
                    localY++;
                } else if (direction == 4) {
                    localY++;
                } else if (direction == 5) {
                    localY++;
                    localX--;
                } else if (direction == 6) {
                    localX--;
                } else if (direction == 7) {
                    localX--;
                    localY--;
                }
            }
        }
        // Removal waits until iteration ends, because removing from a HashMap while iterating its
        // entrySet throws ConcurrentModificationException.
        for (int k = 0; k < toRemove.size(); k++) {
            cells.remove(toRemove.get(k));
        }
        return false;
    }

    // Free or matching neighbours of the path's last cell that are not yet on the path;
    // diagonals only on level 3.
    public static Vector<Integer> findNeighbours(Vector<Integer> path, char letter) {
        int cell = path.lastElement();
        Vector<Integer> result = new Vector<>();
        int row = cell / columns;
        int col = cell % columns;
        int candidateRight = toIndex(row + 1, col);
        // Bounds are checked on row and column because toIndex alone aliases: with 5 columns, row
        // 0 column 5 gives 5, which is row 1 column 0.
        if (inBounds(row + 1, col)) {
            if (cells.get(candidateRight) == null || cells.get(candidateRight).letter == letter) {
                result.add(candidateRight);
            }
        }
        int candidateLeft = toIndex(row - 1, col);
        if (inBounds(row - 1, col)) {
            if (cells.get(candidateLeft) == null || cells.get(candidateLeft).letter == letter) {
                result.add(candidateLeft);
            }
        }
        int candidateDown = toIndex(row, col + 1);
        if (inBounds(row, col + 1)) {
            if (cells.get(candidateDown) == null || cells.get(candidateDown).letter == letter) {
                result.add(candidateDown);
            }
        }
        int candidateUp = toIndex(row, col - 1);
        if (inBounds(row, col - 1)) {
            if (cells.get(candidateUp) == null || cells.get(candidateUp).letter == letter) {
                result.add(candidateUp);
            }
        }
        // Level 3 adds the four diagonal cells to the four orthogonal ones.
        if (level == 3) {
            int candidateRightDown = toIndex(row + 1, col + 1);
            if (inBounds(row + 1, col + 1)) {
                if (cells.get(candidateRightDown) == null || cells.get(candidateRightDown).letter == letter) {
                    result.add(candidateRightDown);
                }
            }
            int candidateRightUp = toIndex(row + 1, col - 1);
            if (inBounds(row + 1, col - 1)) {
                if (cells.get(candidateRightUp) == null || cells.get(candidateRightUp).letter == letter) {
                    result.add(candidateRightUp);
                }
            }
            int candidateLeftDown = toIndex(row - 1, col + 1);
            if (inBounds(row - 1, col + 1)) {
                if (cells.get(candidateLeftDown) == null || cells.get(candidateLeftDown).letter == letter) {
                    result.add(candidateLeftDown);
                }
            }
            int candidateLeftUp = toIndex(row - 1, col - 1);
            if (inBounds(row - 1, col - 1)) {
                if (cells.get(candidateLeftUp) == null || cells.get(candidateLeftUp).letter == letter) {
                    result.add(candidateLeftUp);
                }
            }
        }
        // Dropping cells already on the path keeps a chain from reusing a cell; the filtered copy
        // is returned.
        Vector<Integer> offPath = new Vector<>(result);
        for (Iterator<Integer> iterator = offPath.iterator(); iterator.hasNext(); ) {
            int pos = iterator.next();
            for (int i = 0; i < path.size(); i++) {
                if (pos == path.elementAt(i)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return offPath;
    }
}
