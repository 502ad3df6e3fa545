/*
 * Holds every UI text in public static fields that the rest of the game reads directly.
 * Constructing a Strings assigns all of them their English text and builds the
 * language-to-flag-frame map, so the statics are null until the first construction.
 * MenuScreens.loadLanguage then overwrites the loaded group. A later construction would put
 * English back over a loaded language, so construction has to come first. The three fields that
 * are never loaded keep the same text in every language.
 */
package app.game.ui;

import java.util.HashMap;

/**
 * The UI texts. The constructor sets English defaults; MenuScreens.loadLanguage overwrites the
 * ones it loads from lang/UI/<lang>.txt.
 */
public class Strings {
    // loaded by MenuScreens.loadLanguage
    public static String title, continueGame, newGame, multiplayer, stats, invite, language;
    public static String signIn, signOut, privacyPolicy, rate, otherGames, exit;
    public static String status;
    public static String start, example, mode, size, theme, random;
    public static String settings, backdrop, yourColor, opponentColor;
    public static String signingIn, loading, noRooms, connectionLost, createGame, ok;
    public static String gameCreated, waitingForOpponent, cancel, connecting;
    public static String leaveLine1, leaveLine2, yes, no, rematch;
    public static String opponentJoined, roomCancelled, playAsGuest;

    public static String appName, timeoutMessage, rematchMessage, opponentLeftMessage, multiplayerLocked, defaultCategory;
    public static String sizeLabelSmall, sizeLabelMedium, sizeLabelLarge,
            puzzlesSolvedText, averageTimeText, wordsFoundText, helpsUsedText;
    public static String firstResultText, secondResultText, thirdResultText, fourthResultText;
    public static String WIN, LOSE, DRAW, opponentLeft, rematchRefused;

    // never loaded: English in every language
    public static String joinPrefix, signInFailed, resultsModeTitle;

    /**
     * Language code to its frame in the flags sheet (8 x 4), as in the language dialog.
     */
    public static HashMap<String, Integer> languageIcons;

    /**
     * Although this is an instance constructor, it writes only static fields, so each new Strings
     * resets every text and replaces languageIcons.
     */
    public Strings() {
        title = "Word Search";
        continueGame = "Continue";
        newGame = "New Game";
        multiplayer = "Multiplayer";
        stats = "Statistics";
        invite = "Invite";
        language = "Language";
        signIn = "Sign In";
        signOut = "Sign Out";
        privacyPolicy = "Privacy Policy";
        rate = "Rate";
        otherGames = "Other Games";
        exit = "Exit";
        status = "Completed";
        start = "Start";
        example = "Example";
        mode = "Mode";
        size = "Size";
        theme = "Theme";
        random = "Random";
        settings = "Settings";
        backdrop = "Backdrop";
        yourColor = "Your Color";
        opponentColor = "Opponent Color";
        signingIn = "Signing in";
        loading = "Loading";
        noRooms = "No rooms available";
        connectionLost = "Connection lost";
        createGame = "Create Game";
        ok = "Ok";
        gameCreated = "Game created";
        waitingForOpponent = "Waiting for opponent";
        cancel = "Cancel";
        connecting = "Connecting";
        leaveLine1 = "Are you sure you want";
        leaveLine2 = "to leave this game?";
        yes = "Yes";
        no = "No";
        rematch = "Rematch?";
        opponentJoined = "Opponent joined";
        roomCancelled = "Room cancelled";
        playAsGuest = "Play as Guest";

        appName = "Word Search";
        joinPrefix = "Playing as";
        timeoutMessage = "Connection timed out.";
        rematchMessage = "Opponent wants a rematch";
        opponentLeftMessage = "Opponent left the game.";
        multiplayerLocked = "Multiplayer is locked for now";
        signInFailed = "Sign in failed.";
        defaultCategory = "Mixed";
        resultsModeTitle = "Multiplayer";
        sizeLabelSmall = "Small";
        sizeLabelMedium = "Medium";
        sizeLabelLarge = "Large";
        puzzlesSolvedText = "Puzzles Solved";
        averageTimeText = "Average Time";
        wordsFoundText = "Words Found";
        helpsUsedText = "Helps Used";
        firstResultText = "Played";
        secondResultText = "Won";
        thirdResultText = "Lost";
        fourthResultText = "Drawn";
        // WIN, LOSE and DRAW are ordinary mutable statics despite their constant-style names, and
        // are assigned like the rest.
        WIN = "You Won!";
        LOSE = "You Lost!";
        DRAW = "Draw!";
        opponentLeft = "Opponent left";
        rematchRefused = "Opponent refused to rematch";

        // A new map is built on each construction, so code still holding the previous map keeps
        // its old entries.
        languageIcons = new HashMap<>();
        // codes and frames are parallel arrays: codes[i] maps to frames[i], so "en" at index 4
        // gets frame 6. The loop runs over codes.length, so a code added without its frame throws
        // ArrayIndexOutOfBoundsException, while an extra frame is ignored. Both arrays hold 26
        // entries.
        String[] codes = {"bg", "cs", "da", "de", "en", "es", "et", "fi", "fr", "hr", "hu", "it", "lt", "lv",
                "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sr", "sv", "tr", "uk"};
        int[] frames = {1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 26, 27, 28, 29};
        for (int i = 0; i < codes.length; i++)
            languageIcons.put(codes[i], frames[i]);
    }
}
