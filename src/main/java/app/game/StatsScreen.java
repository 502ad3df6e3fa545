/*
 * Keeps twelve static counters in three sets of four and shows them on a statistics screen with a
 * mode title, three size headings and two arrow buttons. Each mode from -1 to 3 has its own
 * one-line file. Modes 0 to 3 hold puzzles solved, average time, words found and helps used per
 * set, while mode -1 reads "statsm", where recordResult reuses the same slots as four result
 * tallies. loadStats and saveStats move the counters between memory and disk, and
 * SaveManager.saveAll and recordResult both load, change and save them, so the counters hold
 * whichever file was loaded last. cycleMode loads the file for statsMode, and refreshLabels
 * rebuilds the text that render draws.
 */
package app.game;

import android.opengl.GLES20;

import c.b.b.b.i.i.vi;

import snake.ui.AnimatedActor;
import snake.ui.Pulse;
import snake.ui.Segment;
import app.game.ui.Strings;
import app.rating.render.GameRenderer;
import app.rating.render.GameView;
import app.rating.render.Palette;
import app.rating.render.TextureRegion;
import game.render.type.Alignment;
import game.render.text.ScreenTextBlock;
import game.render.text.TextBlock;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class StatsScreen {
    /**
     * Selects both the file and the captions: 0 to 3 are the game modes and -1 is the results
     * file. It starts at 1, matching the "stats" file the constructor loads and the "Classic 8
     * Way" title.
     */
    public static int statsMode = 1;
    /**
     * Set 0 is shown under the first size heading, set 1 under the second and set 2 under the
     * third.
     */
    public static int puzzlesSolvedSet0;
    public static int averageTimeSet0;
    public static int wordsFoundSet0;
    public static int helpsUsedSet0;
    public static int puzzlesSolvedSet1;
    public static int averageTimeSet1;
    public static int wordsFoundSet1;
    public static int helpsUsedSet1;
    /**
     * Set 2's fields are declared in a different order from sets 0 and 1. The on-disk order for
     * every set is puzzles, average time, words, helps, fixed by saveStats and loadStats rather
     * than by this declaration order.
     */
    public static int puzzlesSolvedSet2;
    public static int wordsFoundSet2;
    public static int helpsUsedSet2;
    public static int averageTimeSet2;
    public Pulse backButton;
    public Segment leftArrowButton;
    public Segment rightArrowButton;
    public TextBlock titleLabel;
    public TextBlock modeLabel;
    /**
     * Text starts as 8x8, 10x10 and 12x12 and is replaced by the small, medium and large Strings
     * labels in refreshLabels.
     */
    public TextBlock size8Button;
    public TextBlock size10Button;
    public TextBlock size12Button;
    public TextBlock puzzlesSolvedLabel0;
    public TextBlock averageTimeLabel0;
    public TextBlock wordsFoundLabel0;
    public TextBlock helpsUsedLabel0;
    public TextBlock puzzlesSolvedLabel1;
    public TextBlock wordsFoundLabel1;
    public TextBlock helpsUsedLabel1;
    public TextBlock averageTimeLabel1;
    public TextBlock puzzlesSolvedLabel2;
    public TextBlock wordsFoundLabel2;
    public TextBlock helpsUsedLabel2;
    public TextBlock averageTimeLabel2;

    public AnimatedActor pressedButton;

	/**
	 * Draws the back button and the bold title through texProgram. It then makes tintProgram
	 * current before setting its colour, draws both arrows in the theme colour, and draws every
	 * other label in black with the default font. Labels show whatever refreshLabels last built
	 * into their quads.
	 */
	public void render() {
		GameRenderer.sprites.draw(GameRenderer.texProgram, this.backButton.quad.vertices, vi.c_4.get("commons").intValue());
        GameRenderer.sprites.drawBatch(GameRenderer.texProgram, this.titleLabel.quads, GameRenderer.boldFont.texture);
        GLES20.glUseProgram(GameRenderer.tintProgram.handle);
        GameRenderer.tintProgram.setColor(Settings.currentThemeColors());
        GameRenderer.sprites.draw(GameRenderer.tintProgram, this.leftArrowButton.quad.vertices, vi.c_4.get("buttons").intValue());
        GameRenderer.sprites.draw(GameRenderer.tintProgram, this.rightArrowButton.quad.vertices, vi.c_4.get("buttons").intValue());
        // Switched after the arrows so all text that follows is drawn black.
        GameRenderer.tintProgram.setColor(Palette.BLACK);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.modeLabel.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.size8Button.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.size10Button.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.size12Button.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.puzzlesSolvedLabel0.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.wordsFoundLabel0.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.helpsUsedLabel0.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.averageTimeLabel0.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.puzzlesSolvedLabel1.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.wordsFoundLabel1.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.helpsUsedLabel1.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.averageTimeLabel1.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.puzzlesSolvedLabel2.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.wordsFoundLabel2.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.helpsUsedLabel2.quads, GameRenderer.defaultFont.texture);
        GameRenderer.sprites.drawBatch(GameRenderer.tintProgram, this.averageTimeLabel2.quads, GameRenderer.defaultFont.texture);
	}
	
	/**
	 * loadStats calls this first, so a missing or empty file leaves every counter at 0.
	 */
	public static void resetStats() {
        StatsScreen.puzzlesSolvedSet0 = 0;
        StatsScreen.averageTimeSet0 = 0;
        StatsScreen.wordsFoundSet0 = 0;
        StatsScreen.helpsUsedSet0 = 0;
        StatsScreen.puzzlesSolvedSet1 = 0;
        StatsScreen.averageTimeSet1 = 0;
        StatsScreen.wordsFoundSet1 = 0;
        StatsScreen.helpsUsedSet1 = 0;
        StatsScreen.puzzlesSolvedSet2 = 0;
        StatsScreen.averageTimeSet2 = 0;
        StatsScreen.wordsFoundSet2 = 0;
        StatsScreen.helpsUsedSet2 = 0;
    }

    /**
     * Writes all twelve counters on one space-separated line, set 0 first, each set as puzzles,
     * average time, words, helps; loadStats reads exactly this layout. Only the New file is
     * written before the swap, so an IOException while writing leaves the existing file as it was,
     * and the exception is printed, not thrown.
     */
    public static void saveStats(String name) {
        String path = GameView.appContext.getFilesDir() + "/" + name;
        String newPath = path + "New";
        String oldPath = path + "Old";
        File file = new File(path);
        File newFile = new File(newPath);
        File oldFile = new File(oldPath);
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(newFile))) {
            String line = String.valueOf(StatsScreen.puzzlesSolvedSet0) + " " + StatsScreen.averageTimeSet0 + " " + StatsScreen.wordsFoundSet0 + " " + StatsScreen.helpsUsedSet0 + " " + StatsScreen.puzzlesSolvedSet1 + " " + StatsScreen.averageTimeSet1 + " " + StatsScreen.wordsFoundSet1 + " " + StatsScreen.helpsUsedSet1 + " " + StatsScreen.puzzlesSolvedSet2 + " " + StatsScreen.averageTimeSet2 + " " + StatsScreen.wordsFoundSet2 + " " + StatsScreen.helpsUsedSet2;
            bufferedWriter.write(line);
            bufferedWriter.close();
            // Swap the new file in, keeping the previous one until the rename succeeds
            if (!(file.exists() && !file.renameTo(oldFile) || !newFile.renameTo(file))) {
                oldFile.delete();
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Reads only the first line of the named file in the app's files directory. A missing file
     * raises FileNotFoundException, which is caught as an IOException and printed, leaving the
     * zeros from resetStats.
     */
    public static void loadStats(String name) {
        StatsScreen.resetStats();
        String path = GameView.appContext.getFilesDir() + "/" + name;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
            String line = reader.readLine();
            if (line != null) {
                // Twelve counters separated by single spaces, in the order saveStats writes them
                int end0 = line.indexOf(" ");
                // Each search starts one past the previous space, so end0 to end10 are the eleven
                // separators in order.
                int end1 = line.indexOf(" ", end0 + 1);
                int end2 = line.indexOf(" ", end1 + 1);
                int end3 = line.indexOf(" ", end2 + 1);
                int end4 = line.indexOf(" ", end3 + 1);
                int end5 = line.indexOf(" ", end4 + 1);
                int end6 = line.indexOf(" ", end5 + 1);
                int end7 = line.indexOf(" ", end6 + 1);
                int end8 = line.indexOf(" ", end7 + 1);
                int end9 = line.indexOf(" ", end8 + 1);
                int end10 = line.indexOf(" ", end9 + 1);
                // The last field runs to the end of the line. For "3 95 40 2 0 0 0 0 1 200 7 0",
                // set 0 gets 3 solved, 95 average, 40 words and 2 helps, set 1 all zeros, and set
                // 2 gets 1, 200, 7 and 0.
                int length = line.length();
                StatsScreen.puzzlesSolvedSet0 = Integer.parseInt(line.substring(0, end0));
                StatsScreen.averageTimeSet0 = Integer.parseInt(line.substring(end0 + 1, end1));
                StatsScreen.wordsFoundSet0 = Integer.parseInt(line.substring(end1 + 1, end2));
                StatsScreen.helpsUsedSet0 = Integer.parseInt(line.substring(end2 + 1, end3));
                StatsScreen.puzzlesSolvedSet1 = Integer.parseInt(line.substring(end3 + 1, end4));
                StatsScreen.averageTimeSet1 = Integer.parseInt(line.substring(end4 + 1, end5));
                StatsScreen.wordsFoundSet1 = Integer.parseInt(line.substring(end5 + 1, end6));
                StatsScreen.helpsUsedSet1 = Integer.parseInt(line.substring(end6 + 1, end7));
                StatsScreen.puzzlesSolvedSet2 = Integer.parseInt(line.substring(end7 + 1, end8));
                StatsScreen.averageTimeSet2 = Integer.parseInt(line.substring(end8 + 1, end9));
                StatsScreen.wordsFoundSet2 = Integer.parseInt(line.substring(end9 + 1, end10));
                StatsScreen.helpsUsedSet2 = Integer.parseInt(line.substring(end10 + 1, length));
            }
            reader.close();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Adds one to a tally in the "statsm" file, the file mode -1 shows. statsMode is set to -1,
     * and the file is loaded before the change and saved after, so the other eleven counters keep
     * their stored values.
     */
    public static void recordResult(int resultType, int gridSize, int gameMode) {
        int sizeSet = -1;
        StatsScreen.statsMode = -1;
        StatsScreen.resetStats();
        StatsScreen.loadStats("statsm");
        // Grid size picks the set: 6 gives -1, 8 gives 0, 10 gives 1 and any other size 2, plus
        // one when gameMode is above 1. For example, gridSize 10 with gameMode 2 gives set 2, and
        // resultType 1 then increments averageTimeSet2. A set of -1 falls to the else branches and
        // counts toward set 2.
        if (gridSize != 6) {
            sizeSet = gridSize == 8 ? 0 : (gridSize == 10 ? 1 : 2);
        }
        if (gameMode > 1) {
            sizeSet++;
        }
        // In this file the slots named after puzzles, time, words and helps are plain counts of
        // result types 0, 1, 2 and any other value. refreshLabels shows them under the four result
        // captions without time formatting.
        if (resultType == 0) {
            if (sizeSet == 0) {
                ++StatsScreen.puzzlesSolvedSet0;
            } else if (sizeSet == 1) {
                ++StatsScreen.puzzlesSolvedSet1;
            } else {
                ++StatsScreen.puzzlesSolvedSet2;
            }
        } else if (resultType == 1) {
            if (sizeSet == 0) {
                ++StatsScreen.averageTimeSet0;
            } else if (sizeSet == 1) {
                ++StatsScreen.averageTimeSet1;
            } else {
                ++StatsScreen.averageTimeSet2;
            }
        } else if (resultType == 2) {
            if (sizeSet == 0) {
                ++StatsScreen.wordsFoundSet0;
            } else if (sizeSet == 1) {
                ++StatsScreen.wordsFoundSet1;
            } else {
                ++StatsScreen.wordsFoundSet2;
            }
        } else if (sizeSet == 0) {
            ++StatsScreen.helpsUsedSet0;
        } else if (sizeSet == 1) {
            ++StatsScreen.helpsUsedSet1;
        } else {
            ++StatsScreen.helpsUsedSet2;
        }
        StatsScreen.saveStats("statsm");
    }

    /**
     * Any statsMode below -1 becomes 3 and any above 3 becomes -1, so stepping one past either end
     * wraps around, while values from -1 to 3 are kept.
     */
    public final void cycleMode() {
    	if (StatsScreen.statsMode < -1) {
            StatsScreen.statsMode = 3;
        } else if (StatsScreen.statsMode > 3) {
            StatsScreen.statsMode = -1;
        }
    	// Mode 0 loads statsc4, 1 stats, 2 statss4, 3 statss8 and -1 statsm; the first four match
    	// the names SaveManager.saveAll picks from the level. The load comes before refreshLabels
    	// so the labels show the new file's counters.
    	StatsScreen.loadStats(StatsScreen.statsMode == 0 ? "statsc4" : (StatsScreen.statsMode == 1 ? "stats" : (StatsScreen.statsMode == 2 ? "statss4" : (StatsScreen.statsMode == 3 ? "statss8" : "statsm"))));
    	this.refreshLabels();
     }

    /**
     * Rebuilds every label's text from statsMode and the current counters. The counters change
     * without the labels following, so this must run after any loadStats for the screen to match.
     */
    public void refreshLabels() {
        TextBlock textBlock;
        float f = 0.0f;
        // Modes 0 to 3 have fixed English titles; -1 and any other value use
        // Strings.resultsModeTitle.
        String modeName = StatsScreen.statsMode == 0 ? "Classic 4 Way" : (StatsScreen.statsMode == 1 ? "Classic 8 Way" : (StatsScreen.statsMode == 2 ? "Snake 4 Way" : (StatsScreen.statsMode == 3 ? "Snake 8 Way" : Strings.resultsModeTitle)));
        this.modeLabel.text = modeName;
        this.modeLabel.rebuild();
        this.size8Button.text = Strings.sizeLabelSmall;
        this.size8Button.rebuild();
        this.size10Button.text = Strings.sizeLabelMedium;
        this.size10Button.rebuild();
        this.size12Button.text = Strings.sizeLabelLarge;
        this.size12Button.rebuild();
        // Game modes caption the slots as puzzles, average time, words and helps and format the
        // average with GameScreen.formatTime. The results mode uses the four result captions and
        // prints raw counts. Each label is given -0.275 for game modes, the value the constructor
        // passes after the text, or -0.2 for the results mode; f holds the same value for the last
        // label.
        if (StatsScreen.statsMode > -1) {
            f = -.275f;
            textBlock = this.puzzlesSolvedLabel0;
            StringBuilder builder = new StringBuilder().append(Strings.puzzlesSolvedText).append(": ");
            textBlock.setText(builder.append(StatsScreen.puzzlesSolvedSet0).toString(), -.275f);
            this.averageTimeLabel0.setText(String.valueOf(Strings.averageTimeText) + ": " + GameScreen.formatTime(StatsScreen.averageTimeSet0), -.275f);
            this.wordsFoundLabel0.setText(String.valueOf(Strings.wordsFoundText) + ": " + StatsScreen.wordsFoundSet0, -.275f);
            this.helpsUsedLabel0.setText(String.valueOf(Strings.helpsUsedText) + ": " + StatsScreen.helpsUsedSet0, -.275f);
            this.puzzlesSolvedLabel1.setText(String.valueOf(Strings.puzzlesSolvedText) + ": " + StatsScreen.puzzlesSolvedSet1, -.275f);
            this.averageTimeLabel1.setText(String.valueOf(Strings.averageTimeText) + ": " + GameScreen.formatTime(StatsScreen.averageTimeSet1), -.275f);
            this.wordsFoundLabel1.setText(String.valueOf(Strings.wordsFoundText) + ": " + StatsScreen.wordsFoundSet1, -.275f);
            this.helpsUsedLabel1.setText(String.valueOf(Strings.helpsUsedText) + ": " + StatsScreen.helpsUsedSet1, -.275f);
            this.puzzlesSolvedLabel2.setText(String.valueOf(Strings.puzzlesSolvedText) + ": " + StatsScreen.puzzlesSolvedSet2, -.275f);
            this.averageTimeLabel2.setText(String.valueOf(Strings.averageTimeText) + ": " + GameScreen.formatTime(StatsScreen.averageTimeSet2), -.275f);
            this.wordsFoundLabel2.setText(String.valueOf(Strings.wordsFoundText) + ": " + StatsScreen.wordsFoundSet2, -.275f);
            textBlock = this.helpsUsedLabel2;
            StringBuilder lastBuilder = new StringBuilder();
            textBlock.setText(lastBuilder.append(Strings.helpsUsedText).append(": ").append(StatsScreen.helpsUsedSet2).toString(), f);
        } else {
            f = -.2f;
            textBlock = this.puzzlesSolvedLabel0;
            StringBuilder builder = new StringBuilder();
            textBlock.setText(builder.append(Strings.firstResultText).append(": ").append(StatsScreen.puzzlesSolvedSet0).toString(), -.2f);
            this.averageTimeLabel0.setText(String.valueOf(Strings.secondResultText) + ": " + StatsScreen.averageTimeSet0, -.2f);
            this.wordsFoundLabel0.setText(String.valueOf(Strings.thirdResultText) + ": " + StatsScreen.wordsFoundSet0, -.2f);
            this.helpsUsedLabel0.setText(String.valueOf(Strings.fourthResultText) + ": " + StatsScreen.helpsUsedSet0, -.2f);
            this.puzzlesSolvedLabel1.setText(String.valueOf(Strings.firstResultText) + ": " + StatsScreen.puzzlesSolvedSet1, -.2f);
            this.averageTimeLabel1.setText(String.valueOf(Strings.secondResultText) + ": " + StatsScreen.averageTimeSet1, -.2f);
            this.wordsFoundLabel1.setText(String.valueOf(Strings.thirdResultText) + ": " + StatsScreen.wordsFoundSet1, -.2f);
            this.helpsUsedLabel1.setText(String.valueOf(Strings.fourthResultText) + ": " + StatsScreen.helpsUsedSet1, -.2f);
            this.puzzlesSolvedLabel2.setText(String.valueOf(Strings.firstResultText) + ": " + StatsScreen.puzzlesSolvedSet2, -.2f);
            this.averageTimeLabel2.setText(String.valueOf(Strings.secondResultText) + ": " + StatsScreen.averageTimeSet2, -.2f);
            this.wordsFoundLabel2.setText(String.valueOf(Strings.thirdResultText) + ": " + StatsScreen.wordsFoundSet2, -.2f);
            textBlock = this.helpsUsedLabel2;
            StringBuilder lastBuilder = new StringBuilder();
            textBlock.setText(lastBuilder.append(Strings.fourthResultText).append(": ").append(StatsScreen.helpsUsedSet2).toString(), f);
        }
    }

    /**
     * Lays out the screen in renderer coordinates. The title and back button sit near the top,
     * lowered by a quarter of GameManager.listScale, with the back button at -aspectRatio + 0.1.
     * The mode title is at 0.65 between arrows at -0.3 and 0.3, and the size headings are at 0.52,
     * 0.085 and -0.35. Each heading has four left-aligned rows starting 0.09 below it and spaced
     * 0.07 apart.
     */
    public StatsScreen() {
        float f = 0.0f;
        this.titleLabel = new ScreenTextBlock("Statistics", f, 0.9f - GameManager.listScale / 4.0f, 0.0275f, Alignment.Centered);
        this.modeLabel = new TextBlock("Classic 8 Way", f, 0.65f, 0.0275f, Alignment.Centered);
        this.backButton = new Pulse(-GameRenderer.aspectRatio + 0.1f, 0.9f - GameManager.listScale / 4.0f, 0.05f, 0.05f, new TextureRegion(2, 2, 2));
        this.size8Button = new TextBlock("8x8", f, 0.52f, 0.025f, Alignment.Centered);
        this.size10Button = new TextBlock("10x10", f, 0.085f, 0.025f, Alignment.Centered);
        this.size12Button = new TextBlock("12x12", f, -0.35f, 0.025f, Alignment.Centered);
        Alignment _left = Alignment.Left;
        StringBuilder builder = new StringBuilder();
        // The starting text is English and uses whatever the counters hold before loadStats below;
        // refreshLabels later replaces it with Strings captions.
        String text = builder.append("Puzzles solved: ").append(StatsScreen.puzzlesSolvedSet0).toString();
        this.puzzlesSolvedLabel0 = new TextBlock(text, -.275f, 0.43f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Average time: ").append(StatsScreen.averageTimeSet0).toString();
        this.averageTimeLabel0 = new TextBlock(text, -.275f, 0.36f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Words found: ").append(StatsScreen.wordsFoundSet0).toString();
        this.wordsFoundLabel0 = new TextBlock(text, -.275f, 0.29f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Helps used: ").append(StatsScreen.helpsUsedSet0).toString();
        this.helpsUsedLabel0 = new TextBlock(text, -.275f, 0.22f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Puzzles solved: ").append(StatsScreen.puzzlesSolvedSet1).toString();
        this.puzzlesSolvedLabel1 = new TextBlock(text, -.275f, -0.005f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Average time: ").append(StatsScreen.averageTimeSet1).toString();
        this.averageTimeLabel1 = new TextBlock(text, -.275f, -0.075f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Words found: ").append(StatsScreen.wordsFoundSet1).toString();
        this.wordsFoundLabel1 = new TextBlock(text, -.275f, -0.145f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Helps used: ").append(StatsScreen.helpsUsedSet1).toString();
        this.helpsUsedLabel1 = new TextBlock(text, -.275f, -0.215f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Puzzles solved: ").append(StatsScreen.puzzlesSolvedSet2).toString();
        this.puzzlesSolvedLabel2 = new TextBlock(text, -.275f, -0.44f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Average time: ").append(StatsScreen.averageTimeSet2).toString();
        this.averageTimeLabel2 = new TextBlock(text, -.275f, -0.51f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Words found: ").append(StatsScreen.wordsFoundSet2).toString();
        this.wordsFoundLabel2 = new TextBlock(text, -.275f, -0.58f, 0.0225f, _left);
        builder = new StringBuilder();
        text = builder.append("Helps used: ").append(StatsScreen.helpsUsedSet2).toString();
        this.helpsUsedLabel2 = new TextBlock(text, -.275f, -0.65f, 0.0225f, _left);
        TextureRegion textureRegion = new TextureRegion(2, 4);
        this.leftArrowButton = new Segment(-0.3f, 0.65f, 0.05f, 0.05f, textureRegion, 0, 2);
        TextureRegion rightArrowRegion = new TextureRegion(2, 4);
        this.rightArrowButton = new Segment(0.3f, 0.65f, 0.05f, 0.05f, rightArrowRegion, 1, 3);
        // Loads the mode 1 file to match the default statsMode. The labels keep the values they
        // were built with until refreshLabels runs.
        StatsScreen.loadStats("stats");
        this.pressedButton = null;
    }
}
