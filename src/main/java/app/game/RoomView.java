/*
 * Lays out the text and panels of a room screen owned by a GameBoard2. The constructor works out a
 * status band from listScale and WordBoard.boardSize, then places the frame, counter, word, status
 * texts and the two score rows around it. updateLabels copies the status string and the player
 * names into their text blocks and then calls updateLayout. updateLayout picks a layout value from
 * the size of the static GameBoard2.wordEntries list and the aspect ratio, and has the default
 * font build new vertex buffers for the words.
 */
package app.game;

import app.game.tile.VertexBuffers;
import snake.ui.AnimatedActor;
import snake.ui.Blinker;
import snake.ui.Pulse;
import app.game.ui.Strings;
import app.rating.render.GameRenderer;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import game.render.text.TextBlock;
import game.render.type.Alignment;

public class RoomView {
    public GameBoard2 owner;

    // Frame
    public Quad topPanel, bottomPanel;
    public VertexBuffers boardLayout;

    // Counter
    public String countText;
    public TextBlock countLabel;

    // Word
    public TextBlock nameLabel;

    // Status
    public Pulse iconButton;
    public Blinker statusIcon;
    public TextBlock completedLabel;
    public TextBlock waitingLabel;
    public TextBlock leftLabel;
    public TextBlock refusedLabel;

    // Multiplayer
    public TextBlock youLabel, opponentLabel;
    public TextBlock rightScoreLabel, rightPointsLabel;

    public AnimatedActor dialog;

    // Vertical centre of the status area
    public float baseY;

    /**
     * Refreshes the status text and player names, then rebuilds the word layout. Call it after
     * GameBoard2.wordEntries changes, because updateLayout reads that list.
     */
    public void updateLabels(){
        // Blinker - Game completed
        countText = String.valueOf(0);
        statusIcon.text.text = Strings.status;
        statusIcon.text.rebuild();
        youLabel.text = GameController.playerId;
        youLabel.rebuild();
        opponentLabel.text = GameController.opponentName;
        opponentLabel.rebuild();
        updateLayout();
    }

    public RoomView(GameBoard2 parent){
        this.owner = parent;
        // This is half of the height left after taking away half of listScale, a 0.05 gap and 2 *
        // WordBoard.boardSize. With listScale 0.4 and boardSize 0.5 it is (1.6 - 0.2 - 0.05 - 1.0)
        // / 2 = 0.175, which puts baseY at -0.8 + 0.2 + 0.175 = -0.425.
        float middle = (1.6f - GameManager.listScale / 2 - 0.05f - WordBoard.boardSize * 2) / 2;
        // Frame
        baseY = -0.8f + GameManager.listScale / 2 + middle;
        topPanel = new Quad(0, baseY, GameRenderer.aspectRatio, middle, 180);
        // A thin strip 0.01 high, placed at baseY + middle + 0.01, just above the top panel.
        bottomPanel = new Quad(0, baseY + middle + 0.01f, GameRenderer.aspectRatio, 0.01f, 180);
        boardLayout = new VertexBuffers();

        // Counter
        countText = String.valueOf(0);
        countLabel = new TextBlock(countText, 0, 0.9f - GameManager.listScale / 4, 0.0225f,
                Alignment.Centered);

        // Word
        nameLabel = new TextBlock(parent.selectedWord, 0, 0.9f - GameManager.listScale / 4, 0.0225f,
                Alignment.Centered);

        // Button
        iconButton = new Pulse(-GameRenderer.aspectRatio + 0.1f, 0.9f - GameManager.listScale / 4, 0.05f, 0.05f, new TextureRegion(2, 2, 2));

        // Status
        statusIcon = new Blinker(new TextBlock("Completed", 0, baseY,
                0.0225f, Alignment.Centered));
        completedLabel = new TextBlock("Completed", 0, baseY + 0.04f,
                0.0225f, Alignment.Centered);
        // The waiting, left and refused messages share one position, 0.04 below the status line.
        waitingLabel = new TextBlock("Waiting for opponent", 0, baseY - 0.04f,
                0.0225f, Alignment.Centered);
        leftLabel = new TextBlock("Opponent left", 0, baseY - 0.04f,
                0.0225f, Alignment.Centered);
        refusedLabel = new TextBlock("Opponent refused to rematch", 0, baseY - 0.04f,
                0.0225f, Alignment.Centered);

        // Multiplayer
        youLabel = new TextBlock("You", -0.35f, -0.9f + GameManager.listScale / 4 + 0.04f,
                0.0225f, Alignment.Left);
        opponentLabel = new TextBlock("Opponent", -0.35f, -0.9f + GameManager.listScale / 4 - 0.04f,
                0.0225f, Alignment.Left);
        rightScoreLabel = new TextBlock("0", 0.35f, -0.9f + GameManager.listScale / 4 + 0.04f,
                0.0225f, Alignment.Right);
        rightPointsLabel = new TextBlock("0", 0.35f, -0.9f + GameManager.listScale / 4 - 0.04f,
                0.0225f, Alignment.Right);

        dialog = null;
    }

    public void updateLayout() {
        int layout;
        // Narrow screens, with an aspect ratio below 0.65, have their own table with values up to
        // 5; wider screens use at most 4.
        if (GameRenderer.aspectRatio < 0.65f){
            // Counts of 5 or above 12 give 5; 4, 7, 8 and 10 to 12 give 4; 2 and 1 map to
            // themselves; the rest, including 0, 3, 6 and 9, give 3.
            if (GameBoard2.wordEntries.size() > 12 || GameBoard2.wordEntries.size() == 5){
                layout = 5;
            } else if (GameBoard2.wordEntries.size() > 9 || GameBoard2.wordEntries.size() == 8 || GameBoard2.wordEntries.size() == 7 || GameBoard2.wordEntries.size() == 4){
                layout = 4;
            } else if (GameBoard2.wordEntries.size() == 2){
                layout = 2;
            } else if (GameBoard2.wordEntries.size() == 1){
                layout = 1;
            } else {
                layout = 3;
            }
        } else if (GameBoard2.wordEntries.size() > 9){
            layout = 4;
        } else if (GameBoard2.wordEntries.size() == 3 || GameBoard2.wordEntries.size() == 9){
            layout = 3;
        } else if (GameBoard2.wordEntries.size() == 1){
            layout = 1;
        } else {
            layout = 2;
        }
        // Each call replaces boardLayout with a fresh buffer set, built from the word list at x 0
        // and y baseY.
        boardLayout = GameRenderer.defaultFont.layoutWords(GameBoard2.wordEntries, 0, baseY, GameRenderer.aspectRatio, layout);
    }
}
