/*
 * Draws each frame of the game on the OpenGL thread and builds the GL resources those frames use.
 * onSurfaceCreated compiles eleven shader programs and gives all of them one orthographic matrix.
 * It then fills the named map vi.c_4 and creates the fonts, sprite batch, timer and GameManager,
 * and only after that sets GameManager.started. onDrawFrame clears the screen, advances the scene
 * by a capped frame time, and paints layers back to front: room list, sidebar, the screen picked
 * by GameManager.currentScreen, sidebar edges and spinner, any dialog, then the connecting panel.
 * The programs, fonts and batch are public static, so other code can reach the same instances.
 */
package app.rating.render;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import c.b.b.b.i.i.vi;

import app.gameservices.AdManager;
import app.gameservices.GoogleSignInHelper;
import app.game.GameBoard;
import app.game.GameBoard2;
import app.game.GameController;
import app.game.GameManager;
import app.game.GameScreen;
import app.game.MenuScreen;
import app.game.MenuScreens;
import app.game.MultiplayerMenu;
import app.game.Settings;
import app.game.WordTile;
import snake.ui.Marker;
import snake.ui.MenuItem;
import snake.ui.Segment;
import snake.ui.SelectorButton;
import snake.ui.TitledShape;
import snake.ui.ToggleButton;
import game.render.text.BitmapFont;
import game.render.text.TextBlock;
import game.render.text.TextLayout;
import game.render.type.PlayerState;
import game.render.type.ScreenType;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import fennenia.wordsearch.R;

public class GameRenderer implements GLSurfaceView.Renderer
{
    /**
     * Column-major 4x4 projection built by Matrix.orthoM in onSurfaceCreated and handed to every
     * program through setMatrix; nothing in this class changes it after that.
     */
    public final float[] vpMatrix = new float[16];

    /**
     * The programs differ in two ways. The vertex transform is either plain, scaled by uScale or
     * shifted by uCam. The fragment output is either texture colour, flat uColor, texture alpha
     * times uColor, or texture alpha times a two-colour gradient. The names pair these up; for
     * example, scaleTintProgram scales and tints.
     */
    public static ShaderProgram texProgram;
    public static ShaderProgram gradientProgram;
    public static ShaderProgram gradientBlendProgram;
    public static ShaderProgram cameraTexProgram;
    public static ShaderProgram cameraTintProgram;
    public static ShaderProgram solidProgram;
    public static ShaderProgram tintProgram;
    public static ShaderProgram scaleProgram;
    public static ShaderProgram scaleTintProgram;
    public static ShaderProgram scaleGradientProgram;
    public static ShaderProgram scaleGradientBlendProgram;

    /**
     * onDrawFrame reads only each font's texture field and pairs it with quads laid out elsewhere;
     * nativeFont is used only for the board grids on the game, multiplayer and pre-game screens.
     */
    public static TextLayout defaultFont;
    public static BitmapFont nativeFont;
    public static TextLayout boldFont;

    /**
     * Created in onSurfaceCreated; every draw in onDrawFrame goes through it, with the program,
     * the vertices and a texture or colour chosen per call.
     */
    public static SpriteBatch sprites;

    /**
     * For a 1080 by 1920 portrait display this is 0.5625, so the visible x range is -0.5625 to
     * 0.5625 while y always spans -1 to 1.
     */
    public static float aspectRatio;                //This value is width to height ration.

    public Timer2 frameTimer;                       //Tracks the time of the last frame.
    public GameManager gameScene;                   //Game state that is updated and drawn each frame.

