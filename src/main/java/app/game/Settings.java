/*
 * Loads, holds and saves the player's global preferences as static fields. The constructor picks a
 * supported language from the device locale, then overrides the defaults from a version-5 settings
 * file and reads a version-2 ratings file into ReviewPrompter. It then builds the 16 background
 * gradient pairs and the 18 selectable colors, and pushes the chosen gradient into the four
 * GameRenderer gradient programs. The static cycle methods step an index with wrap-around, and the
 * theme cycle pushes the colors again, so they need the constructor to have run first. save()
 * writes the same space-separated line the constructor parses and swaps it into place through a
 * new file.
 */
package app.game;

import app.gameservices.ReviewPrompter;
import app.game.tile.PointPair;
import app.rating.render.GameRenderer;
import app.rating.render.GameView;
import app.rating.render.Palette;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.util.Locale;
import java.util.Vector;

public class Settings {
    // Settings
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static String language = "en";
    public static Vector<PointPair> themes;
    public static Vector<String> languages;
    /**
     * Index into themes; the default 6 is the dark blue and teal pair.
     */
    public static int themeIndex = 6;
    /**
     * Indices into colors, which holds 18 entries (0 to 17).
     */
    public static int ballColorIndex = 3;
    public static int cursorColorIndex = 2;
    /**
     * Loaded and saved as the last field of the settings line; nothing in this class changes it.
     */
    public static int abandonCount = 0;
    public static Vector<float[]> colors;

