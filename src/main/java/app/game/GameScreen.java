package app.game;

import app.game.tile.VertexBuffers;
import snake.ui.AnimatedActor;
import snake.ui.Blinker;
import snake.ui.MeshHolder;
import snake.ui.Pulse;
import app.rating.render.GameRenderer;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import game.render.text.TextBlock;
import game.render.type.Alignment;

/**
 * The main game screen of the application.
 */
public class GameScreen{

  /** label for the elapsed counter */
  public static MeshHolder countLabel;
  /** whether the start button (reveal a word) can be used */
  public boolean startUnlocked = false;
  /** whether the skip button (first-letter hint) can be used */
  public boolean skipUnlocked = false;
  /** reference to the parent object */
  public GameBoard parent;
  /* screen objects */
  public Quad backButton, panel, divider;
  /** vertices for word boxes */
  public VertexBuffers layout;
  /** position of list */
  public float rowY;
  /** initial text for the score label */
  public String countText;
  /** starting value of the elapsed counter */
  public double total;
  /* game buttons */
  public Pulse startButton, replayButton, skipButton, homeButton, endButton;
  /** text labels */
  public TextBlock scoreLabel, titleLabel;
  public Blinker completedLabel;
  /** optional animated actor */
  public AnimatedActor pressedButton;

  /**
   * Constructs the game screen.
   * @param parent a reference to the parent object
   */
  public GameScreen(GameBoard parent){
    this.parent = parent;

    /* set up quads */
    this.backButton = new Quad(
      -GameRenderer.aspectRatio + 0.1f,
      -0.9f + (GameManager.listScale/4f),
      0.05f, 0.05f,
      new TextureRegion(2, 2, 0)
    );
    // Vertical space left once half the strip, a 0.05 gap and the full board height (twice
    // boardSize) are taken out of the 1.6 span, then halved. Example: listScale 0.2 and
    // boardSize 0.6 give (1.6 - 0.1 - 0.05 - 1.2)/2 = 0.125.
    float statHeight = (1.6f - (GameManager.listScale/2f) - 0.05f -
      (2f * WordBoard.boardSize))/2f;
    // Panel centre sits one statHeight above the strip edge at -0.8 + listScale/2. With the
    // numbers above, rowY = -0.8 + 0.1 + 0.125 = -0.575.
    rowY = -0.8f + (GameManager.listScale/2f) + statHeight;
    this.panel = new Quad(
      0f, rowY, GameRenderer.aspectRatio,
      statHeight, 180
    );
    // Placed 0.01 above the panel's top edge (rowY + statHeight), so it follows any change to
    // statHeight.
    this.divider = new Quad(
      0f, rowY + statHeight + 0.01f,
      GameRenderer.aspectRatio, 0.01f, 180
    );
    /* set up word list */
    this.layout = new VertexBuffers();

    /* set up elapsed counter */
    this.countText = "0";
    this.total = GameManager.progress;
    // countLabel is static but assigned per instance, so each new screen replaces the label every
    // screen sees.
    this.countLabel = new MeshHolder(new TextBlock(
      String.valueOf(GameManager.progress),
      -GameRenderer.aspectRatio + 0.18f,
      -0.9f + (GameManager.listScale/4f), 0.022f, Alignment.Left
    ));
    /* set up text labels */
    this.scoreLabel = new TextBlock(
      countText, 0f, 0.9f - (GameManager.listScale/4f), 0.022f,
      Alignment.Centered
    );
    // Shares rowY with the panel, so the message is centred on it.
    this.completedLabel = new Blinker(new TextBlock(
      "Completed", 0f, rowY, 0.022f, Alignment.Centered
    ));
    this.titleLabel = new TextBlock(
      parent.currentWord, 0f,
      0.9f - (GameManager.listScale/4f), 0.022f, Alignment.Centered
    );

    /* set up buttons */
    this.skipButton = new Pulse(
      GameRenderer.aspectRatio - 0.25f, -0.9f + (GameManager.listScale/4f),
      0.05f, 0.05f, new TextureRegion(2, 2, 3)
    );
    // Same position as endButton, so the two overlap if both are drawn.
    this.replayButton = new Pulse(
      GameRenderer.aspectRatio - 0.1f, -0.9f + (GameManager.listScale/4f),
      0.05f, 0.05f, new TextureRegion(2, 2, 2)
    );
    this.startButton = new Pulse(
      0f, -0.9f + (GameManager.listScale/4f),
      0.05f, 0.05f, new TextureRegion(2, 2, 1)
    );
    // Top-left corner, using the same texture region as replayButton.
    this.homeButton = new Pulse(
      -GameRenderer.aspectRatio + 0.1f, 0.9f - (GameManager.listScale/4f),
      0.05f, 0.05f, new TextureRegion(2, 2, 2)
    );
    this.endButton = new Pulse(
      GameRenderer.aspectRatio - 0.1f, -0.9f + (GameManager.listScale/4f),
      0.05f, 0.05f, new TextureRegion(2, 2, 3)
    );

    /* no actor attached yet */
    this.pressedButton = null;
  }
  /**
   * Converts a number of seconds into a formatted time string.
     * @param secs number of seconds
   * @return a string indicating the time elapsed, incl. hours, minutes,
   * and seconds
     */
  public static String formatTime(int secs){
    // Hours appear only when nonzero. Minutes and seconds are always two digits: 3725 gives
    // "1:02:05", 65 gives "01:05".
    String stamp = "";

    int hours = secs/3600;
    if (hours > 0){ stamp += hours + ":"; }
    secs -= (hours * 3600);

    int mins = secs/60;
    if (mins < 10){ stamp += "0" + mins + ":"; }
    else { stamp += mins + ":"; }
    secs -= mins * 60;

    if (secs < 10){ stamp += "0" + secs; }
    else { stamp += secs; }

    return (stamp);
  }

  /**
   * Resets the count text and recomputes the word list layout.
   */
  public void reset(){
    this.countText = "0";
    // The layout reads GameBoard.words, so call this after the word list has been refilled.
    this.computeColumns();
  }

  /**
   * Recomputes display columns for the word list.
   */
  public void computeColumns(){
    int columns = 1;
    // Narrow screens spread words over more columns. Narrow: 6 words use 3 columns, 7 use 4, 13
    // use 5. Wide: 10 or more use 4. An empty list gets 3 on narrow screens and 2 on wide ones.
    if (GameRenderer.aspectRatio < 0.65f){
      if (GameBoard.words.size() > 12 || GameBoard.words.size() == 5){
        columns = 5;
      }
      else if (GameBoard.words.size() > 9 || GameBoard.words.size() == 8 ||
        GameBoard.words.size() == 7 || GameBoard.words.size() == 4)
      { columns = 4; }
      else if (GameBoard.words.size() == 2){ columns = 2; }
      else if (GameBoard.words.size() == 1){ columns = 1; }
      else { columns = 3; }
    }
    else{
      if (GameBoard.words.size() > 9){ columns = 4; }
      else if (GameBoard.words.size() == 3 ||
        GameBoard.words.size() == 9){ columns = 3; }
      else if (GameBoard.words.size() == 1){ columns = 1; }
      else{ columns = 2; }
    }

    /* calculate word list quads */
    this.layout = GameRenderer.defaultFont.layoutWords(
      GameBoard.words, 0f, this.rowY, GameRenderer.aspectRatio, columns
    );
  }
}