    /**
     * Called once per frame. Under the blend mode, later draws cover earlier ones, so the order of
     * the blocks below is the layering, and moving a block changes what sits on top. Tinted and
     * text draws use whatever program and colour were set last. That is why glUseProgram and
     * setColor come before each group.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        //Clear the screen in preparation for rendering this frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The clear comes before this return. So while setup runs or the ad screen is current, the
        // frame shows only the clear colour and the scene is not updated, which means game time
        // does not advance.
        if (GameManager.started == false || GameManager.currentScreen == ScreenType.AdShow) return;

        //Time since the last frame, capped at 33 ms.
        long now = System.currentTimeMillis();
        // lastFrameTime is not updated while frames return early, so the first frame after such a
        // stretch sees a long gap; the cap below keeps that gap from turning into one large step.
        long elapsed = now - frameTimer.lastFrameTime;
        // For example, a 120 ms stall becomes 33 ms, and update receives 0.033 seconds instead of
        // 0.12. The scene therefore moves at most one 33 ms step per frame and falls behind
        // wall-clock time when frames are slower than that.
        if (elapsed > 33L) elapsed = 33L;
        frameTimer.lastFrameTime = now;
        {
            // update takes seconds as a double and runs before any drawing, so everything drawn
            // below shows the state after this frame's step.
            gameScene.update(elapsed / 1000.0);
            // With an empty room list, exactly one status label is drawn. The flags are checked in
            // this order: isLoaded, then roomsLoaded.
            if (GameManager.currentScreen == ScreenType.Rooms && gameScene.rooms.rooms.items.size() == 0)
            {
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Palette.BLACK);
                // Example: with isLoaded true the authLabel shows even when roomsLoaded is false.
                // With isLoaded false and roomsLoaded false the loadingLabel shows. With isLoaded
                // false and roomsLoaded true the emptyLabel shows.
                if (GameController.isLoaded) sprites.drawBatch(tintProgram, gameScene.rooms.rooms.authLabel.quads, defaultFont.texture);
                else if (GameController.roomsLoaded == false) sprites.drawBatch(tintProgram, gameScene.rooms.rooms.loadingLabel.quads, defaultFont.texture);
                else sprites.drawBatch(tintProgram, gameScene.rooms.rooms.emptyLabel.quads, defaultFont.texture);
            }

            //Simple list
            else if (GameManager.currentScreen == ScreenType.Rooms)
            {
                // currentThemeColors must return at least four values, since the next lines read
                // indices 0 to 3.
                GLES20.glUseProgram(cameraTintProgram.handle); float[] theme = Settings.currentThemeColors();
                // All four channels are scaled, including alpha, which keeps the colour
                // premultiplied for the GL_ONE blend mode. For example, theme (0.8, 0.4, 0.2, 1.0)
                // becomes (0.2, 0.1, 0.05, 0.25), a faint wash of the same hue.
                cameraTintProgram.setColor(new float[]{theme[0]*0.25f, theme[1]*0.25f, theme[2]*0.25f, theme[3]*0.25f});
                //Scrolls the list by the camera offset.
                GLES20.glUseProgram(cameraTintProgram.handle);
                // Only the y offset is used. The camera shader subtracts it from every vertex, so
                // with scrollY 0.3 an item at y 0.5 is drawn at 0.2.
                float[] camera = {0.0f, gameScene.rooms.rooms.scrollY};
                // The location is looked up by name on every frame. glUniform writes to the
                // program currently in use, which is why glUseProgram comes just before.
                GLES20.glUniform2fv(GLES20.glGetUniformLocation(cameraTintProgram.handle, "uCam"), 1, camera, 0);
                // The selection highlight is drawn before the items, in the faint theme wash set
                // above, so the items and their text sit on top of it; with no selection this draw
                // is skipped.
                final MenuItem selection = gameScene.rooms.rooms.selectedItem;
                if (selection != null) sprites.draw(cameraTintProgram, selection.segment.quad.vertices, vi.c_4.get("quad"));
                // Black stays set for every room background and every row of text in the loop.
                cameraTintProgram.setColor(Palette.BLACK);
                for (final MenuItem item: gameScene.rooms.rooms.items)
                {
                    // Each row draws its background first and its text second, so the text stays
                    // above its own row; both are shifted by the same camera offset.
                    sprites.draw(cameraTintProgram, item.segment.quad.vertices, vi.c_4.get("room"));
                    sprites.drawBatch(cameraTintProgram, item.vertices, defaultFont.texture);
                }
            }
            //Draws the sidebar.
            sprites.drawWithMinMax(gradientProgram, gameScene.sidebar.frame.vertices, vi.c_4.get("quad"));
            // The sidebar frames come after the room list and before the screen content, so they
            // cover the list but lie under everything drawn later.
            sprites.drawWithMinMax(gradientProgram, gameScene.sidebar.bottomFrame.vertices, vi.c_4.get("quad"));

            //Draws the main menu screen.
            if (GameManager.currentScreen == ScreenType.Menu)
            {
                // The title uses boldFont and the footer defaultFont; the program stays bound
                // between them, and only the colour and texture change.
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Palette.MAROON);
                sprites.drawBatch(tintProgram, gameScene.mainMenu.titleLabel.quads, boldFont.texture);
                tintProgram.setColor(Palette.BLACK);
                sprites.drawBatch(tintProgram, gameScene.mainMenu.footerLabel.quads, defaultFont.texture);

                sprites.draw(texProgram, gameScene.mainMenu.exitButton.quad.vertices, vi.c_4.get("commons"));
                // The exit button always draws. The sign-in button and the achievements and
                // leaderboards pair are exclusive, chosen by GoogleSignInHelper.isSignedIn on
                // every frame.
                if (GoogleSignInHelper.isSignedIn() == false) sprites.draw(texProgram, gameScene.mainMenu.signInButton.quad.vertices, vi.c_4.get("services"));
                else
                {
                    sprites.draw(texProgram, gameScene.mainMenu.achievementsButton.quad.vertices, vi.c_4.get("services"));
                    sprites.draw(texProgram, gameScene.mainMenu.leaderboardsButton.quad.vertices, vi.c_4.get("services"));
                }

                // Continue, new game and multiplayer use drawUnselected, while invite and stats
                // use drawSelected. Continue is drawn before the gray overlay below so that the
                // overlay can cover it.
                gameScene.mainMenu.continueButton.drawUnselected();
                gameScene.mainMenu.newGameButton.drawUnselected();
                gameScene.mainMenu.multiplayerButton.drawUnselected();
                gameScene.mainMenu.inviteButton.drawSelected();
                gameScene.mainMenu.statsButton.drawSelected();
                // When no saved game exists, a flat gray shape from continueButton.altShape is
                // laid over the continue button after the button itself is drawn.
                if (MenuScreen.savedGameExists == false) sprites.drawColored(solidProgram, gameScene.mainMenu.continueButton.altShape.vertices, Palette.GRAY);
                // The hit area is tinted with the current theme's yCoords; themeIndex must be a
                // valid index into Settings.themes.
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Settings.themes.get(Settings.themeIndex).yCoords);
                sprites.draw(tintProgram, gameScene.mainMenu.hitArea.vertices, vi.c_4.get("prelang"));
                // The flag image and then the language border are drawn after the tinted area, so
                // both appear above it.
                sprites.draw(texProgram, gameScene.mainMenu.iconArea.vertices, vi.c_4.get("flags"));
                sprites.draw(texProgram, gameScene.mainMenu.languageButton.shape.vertices, vi.c_4.get("langborder"));
            }
            //Draws the other game screens.
            else if (GameManager.currentScreen == ScreenType.Game)
            {
                // gb is the single-player board; cellChains and bonusRound are read from GameBoard
                // itself, not from this instance.
                GameBoard gb = gameScene.game;

                //Draws the highlighted word chains.
                GLES20.glUseProgram(tintProgram.handle);
                // Found chains are hidden while the board is transitioning. Chain i is tinted with
                // colour i, so gb.colors needs at least as many entries as cellChains.
                if (gb.transitioning == false)
                {
                    for (int i = 0; i < GameBoard.cellChains.size(); i++)
                    {
                        tintProgram.setColor(gb.colors.get(i));
                        sprites.drawBatch(tintProgram, GameBoard.cellChains.get(i).segments, vi.c_4.get("hl"));
                    }
                }
                // Outside a bonus round, the in-progress selection is tinted with the colour at
                // index chainCount. That colour is set even when there is no selection, so the
                // list must hold an entry at that index.
                if (GameBoard.bonusRound == false)
                {
                    tintProgram.setColor(gb.colors.get(gb.chainCount));
                    if (gb.selection != null) sprites.drawBatch(tintProgram, gb.selection.segments, vi.c_4.get("hl"));
                }
                // The grid is drawn after the highlights so that its glyphs sit on top of the
                // chain colours.
                tintProgram.setColor(Palette.BLACK); sprites.drawBatch(tintProgram, gb.cellColors, nativeFont.texture);

                //Draws the game header.
                sprites.drawWithMinMax(gradientBlendProgram, gb.ui.panel.vertices, vi.c_4.get("quad"));
                // The panel gradient is drawn first; the divider shadow and the buttons then go
                // over it.
                sprites.draw(texProgram, gb.ui.divider.vertices, vi.c_4.get("shadow"));
                sprites.draw(texProgram, gb.ui.homeButton.quad.vertices, vi.c_4.get("commons"));
                sprites.draw(texProgram, gb.ui.backButton.vertices, vi.c_4.get("uistuff"));
                // countLabel is static on GameScreen and carries its own colour, unlike the fixed
                // colours used around it.
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(GameScreen.countLabel.color);
                sprites.drawBatch(tintProgram, GameScreen.countLabel.label.quads, defaultFont.texture);
                // Fills are drawn in white and then strokes in silver from the same layout, so the
                // strokes lie over the fills.
                tintProgram.setColor(Palette.WHITE); sprites.drawBatch(tintProgram, gb.ui.layout.fills, defaultFont.texture);
                tintProgram.setColor(Palette.SILVER); sprites.drawBatch(tintProgram, gb.ui.layout.strokes, defaultFont.texture);
                if (GameBoard.bonusRound == false)
                {
                    // The replay button appears only when ads are enabled and one is loaded.
                    if (AdManager.adsEnabled && AdManager.isLoaded()) sprites.draw(texProgram, gb.ui.replayButton.quad.vertices, vi.c_4.get("uistuff"));
                    // Start and skip are white only while their hint is unlocked; otherwise gray.
                    GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(gb.ui.startUnlocked ? Palette.WHITE : Palette.GRAY);
                    sprites.draw(tintProgram, gb.ui.startButton.quad.vertices, vi.c_4.get("uistuff"));
                    tintProgram.setColor(gb.ui.skipUnlocked ? Palette.WHITE : Palette.GRAY);
                    sprites.draw(tintProgram, gb.ui.skipButton.quad.vertices, vi.c_4.get("uistuff"));
                }
                else if (gb.ui.parent.transitioning == false)
                {
                    // In a bonus round the end button and the completed label take the place of
                    // start, skip and replay, and they appear only while the parent is not
                    // transitioning.
                    sprites.draw(texProgram, gb.ui.endButton.quad.vertices, vi.c_4.get("commons"));
                    GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Palette.WHITE);
                    if (gb.ui.completedLabel.visible) sprites.drawBatch(tintProgram, gb.ui.completedLabel.text.quads, defaultFont.texture);
                }

                //Draws the header text.
                if (gb.ui.parent.currentWord.equals("") == false)
                {
                    // The title label shows while the parent's currentWord is non-empty, otherwise
                    // the score label; currentWord must not be null because equals is called on
                    // it.
                    tintProgram.setColor(Palette.WHITE); sprites.drawBatch(tintProgram, gb.ui.titleLabel.quads, defaultFont.texture);
                }
                else
                {
                    tintProgram.setColor(Palette.WHITE); sprites.drawBatch(tintProgram, gb.ui.scoreLabel.quads, defaultFont.texture);
                }
            }
            else if (GameManager.currentScreen == ScreenType.Multiplayer)
            {
                // gb here is the multiplayer board; it mirrors the single-player layout but
                // colours chains by owner.
                final GameBoard2 gb = gameScene.multiplayer;

                //Draws the highlighted word chains and the current selection.
                GLES20.glUseProgram(tintProgram.handle);
                if (gb.boardBuilt == false)
                {
                    // Two cursors walk the palette from opposite ends: words whose text equals
                    // GameController.localKey take colours from the front, and all other words
                    // from the back. For a six-colour palette and words [local, other, local], the
                    // indices used are 0, 5 and 1. This happens only while boardBuilt is false.
                    int right = gb.palette.size() - 1; int left = 0;
                    for (int i = 0; i < gb.allWords.size(); i++)
                    {
                        if (gb.allWords.get(i).text.equals(GameController.localKey))
                        {
                            tintProgram.setColor(gb.palette.get(left));
                            left++;
                        }
                        else
                        {
                            tintProgram.setColor(gb.palette.get(right));
                            right--;
                        }
                        sprites.drawBatch(tintProgram, gb.allWords.get(i).segments, vi.c_4.get("hl"));
                    }
                }
                if (GameBoard2.puzzleSolved == false)
                {
                    // The current selection uses the palette entry at index ownWords.size(), set
                    // even when there is no selection.
                    tintProgram.setColor(gb.palette.get(gb.ownWords.size()));
                    if (gb.currentSelection != null) sprites.drawBatch(tintProgram, gb.currentSelection.segments, vi.c_4.get("hl"));
                }
                // As on the single-player board, the grid goes after the highlights so its glyphs
                // stay on top.
                tintProgram.setColor(Palette.BLACK); sprites.drawBatch(tintProgram, gb.tileBounds, nativeFont.texture);

                //Draws the game header.
                sprites.drawWithMinMax(gradientBlendProgram, gb.hud.topPanel.vertices, vi.c_4.get("quad"));
                sprites.draw(texProgram, gb.hud.bottomPanel.vertices, vi.c_4.get("shadow"));
                sprites.draw(texProgram, gb.hud.iconButton.quad.vertices, vi.c_4.get("commons"));
                // White fills under silver strokes, matching the single-player header; the white
                // set afterwards holds for the four score labels and for every status line below.
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Palette.WHITE); sprites.drawBatch(tintProgram, gb.hud.boardLayout.fills, defaultFont.texture);
                tintProgram.setColor(Palette.SILVER); sprites.drawBatch(tintProgram, gb.hud.boardLayout.strokes, defaultFont.texture);
                tintProgram.setColor(Palette.WHITE);
                sprites.drawBatch(tintProgram, gb.hud.youLabel.quads, defaultFont.texture); sprites.drawBatch(tintProgram, gb.hud.opponentLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gb.hud.rightScoreLabel.quads, defaultFont.texture); sprites.drawBatch(tintProgram, gb.hud.rightPointsLabel.quads, defaultFont.texture);
                // Status lines appear only after the puzzle is solved and while statusIcon is
                // visible. The checks run in order and the first match wins: opponent refused,
                // local player left, local player refused, opponent still playing, local player
                // still playing. If the opponent refused and the local player also left, only the
                // statusIcon text is drawn. If nothing matches, no status line is drawn.
                if (GameBoard2.puzzleSolved == true && gb.hud.statusIcon.visible)
                {
                    if (GameController.opponentState == PlayerState.RefusedRematch) sprites.drawBatch(tintProgram, gb.hud.statusIcon.text.quads, defaultFont.texture);
                    else if (GameController.playerState == PlayerState.Left)
                    {
                        sprites.drawBatch(tintProgram, gb.hud.completedLabel.quads, defaultFont.texture);
                        sprites.drawBatch(tintProgram, gb.hud.leftLabel.quads, defaultFont.texture);
                    }

                    else if (GameController.playerState == PlayerState.RefusedRematch)
                    {
                        sprites.drawBatch(tintProgram, gb.hud.completedLabel.quads, defaultFont.texture);
                        sprites.drawBatch(tintProgram, gb.hud.refusedLabel.quads, defaultFont.texture);
                    }
                    else if (GameController.opponentState == PlayerState.Playing) sprites.drawBatch(tintProgram, gb.hud.statusIcon.text.quads, defaultFont.texture);
                    else if (GameController.playerState == PlayerState.Playing)
                    {
                        sprites.drawBatch(tintProgram, gb.hud.completedLabel.quads, defaultFont.texture);
                        sprites.drawBatch(tintProgram, gb.hud.waitingLabel.quads, defaultFont.texture);
                    }
                }
                // A non-empty selectedWord shows nameLabel, otherwise countLabel; selectedWord
                // must not be null.
                if (gb.hud.owner.selectedWord.equals("") == false) { tintProgram.setColor(Palette.WHITE); sprites.drawBatch(tintProgram, gb.hud.nameLabel.quads, defaultFont.texture); }
                else { tintProgram.setColor(Palette.WHITE); sprites.drawBatch(tintProgram, gb.hud.countLabel.quads, defaultFont.texture); }
            }
            else if (GameManager.currentScreen == ScreenType.PreGame)
            {
                // The title is drawn with texProgram, so its glyphs keep the bold font texture's
                // own colours rather than a tint.
                sprites.drawBatch(texProgram, gameScene.preGame.titleLabel.quads, boldFont.texture);
                sprites.draw(texProgram, gameScene.preGame.backButton.quad.vertices, vi.c_4.get("commons"));

                // The preview draws an example image and then lays the static GameBoard.cellChains
                // over it, coloured from the preview board's own colour list; that list needs an
                // entry for each chain.
                WordTile tile = gameScene.preGame.boardPreview;
                sprites.draw(texProgram, tile.bounds.vertices, vi.c_4.get("example"));
                GLES20.glUseProgram(tintProgram.handle);
                for (int i = 0; i < GameBoard.cellChains.size(); i++)
                {
                    tintProgram.setColor(tile.board.colors.get(i));
                    sprites.drawBatch(tintProgram, GameBoard.cellChains.get(i).segments, vi.c_4.get("hl"));
                }
                // The preview grid is drawn last among the board layers, above its highlights.
                tintProgram.setColor(Palette.BLACK); sprites.drawBatch(tintProgram, tile.board.cellColors, nativeFont.texture);
                gameScene.preGame.startButton.drawUnselected();

                // tintProgram is bound again after the start button draws, so the labels do not
                // depend on what that call left bound.
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Palette.BLACK);
                sprites.drawBatch(tintProgram, gameScene.preGame.exampleLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gameScene.preGame.modeLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gameScene.preGame.modeValueLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gameScene.preGame.sizeLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gameScene.preGame.sizeValueLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gameScene.preGame.themeLabel.quads, defaultFont.texture);
                sprites.drawBatch(tintProgram, gameScene.preGame.skinLabel.quads, defaultFont.texture);
                // All three prev/next pairs share the current theme colour, set once after the
                // black labels.
                tintProgram.setColor(Settings.currentThemeColors());
                sprites.draw(tintProgram, gameScene.preGame.modePrevButton.quad.vertices, vi.c_4.get("buttons"));
                sprites.draw(tintProgram, gameScene.preGame.modeNextButton.quad.vertices, vi.c_4.get("buttons"));

                sprites.draw(tintProgram, gameScene.preGame.sizePrevButton.quad.vertices, vi.c_4.get("buttons"));
                sprites.draw(tintProgram, gameScene.preGame.sizeNextButton.quad.vertices, vi.c_4.get("buttons"));
                sprites.draw(tintProgram, gameScene.preGame.skinPrevButton.quad.vertices, vi.c_4.get("buttons"));
                sprites.draw(tintProgram, gameScene.preGame.skinNextButton.quad.vertices, vi.c_4.get("buttons"));
            }
            else if (GameManager.currentScreen == ScreenType.Stats)
            {
                // The stats screen does all of its own drawing; nothing else on this branch is
                // drawn here.
                gameScene.stats.render();
            }

            else if (GameManager.currentScreen == ScreenType.Rooms)
            {
                // This Rooms branch is separate from the list block at the top. The list sits
                // under the sidebar, while this title, back button and create control are drawn
                // over it.
                sprites.drawBatch(texProgram, gameScene.rooms.titleLabel.quads, boldFont.texture);
                sprites.draw(texProgram, gameScene.rooms.backButton.quad.vertices, vi.c_4.get("commons"));
                // The create control appears only once playerId is set. While
                // MultiplayerMenu.countdown is above zero the timer label replaces the create
                // button; at zero or below, the button shows.
                if (GameController.playerId != null)
                {
                    if (MultiplayerMenu.countdown <= 0d) gameScene.rooms.createButton.drawUnselected();
                    else sprites.drawBatch(texProgram, gameScene.rooms.timerLabel.quads, defaultFont.texture);
                }
            }

            //Draws the divider. Draws the right edge.
            sprites.draw(texProgram, gameScene.sidebar.divider.vertices, vi.c_4.get("shadow"));
            // The game and multiplayer screens use the shadow2 edge; every other screen uses the
            // bottom divider with the plain shadow texture.
            if (GameManager.currentScreen == ScreenType.Game || GameManager.currentScreen == ScreenType.Multiplayer) sprites.draw(texProgram, gameScene.sidebar.shadow.vertices, vi.c_4.get("shadow2"));
            else sprites.draw(texProgram, gameScene.sidebar.bottomDivider.vertices, vi.c_4.get("shadow"));

            //Draws the spinner.
            sprites.draw(texProgram, gameScene.sidebar.spinner.quad.vertices, vi.c_4.get("commons"));

            //Draws the dialog on top of everything else. This is only when the dialog is active.
            if (MenuScreens.dialogDirty)
            {
                // The four scale programs share the dialog's scale as uScale. The scale shaders
                // multiply x and y about the origin, so a scale of 0.5 draws the dialog at half size
                // around the screen centre. It is set every frame so the dialog follows the
                // current scale.
                scaleProgram.setScale(MenuScreens.currentDialog.scale);
                scaleTintProgram.setScale(MenuScreens.currentDialog.scale);
                scaleGradientProgram.setScale(MenuScreens.currentDialog.scale);
                scaleGradientBlendProgram.setScale(MenuScreens.currentDialog.scale);

                // scaleTintProgram is set to white for the dialog's base quad, which is drawn
                // right after the full-screen dimming layer.
                GLES20.glUseProgram(scaleTintProgram.handle);
                scaleTintProgram.setColor(Palette.WHITE);
                // The dimming background uses the unscaled solidProgram, so it covers the whole
                // screen at any scale.
                sprites.drawColored(solidProgram, gameScene.menu.background.vertices, Palette.SHADOW);
                // Inside the dialog the white base goes first. Then come the gradient shadows, the
                // highlights, the dialog texture, and then the controls and text, each group
                // covering the ones before it.
                sprites.draw(scaleTintProgram, MenuScreens.currentDialog.quad.vertices, vi.c_4.get("quad"));
                // Each shadow quad uses the scaled gradient program, so it shrinks and grows with
                // the dialog.
                for (final Quad quad: MenuScreens.currentDialog.shadows) sprites.drawWithMinMax(scaleGradientProgram, quad.vertices, vi.c_4.get("quad"));

                for (final Quad quad: MenuScreens.currentDialog.highlights) sprites.draw(scaleProgram, quad.vertices, vi.c_4.get("shadow"));
                // The dialog's own texture is drawn on its main quad.
                sprites.draw(scaleProgram, MenuScreens.currentDialog.quad.vertices, MenuScreens.currentDialog.texture);
                for (final ToggleButton toggle: MenuScreens.currentDialog.toggles) sprites.draw(scaleProgram, toggle.quad.vertices, vi.c_4.get("switches"));

                for (final Segment cell: MenuScreens.currentDialog.cells) sprites.draw(scaleProgram, cell.quad.vertices, vi.c_4.get("buttons"));
                // Dialog texts use boldFont through the untinted scaleProgram, so they keep the
                // font texture's colours; the labels further down use defaultFont tinted black.
                for (final TextBlock block: MenuScreens.currentDialog.texts) sprites.drawBatch(scaleProgram, block.quads, boldFont.texture);

                // Each selector draws its gradient background, then its face, then its caption, so
                // the caption stays on top; the background and the face both use the selector's
                // own texture.
                for (final SelectorButton button: MenuScreens.currentDialog.selectors)
                {
                    sprites.drawWithMinMax(scaleGradientBlendProgram, button.altShape.vertices, button.texture);
                    sprites.draw(scaleProgram, button.quad.vertices, button.texture);
                    sprites.drawBatch(scaleProgram, button.caption.quads, boldFont.texture);
                }

                // Each border draws a flag image and then the langborder frame over it, the same
                // pair the main menu uses for its language button.
                for (final TitledShape button: MenuScreens.currentDialog.borders)
                {
                    sprites.draw(scaleProgram, button.quad.vertices, vi.c_4.get("flags"));
                    sprites.draw(scaleProgram, button.shape.vertices, vi.c_4.get("langborder"));
                }
                // scaleTintProgram is bound again because other programs were drawn with after its
                // first binding; black then applies to the labels and the wall markers.
                GLES20.glUseProgram(scaleTintProgram.handle);
                scaleTintProgram.setColor(Palette.BLACK);
                for (final TextBlock block: MenuScreens.currentDialog.labels) sprites.drawBatch(scaleTintProgram, block.quads, defaultFont.texture);
                // Each wall marker is drawn with its own texture.
                for (final Marker mark: MenuScreens.currentDialog.walls) sprites.draw(scaleTintProgram, mark.quad.vertices, mark.texture);
                // The buttons take the theme colour, which is set after the labels and walls so
                // those stay black.
                scaleTintProgram.setColor(Settings.currentThemeColors());
                for (final Segment button: MenuScreens.currentDialog.buttons) sprites.draw(scaleTintProgram, button.quad.vertices, vi.c_4.get("buttons"));
                // Only the multiplayer settings dialog adds two pickup previews, tinted by
                // Settings.colors at ballColorIndex and cursorColorIndex; pickups needs at least
                // two entries.
                if (MenuScreens.currentDialog == MenuScreens.mpSettingsDialog)
                {
                    scaleTintProgram.setColor(Settings.colors.get(Settings.ballColorIndex));
                    sprites.draw(scaleTintProgram, MenuScreens.mpSettingsDialog.pickups.get(0).quad.vertices, vi.c_4.get("dialogimage2"));
                    scaleTintProgram.setColor(Settings.colors.get(Settings.cursorColorIndex));
                    sprites.draw(scaleTintProgram, MenuScreens.mpSettingsDialog.pickups.get(1).quad.vertices, vi.c_4.get("dialogimage2"));
                }
            }
            // The connecting panel is drawn last, over any dialog.
            if (gameScene.connecting.started && gameScene.connecting.stopped)
            {
                // Drawn only when both the started and the stopped flags of connecting are set.
                // The white fill lies under the dialog3 texture, so any transparent part of that
                // texture shows white.
                sprites.drawColored(solidProgram, gameScene.connecting.background.vertices, Palette.SHADOW);
                sprites.drawColored(solidProgram, gameScene.connecting.panel.vertices, Palette.WHITE);
                sprites.draw(texProgram, gameScene.connecting.panel.vertices, vi.c_4.get("dialog3"));
                GLES20.glUseProgram(tintProgram.handle); tintProgram.setColor(Palette.BLACK);
                sprites.drawBatch(tintProgram, gameScene.connecting.title.quads, defaultFont.texture);
            }
        }
    }

    /**
     * The body is empty, so the viewport and projection set in onSurfaceCreated from the display
     * size stay in force when the surface size changes.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height)
    {

    }

    /**
     * Builds all GL state for a new surface and replaces every static program, texture map entry,
     * font, batch and the scene; the started flag keeps onDrawFrame from using them until this
     * finishes.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        // Cleared first, so a frame that checks it returns before touching the programs, textures
        // or scene that are being replaced.
        GameManager.started = false;

        // Every vertex shader here takes uVPMatrix, vPosition and vTexCoords and passes the
        // texture coordinates on; the fragment shader decides the colour. This pair samples the
        // texture unchanged, so texProgram draws images in their own colours.
        final String vShaderCode =
                "uniform mat4 uVPMatrix;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  gl_Position = uVPMatrix * vPosition;" +
                "}";
        final String fShaderCode =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "vec4 FragColor = texture2D(vSample,TexCoords);" +
                "   gl_FragColor = FragColor;" +
                "}";
        texProgram = new ShaderProgram(vShaderCode, fShaderCode);

        final String vShaderFix =
                "uniform mat4 uVPMatrix;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  gl_Position = uVPMatrix * vPosition;" +
                "}";
        // Flat colour: every fragment gets uColor, and the texture coordinates are passed through
        // but never read.
        final String fShaderFix =
                "precision mediump float;" +
                "uniform vec4 uColor;" +
                "void main() {" +
                "   gl_FragColor = uColor;" +
                "}";
        solidProgram = new ShaderProgram(vShaderFix, fShaderFix);

        final String vShaderFix2 =
                "uniform mat4 uVPMatrix;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  gl_Position = uVPMatrix * vPosition;" +
                "}";
        // Only the texture's alpha (w) is used, scaled by uColor. For uColor (1, 0, 0, 1) and a
        // texel alpha of 0.5 the output is (0.5, 0, 0, 0.5). Under the GL_ONE blend that adds half
        // red and keeps half the background, a half-transparent red in premultiplied form.
        final String fShaderFix2 =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
                "}";
        tintProgram = new ShaderProgram(vShaderFix2, fShaderFix2);

        // Multiplies x and y by uScale before projection and replaces z with 0 and w with 1. The
        // projection is symmetric about 0, so scaling works around the screen centre: with uScale
        // 0.5, a vertex at (0.4, -0.8) lands at (0.2, -0.4).
        final String vShaderScale =
                "uniform mat4 uVPMatrix;" +
                "uniform float uScale;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
                "  gl_Position = uVPMatrix * pos;" +
                "}";
        final String fShaderScale =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "vec4 FragColor = texture2D(vSample,TexCoords);" +
                "   gl_FragColor = FragColor;" +
                "}";
        scaleProgram = new ShaderProgram(vShaderScale, fShaderScale);

        // Subtracts uCam from each vertex before projection, which moves the geometry opposite to
        // the camera offset.
        final String vShaderCamera =
                "uniform mat4 uVPMatrix;" +
                "uniform vec2 uCam;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  vec4 pos = vec4(vPosition.x-uCam.x,vPosition.y-uCam.y,0,1);" +
                "  gl_Position = uVPMatrix * pos;" +
                "}";
        final String fShaderCamera =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "vec4 FragColor = texture2D(vSample,TexCoords);" +
                "   gl_FragColor = FragColor;" +
                "}";
        cameraTexProgram = new ShaderProgram(vShaderCamera, fShaderCamera);

        final String vShaderCamera2 =
                "uniform mat4 uVPMatrix;" +
                "uniform vec2 uCam;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  vec4 pos = vec4(vPosition.x-uCam.x,vPosition.y-uCam.y,0,1);" +
                "  gl_Position = uVPMatrix * pos;" +
                "}";
        // Pairs the camera shift with the alpha-times-uColor output; onDrawFrame uses this program
        // for the scrolling room list and its selection wash.
        final String fShaderCamera2 =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
                "}";
        cameraTintProgram = new ShaderProgram(vShaderCamera2, fShaderCamera2);

        final String vShaderScaleTint =
                "uniform mat4 uVPMatrix;" +
                "uniform float uScale;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
                "  gl_Position = uVPMatrix * pos;" +
                "}";
        final String fShaderScaleTint =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
                "}";
        // Scaled vertices with the alpha-times-uColor output; the dialog uses it for its tinted
        // base, labels, wall markers, buttons and pickups.
        scaleTintProgram = new ShaderProgram(vShaderScaleTint, fShaderScaleTint);

        final String vShaderGradient =
                "uniform mat4 uVPMatrix;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  gl_Position = uVPMatrix * vPosition;" +
                "}";
        // Two-colour gradient along the texture's y coordinate: y is 0 where TexCoords.y equals
        // uMinMax.y and 1 where it equals uMinMax.x. With uMinMax (0.75, 0.25), a fragment at
        // TexCoords.y 0.5 gets y 0.5, an even mix of uColor1 and uColor2, which is then scaled by
        // texture alpha. The two components of uMinMax must differ, or the divisor is zero.
        final String fShaderGradient =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor1;" +
                "uniform vec4 uColor2;" +
                "uniform vec2 uMinMax;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);" +
                "   vec4 color = uColor1*(1.0-y)+uColor2*y;" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*color;" +
                "}";
        // Every gradient program built here is drawn only through sprites.drawWithMinMax in
        // onDrawFrame, never through draw or drawBatch.
        gradientProgram = new ShaderProgram(vShaderGradient, fShaderGradient);

        final String vShaderGradient2 =
                "uniform mat4 uVPMatrix;" +
                "uniform float uScale;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
                "  gl_Position = uVPMatrix * pos;" +
                "}";
        final String fShaderGradient2 =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor1;" +
                "uniform vec4 uColor2;" +
                "uniform vec2 uMinMax;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);" +
                "   vec4 color = uColor1*(1.0-y)+uColor2*y;" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*color;" +
                "}";
        // Same gradient as gradientProgram, with the uScale vertex transform so that dialog
        // shadows scale along with the dialog.
        scaleGradientProgram = new ShaderProgram(vShaderGradient2, fShaderGradient2);

        final String vShaderGradientBlend =
                "uniform mat4 uVPMatrix;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  gl_Position = uVPMatrix * vPosition;" +
                "}";
        final String fShaderGradientBlend =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor1;" +
                "uniform vec4 uColor2;" +
                "uniform vec2 uMinMax;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);" +
                "   vec4 color = uColor1*(1.0-y)+uColor2*y;" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*color;" +
                "}";
        // Same shader source as gradientProgram. The two are separate program objects, so uniforms
        // set on one do not change the other, and each keeps its own colours between frames.
        gradientBlendProgram = new ShaderProgram(vShaderGradientBlend, fShaderGradientBlend);

        final String vShaderGradientBlend2 =
                "uniform mat4 uVPMatrix;" +
                "uniform float uScale;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vTexCoords;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "  TexCoords = vTexCoords;" +
                "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
                "  gl_Position = uVPMatrix * pos;" +
                "}";
        final String fShaderGradientBlend2 =
                "precision mediump float;" +
                "uniform sampler2D vSample;" +
                "uniform vec4 uColor1;" +
                "uniform vec4 uColor2;" +
                "uniform vec2 uMinMax;" +
                "varying vec2 TexCoords;" +
                "void main() {" +
                "   float y = (TexCoords.y-uMinMax.y)/(uMinMax.x-uMinMax.y);" +
                "   vec4 color = uColor1*(1.0-y)+uColor2*y;" +
                "   gl_FragColor = texture2D(vSample,TexCoords).w*color;" +
                "}";
        // Scaled gradient used for each dialog selector's background.
        scaleGradientBlendProgram = new ShaderProgram(vShaderGradientBlend2, fShaderGradientBlend2);

        sprites = new SpriteBatch();

        // The size comes from the system display metrics rather than from the surface, so the
        // viewport spans the full display in pixels.
        final float displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        final float displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        GLES20.glViewport(0, 0, (int)displayWidth, (int)displayHeight);
        // For a landscape 1920 by 1080 display this is about 1.78, so x then spans roughly -1.78
        // to 1.78.
        aspectRatio = displayWidth / displayHeight;
        // Maps x from -aspectRatio to aspectRatio and y from -1 to 1, with depth from -1 to 1. One
        // unit is the same number of pixels on both axes, so shapes keep their proportions on any
        // display.
        Matrix.orthoM(vpMatrix, 0, -aspectRatio, aspectRatio, -1.0f, 1.0f, -1f, 1.0f);

        // Every program gets the same matrix; a program added above needs this call as well, or
        // its uVPMatrix stays unset.
        texProgram.setMatrix(vpMatrix);
        solidProgram.setMatrix(vpMatrix);
        tintProgram.setMatrix(vpMatrix);
        scaleProgram.setMatrix(vpMatrix);
        cameraTexProgram.setMatrix(vpMatrix);
        cameraTintProgram.setMatrix(vpMatrix);
        scaleTintProgram.setMatrix(vpMatrix);
        gradientProgram.setMatrix(vpMatrix);
        scaleGradientProgram.setMatrix(vpMatrix);
        gradientBlendProgram.setMatrix(vpMatrix);
        scaleGradientBlendProgram.setMatrix(vpMatrix);

        //Loads the textures and registers them by name.
        vi.c_4 = new HashMap<>();
        // A fresh map replaces the old one, so no entry from an earlier surface survives. The keys
        // here are the names onDrawFrame passes to vi.c_4.get; a name drawn there but absent here
        // would return null from the HashMap.
        vi.c_4.put("hl", vi.J(GameView.appContext, R.drawable.hl));
        vi.c_4.put("quad", vi.J(GameView.appContext, R.drawable.quad));
        vi.c_4.put("services", vi.J(GameView.appContext, R.drawable.services));
        vi.c_4.put("dialog04", vi.J(GameView.appContext, R.drawable.dialog04));
        vi.c_4.put("dialog3", vi.J(GameView.appContext, R.drawable.dialog3));
        vi.c_4.put("buttons", vi.J(GameView.appContext, R.drawable.buttons));
        vi.c_4.put("lbutton", vi.J(GameView.appContext, R.drawable.lbutton));
        vi.c_4.put("sbutton", vi.J(GameView.appContext, R.drawable.sbutton));
        vi.c_4.put("mbutton", vi.J(GameView.appContext, R.drawable.mbutton));
        vi.c_4.put("dialogimages", vi.J(GameView.appContext, R.drawable.dialogimages));
        vi.c_4.put("dialogimage2", vi.J(GameView.appContext, R.drawable.dialogimage2));
        vi.c_4.put("switches", vi.J(GameView.appContext, R.drawable.switches));
        vi.c_4.put("shadow", vi.J(GameView.appContext, R.drawable.shadow));
        vi.c_4.put("shadow2", vi.J(GameView.appContext, R.drawable.shadow2));
        vi.c_4.put("flags", vi.J(GameView.appContext, R.drawable.flags));
        vi.c_4.put("uistuff", vi.J(GameView.appContext, R.drawable.uistuff));
        vi.c_4.put("commons", vi.J(GameView.appContext, R.drawable.commons));
        vi.c_4.put("langborder", vi.J(GameView.appContext, R.drawable.langborder));
        vi.c_4.put("example", vi.J(GameView.appContext, R.drawable.example));
        vi.c_4.put("room", vi.J(GameView.appContext, R.drawable.room));
        vi.c_4.put("prelang", vi.J(GameView.appContext, R.drawable.prelang));

        // defaultFont and boldFont are TextLayout objects and nativeFont a BitmapFont, each
        // created from its own asset path.
        defaultFont = new TextLayout(8, "fonts/default");
        boldFont = new TextLayout(8, "fonts/bold");
        nativeFont = new BitmapFont(4, "fonts/native");

        // The timer and a new GameManager are created after the programs, textures and fonts, so
        // gameScene exists before started is set and onDrawFrame may call update on it.
        frameTimer = new Timer2();
        gameScene = new GameManager();

        // White becomes the clear colour for every later glClear, including the frames that return
        // early.
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        // Source colours are added at full weight and the background is kept in proportion to one
        // minus source alpha, which expects premultiplied colours. The tint and gradient shaders
        // produce these by scaling their colour with texture alpha, and the room-list wash scales
        // alpha along with the colour.
        GLES20.glEnable(GLES20.GL_BLEND); GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Set last, once every static resource and the scene exist, which lets onDrawFrame go past
        // its early return.
        GameManager.started = true;
    }
}