    public Settings() {

        // Languages
        languages = new Vector<>();
        languages.add("bg");
        languages.add("cs");
        languages.add("da");
        languages.add("de");
        languages.add("en");
        languages.add("es");
        languages.add("et");
        languages.add("fi");
        languages.add("fr");
        languages.add("hr");
        languages.add("hu");
        languages.add("it");
        languages.add("lt");
        languages.add("lv");
        languages.add("nl");
        languages.add("no");
        languages.add("pl");
        languages.add("pt");
        languages.add("ro");
        languages.add("ru");
        languages.add("sk");
        languages.add("sl");
        languages.add("sr");
        languages.add("sv");
        languages.add("tr");
        languages.add("uk");
        // The locale's language code is kept only if it appears in the list above. The Norwegian
        // Bokmål and Nynorsk codes are folded into no, and anything else, such as ja, falls back
        // to en.
        language = Locale.getDefault().getLanguage();
        if (language.equals("nb") || language.equals("nn")){
            language = "no";
        }
        boolean contains = false;
        for (String lang : languages) {
            if (lang.equals(language)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            language = "en";
        }

        // The settings file is a single line in the form "version language sound music theme ball
        // cursor abandons", separated by spaces and written by save(). A missing file is caught as
        // an IOException, and the defaults above stay in place.
        String path = GameView.appContext.getFilesDir() + "/" + "settings";
        File file = new File(path);
        try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(file)))) {
            // Read Settings File
            String line = bufferedReader.readLine();
            if (line != null) {
                // The first field is the format version. Only 5 is parsed, and any other version
                // leaves every default in place.
                int pointer = line.indexOf(" ");
                int version = Integer.parseInt(line.substring(0, pointer));
                if (5 == version) {
                    // Each field starts one past the previous space, and the last field runs to
                    // the end of the line. For "5 en true true 6 3 2 0", language is "en",
                    // themeIndex is 6 and abandonCount is 0.
                    int start = pointer + 1;
                    pointer = line.indexOf(" ", start);
                    int end = pointer;
                    int start1 = pointer + 1;
                    pointer = line.indexOf(" ", start1);
                    int end1 = pointer;
                    int start2 = pointer + 1;
                    pointer = line.indexOf(" ", start2);
                    int end2 = pointer;
                    int start3 = pointer + 1;
                    pointer = line.indexOf(" ", start3);
                    int end3 = pointer;
                    int start4 = pointer + 1;
                    pointer = line.indexOf(" ", start4);
                    int end4 = pointer;
                    int start5 = pointer + 1;
                    pointer = line.indexOf(" ", start5);
                    int end5 = pointer;
                    int start6 = pointer + 1;
                    int end6 = line.length();
                    // Values
                    language = line.substring(start, end);
                    soundEnabled = Boolean.parseBoolean(line.substring(start1, end1));
                    musicEnabled = Boolean.parseBoolean(line.substring(start2, end2));
                    themeIndex = Integer.parseInt(line.substring(start3, end3));
                    ballColorIndex = Integer.parseInt(line.substring(start4, end4));
                    cursorColorIndex = Integer.parseInt(line.substring(start5, end5));
                    abandonCount = Integer.parseInt(line.substring(start6, end6));
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set before the ratings file is read, so the stored timestamp is compared against the
        // current time.
        ReviewPrompter.lastPromptTime = System.currentTimeMillis();
        path = GameView.appContext.getFilesDir() + "/" + "ratings";
        file = new File(path);
        try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(file)))) {
            // Read ratings file
            String line = bufferedReader.readLine();
            if (line != null) {
                // The expected fields are version 2, then tier, event count and a timestamp in
                // milliseconds.
                Vector<String> params = SaveManager.splitString(line, ' ');
                int version = Integer.parseInt(params.get(0));
                if (2 == version) {
                    // Values
                    ReviewPrompter.tier = Integer.parseInt(params.get(1));
                    ReviewPrompter.eventCount = Integer.parseInt(params.get(2));

                    Date readDate = new Date(Long.parseLong(params.get(3)));
                    Date currDate = new Date(ReviewPrompter.lastPromptTime);
                    // java.sql.Date prints as year-month-day in the default time zone. So this
                    // matches when the stored time falls on the same calendar day as now, whatever
                    // the hour, while a timestamp from yesterday leaves reviewed unchanged.
                    if (String.valueOf(readDate).equals(String.valueOf(currDate))) {
                        ReviewPrompter.reviewed = true;
                    }
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each pair holds two float color arrays: xCoords feeds the plain gradient programs and
        // yCoords feeds the blend programs. There are 16 pairs, indices 0 to 15.
        themes = new Vector<>();
        themes.add(new PointPair(Palette.DARK_RED, Palette.DARK_ORANGE));
        themes.add(new PointPair(Palette.DARK_ORANGE, Palette.OLIVE));
        themes.add(new PointPair(Palette.OLIVE, Palette.DARK_LIME));
        themes.add(new PointPair(Palette.DARK_PLUM, Palette.PLUM));
        themes.add(new PointPair(Palette.DARK_GREEN, Palette.DARK_SPRING_GREEN));
        themes.add(new PointPair(Palette.DARK_SPRING_GREEN, Palette.TEAL));
        themes.add(new PointPair(Palette.DARK_BLUE, Palette.TEAL));
        themes.add(new PointPair(Palette.DARK_MAGENTA, Palette.DARK_PURPLE));
        themes.add(new PointPair(Palette.DARK_MAROON, Palette.DUSTY_ROSE));
        themes.add(new PointPair(Palette.DARK_MAGENTA, Palette.DARK_MAUVE));
        themes.add(new PointPair(Palette.DARK_OLIVE, Palette.DARK_KHAKI));
        themes.add(new PointPair(Palette.DEEP_GREEN, Palette.MOSS));
        themes.add(new PointPair(Palette.DARK_CYAN, Palette.DARK_AQUA));
        themes.add(new PointPair(Palette.NAVY, Palette.DARK_SLATE));
        themes.add(new PointPair(Palette.CHARCOAL, Palette.DARK_CYAN));
        themes.add(new PointPair(Palette.DIM_GRAY, Palette.MID_GRAY));

        // Each program gets the result of Palette.darken on a color as its first argument and the
        // color itself as its second. cycleTheme repeats these four calls, so the two places must
        // stay in step.
        GameRenderer.gradientProgram.setColors(Palette.darken(themes.get(themeIndex).xCoords), themes.get(themeIndex).xCoords);
        GameRenderer.gradientBlendProgram.setColors(Palette.darken(themes.get(themeIndex).yCoords), themes.get(themeIndex).yCoords);
        GameRenderer.scaleGradientProgram.setColors(Palette.darken(themes.get(themeIndex).xCoords), themes.get(themeIndex).xCoords);
        GameRenderer.scaleGradientBlendProgram.setColors(Palette.darken(themes.get(themeIndex).yCoords), themes.get(themeIndex).yCoords);

        // One palette serves both the ball and the cursor choices: 18 entries in groups of five,
        // five, five and three.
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
    }

    public static void cycleTheme(boolean increase){
        // One step in either direction, then a wrap: going up from 15 gives 0, and going down from
        // 0 gives 15.
        themeIndex = increase ? themeIndex + 1 : themeIndex - 1;
        if (themeIndex >= themes.size()){
            themeIndex = 0;
        } else if (themeIndex < 0){
            themeIndex = themes.size() - 1;
        }
        GameRenderer.gradientProgram.setColors(Palette.darken(themes.get(themeIndex).xCoords), themes.get(themeIndex).xCoords);
        GameRenderer.gradientBlendProgram.setColors(Palette.darken(themes.get(themeIndex).yCoords), themes.get(themeIndex).yCoords);
        GameRenderer.scaleGradientProgram.setColors(Palette.darken(themes.get(themeIndex).xCoords), themes.get(themeIndex).xCoords);
        GameRenderer.scaleGradientBlendProgram.setColors(Palette.darken(themes.get(themeIndex).yCoords), themes.get(themeIndex).yCoords);
    }

    public static void cycleCursorColor(boolean increase){
        // The same wrap over the 18 colors: going up from 17 returns to 0, and going below 0 gives
        // 17. ballColorIndex follows the same rule.
        cursorColorIndex = increase ? cursorColorIndex + 1 : cursorColorIndex - 1;
        if (cursorColorIndex >= colors.size()){
            cursorColorIndex = 0;
        } else if (cursorColorIndex < 0){
            cursorColorIndex = colors.size() - 1;
        }
    }

    public static void cycleBallColor(boolean increase) {
        ballColorIndex = increase ? ballColorIndex + 1 : ballColorIndex - 1;
        if (ballColorIndex >= colors.size()){
            ballColorIndex = 0;
        } else if (ballColorIndex < 0){
            ballColorIndex = colors.size() - 1;
        }
    }

    /**
     * Returns the second (yCoords) color of the current theme pair, the one the blend programs
     * receive.
     */
    public static float[] currentThemeColors(){
        return themes.get(themeIndex).yCoords;
    }

    public static void save(){
        // While SaveManager.saveInProgress is set, the call returns at once and
        // ReviewPrompter.save is skipped too.
        if (SaveManager.saveInProgress){
            return;
        }
        String path = GameView.appContext.getFilesDir() + "/" + "settings";
        String pathNew = path + "New";
        String pathOld = path + "Old";
        File file = new File(path);
        File fileNew = new File(pathNew);
        File fileOld = new File(pathOld);
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileNew))) {
            // The field order and the leading 5 must match the parser in the constructor, so a
            // format change needs both the version and the reader updated.
            String save =
                    "5" +
                                    " " + language +
                                    " " + soundEnabled +
                                    " " + musicEnabled +
                                    " " + themeIndex +
                                    " " + ballColorIndex +
                                    " " + cursorColorIndex +
                                    " " + abandonCount;
            bufferedWriter.write(save);
            // Closing flushes the buffer, so settingsNew is complete on disk before any rename.
            bufferedWriter.close();
            // The current file is first moved to settingsOld, then the new file takes its place,
            // and the old copy is deleted only after both renames succeed. If moving the current
            // file fails, settings stays unchanged and settingsNew is left for the next attempt to
            // overwrite.
            if (!file.exists() || file.renameTo(fileOld)) {
                if (fileNew.renameTo(file)) {
                    fileOld.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after a failed settings write, since the catch only prints the trace.
        ReviewPrompter.save();
    }
}
