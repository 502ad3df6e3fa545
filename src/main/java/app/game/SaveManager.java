/*
 * Writes the current puzzle to a per-language save file, adds the round to one set of per-mode
 * statistics and stores the progress value, all from static game state. saveAll reads GameBoard
 * and WordBoard, then loads StatsScreen's counters, updates one set and saves them back. Each file
 * is first written to a "New" sibling and then renamed over the real one. splitString cuts a
 * string at each occurrence of one character.
 */
package app.game;

import app.game.tile.LetterTile;
import app.game.tile.WordHint;
import app.game.tile.WordTrail;
import app.rating.render.GameView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SaveManager {
    /**
     * Checked on entry; while it is true, saveAll returns without writing anything.
     */
    public static boolean saveInProgress;

    /**
     * Returns at once while a save is in progress, or when bUnsolved is false and
     * GameBoard.bonusRound is true. Every other case writes the save, updates the stats and writes
     * progress. The stats and progress steps still run after an IOException on the save file.
     */
    public static void saveAll(boolean bUnsolved) {
        if (SaveManager.saveInProgress || !(bUnsolved || !GameBoard.bonusRound)) {
            return;
        }
        String path = GameView.appContext.getFilesDir() + "/saved2" + Settings.language;
        String newPath = path + "New";
        String oldPath = path + "Old";
        File file = new File(path);
        File newFile = new File(newPath);
        File oldFile = new File(oldPath);
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(newFile))) {
            // Header fields are level, rows, columns, word count, elapsed time, theme and hint
            // flag. Adding one before truncating stores 12.4 seconds as 13.
            StringBuilder header = new StringBuilder();
            header.append(WordBoard.level);
            header.append(" ");
            header.append(WordBoard.rows);
            header.append(" ");
            header.append(WordBoard.columns);
            header.append(" ");
            header.append(GameBoard.words.size());
            header.append(" ");
            header.append((int) (1.0 + GameBoard.elapsedTime));
            header.append(" ");
            header.append(WordBoard.theme);
            header.append(" ");
            header.append(GameBoard.hintUsed);
            String line = header.toString();
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            for (Map.Entry entry : GameBoard.cells.entrySet()) {
                // Each cell line holds the map key, the letter, and 1 when the tile state is 6 or
                // 7, else 0.
                int highlighted = ((LetterTile) entry.getValue()).state == 6 || ((LetterTile) entry.getValue()).state == 7 ? 1 : 0;
                String cellLine = entry.getKey() + " " + ((LetterTile) entry.getValue()).letter + " " + highlighted;
                bufferedWriter.write(cellLine);
                bufferedWriter.newLine();
            }
            for (WordHint wordHint : GameBoard.words) {
                // Each word line holds word, hintIndex, hinted, then each index, and every field
                // is followed by a space.
                line = wordHint.word + " " + wordHint.hintIndex + " " + wordHint.hinted + " ";
                Iterator iterator = wordHint.indices.iterator();
                while (iterator.hasNext()) {
                    line = line + (Integer) iterator.next() + " ";
                }
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            for (WordTrail wordTrail : GameBoard.cellChains) {
                // One line per chain, with each tile written as WordBoard.toIndex(row, column)
                // plus a space; a chain with no tiles gives an empty line.
                line = "";
                for (LetterTile tile : wordTrail.tiles) {
                    line = line + WordBoard.toIndex(tile.row, tile.column) + " ";
                }
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            bufferedWriter.close();
            // Swap the new file in, keeping the previous one until the rename succeeds
            if (!(file.exists() && !file.renameTo(oldFile) || !newFile.renameTo(file))) {
                // Reached only when the rename worked; otherwise the data stays in the New file
                // and savedGameExists is not set.
                MenuScreen.savedGameExists = true;
                oldFile.delete();
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        int level = WordBoard.level;
        int cols = WordBoard.columns;
        // Truncated here, so 12.4 seconds counts as 12 in the stats but 13 in the save header.
        int elapsed = (int) GameBoard.elapsedTime;
        int wordsFound = GameBoard.wordsFound;
        int solvedCount = GameBoard.helpsUsed;
        StatsScreen.statsMode = level;
        StatsScreen.resetStats();
        int sizeSet = 2;
        // Level 0 picks statsc4, 1 stats, 2 statss4 and anything else statss8, the same names
        // cycleMode uses for modes 0 to 3.
        String statsName = level == 0 ? "statsc4" : (level == 1 ? "stats" : (level == 2 ? "statss4" : "statss8"));
        // Columns pick the set: 6 gives -1, 8 gives 0, 10 gives 1 and other counts give 2, plus
        // one above level 1. For example, 8 columns at level 2 give set 1. Any value other than 0
        // or 1 updates set 2.
        if (cols == 6) {
            sizeSet = -1;
        } else if (cols == 8) {
            sizeSet = 0;
        } else if (cols == 10) {
            sizeSet = 1;
        }
        if (level > 1) {
            sizeSet++;
        }
        StatsScreen.loadStats(statsName);
        boolean solved = GameBoard.bonusRound;
        if (sizeSet == 0) {
            if (solved) {
                // Integer running mean. The pre-increment makes the divisor the new count and
                // stores it. An average of 100 over 3 puzzles plus 140 seconds gives (300 + 140) /
                // 4 = 110.
                StatsScreen.averageTimeSet0 = (StatsScreen.averageTimeSet0 * StatsScreen.puzzlesSolvedSet0 + elapsed) / ++StatsScreen.puzzlesSolvedSet0;
            }
            StatsScreen.wordsFoundSet0 += wordsFound;
            StatsScreen.helpsUsedSet0 += solvedCount;
        } else if (sizeSet == 1) {
            if (solved) {
                StatsScreen.averageTimeSet1 = (StatsScreen.averageTimeSet1 * StatsScreen.puzzlesSolvedSet1 + elapsed) / ++StatsScreen.puzzlesSolvedSet1;
            }
            StatsScreen.wordsFoundSet1 += wordsFound;
            StatsScreen.helpsUsedSet1 += solvedCount;
        } else {
            if (solved) {
                StatsScreen.averageTimeSet2 = (StatsScreen.averageTimeSet2 * StatsScreen.puzzlesSolvedSet2 + elapsed) / ++StatsScreen.puzzlesSolvedSet2;
            }
            StatsScreen.wordsFoundSet2 += wordsFound;
            StatsScreen.helpsUsedSet2 += solvedCount;
        }
        StatsScreen.saveStats(statsName);
        String progressPath = GameView.appContext.getFilesDir() + "/progress";
        String newProgressPath = progressPath + "New";
        String oldProgressPath = progressPath + "Old";
        file = new File(progressPath);
        newFile = new File(newProgressPath);
        oldFile = new File(oldProgressPath);
        try (BufferedWriter progressWriter = new BufferedWriter(new FileWriter(newFile))) {
            progressWriter.write(String.valueOf(GameManager.progress));
            progressWriter.close();
            if (!(file.exists() && !file.renameTo(oldFile) || !newFile.renameTo(file)))
            {
                oldFile.delete();
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        // Cleared after every save that passes the entry check, so the next save adds only words
        // and helps counted since this one.
        GameBoard.wordsFound = 0;
        GameBoard.helpsUsed = 0;
    }

    /**
     * Keeps empty pieces between adjacent separators and before a leading one, but adds none after
     * a trailing one. Splitting "a  b " at a space gives ["a", "", "b"], and an empty string gives
     * an empty vector.
     */
    public static Vector<String> splitString(String string, char c) {
        Vector<String> parts = new Vector<String>();
        int length = string.length();
        int start = 0;
        for (int i = 0; i < length; ++i) {
            if (string.charAt(i) == c) {
                parts.add(string.substring(start, i));
                start = i + 1;
            }
        }
        if (start != length) {
            parts.add(string.substring(start, length));
        }
        return parts;
    }
}
