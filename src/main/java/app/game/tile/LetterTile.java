package app.game.tile;

import java.util.Random;

import app.rating.render.GameRenderer;
import app.rating.render.Hitbox;
import app.rating.render.Quad;
import app.rating.render.SpriteBatch;

/**
 * A letter button for the word board.
 */
public class LetterTile extends Hitbox {

  /** pool of candidate letters */
  public static String letterPool =
    "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
  /** possible states */
  public int state = 0;
  /** amount of time the tile has been in its current state */
  public double elapsed = 0;
  /* board position */
  public int row;
  public int column;
  /** character corresponding to tile */
  public char letter;
  /** vertices for this tile's letter */
  public float[] vertices;

  /**
   * Constructs a letter tile object using the supplied square quad as a
   * backing region for user interactions. Automatically assigns a random
   * letter.
   * @param centerX horizontal center of quad
   * @param centerY vertical center of quad
   * @param width half the width of quad
   * @param height half the height of quad
   * @param row board row
   * @param column board column
   */
  public LetterTile(float centerX, float centerY, float width, float height,
    int row, int column){
    super(centerX, centerY, width, height);

    /* store board position */
    this.row = row;
    this.column = column;

    /* determine letter */
    Random rand = new Random();
    // Each pool character is equally likely, so a letter's frequency follows how often it repeats
    // in letterPool.
    int index = rand.nextInt(LetterTile.letterPool.length());
    this.letter = letterPool.charAt(index);

    /* set up vertices */
    this.quad = new Quad(centerX, centerY, width, height);
    // 0.65 of the half-width is the resting glyph scale that reset() and cancel() restore.
    this.vertices = GameRenderer.nativeFont.glyphQuad(
      this.letter, centerX, centerY, 0.65f * width
    );
  }


  /**
   * Constructs a letter tile object using the supplied square quad as a
   * backing region for user interactions. Uses a specific letter.
   * @param centerX horizontal center of quad
   * @param centerY vertical center of quad
   * @param width half the width of quad
   * @param height half the height of quad
   * @param row board row
   * @param column board column
   * @param letter letter shown on the tile
   */
  public LetterTile(float centerX, float centerY, float width, float height,
    int row, int column, char letter){
    super(centerX, centerY, width, height);

    /* store board position */
    this.row = row;
    this.column = column;

    /* determine letter */
    this.letter = letter;

    /* set up vertices */
    this.quad = new Quad(centerX, centerY, width, height);
    this.vertices = GameRenderer.nativeFont.glyphQuad(
      this.letter, centerX, centerY, 0.65f * width
    );
  }

  /**
   * Performs any optional processing required for tile animations.
   * @param delta time since last frame
   */
  public void update(double delta){
    // State chains: 1 -> 3 -> 5 loading, 2 -> 4 -> 5 enlarge, 6 <-> 7 solved loop, 8 -> 9 -> 5
    // flash, 10 appear -> 0, 11 vanish -> 0. States 0 and 5 redraw nothing, so the last drawn size
    // stays.
    switch (this.state){
      case 1:
        /* start loading animation */
        this.elapsed += delta;
        // Scale is 0.65 + elapsed. It switches after about 0.15s, peaking near 0.80, and state 3
        // counts the same time back down to about 0.65.
        if (this.elapsed > 0.15f){ this.state = 3; }

        /* animate quad size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, this.halfWidth * (0.65f + (float)this.elapsed)
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, this.halfHeight * (0.65f + (float)this.elapsed)
          )
        );
        break;
      case 2:
        /* start enlarging animation */
        this.elapsed += delta;
        // The glyph is held at 0.95 for 0.6s. elapsed is then set to 0.30 so that state 4 starts
        // at 0.65 + 0.30 = 0.95 and eases back to 0.65 over 0.3s.
        if (this.elapsed > 0.60f){
          this.state = 4; this.elapsed = 0.30f;
        }

        /* animate quad size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (1f)*this.halfWidth*0.95f
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (1f)*this.halfHeight*0.95f
          )
        );
        break;
      case 3:
        /* reverse loading animation */
        this.elapsed -= delta;
        if (this.elapsed < 0f){ this.state = 5; }

        /* animate quad size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (0.65f + (float)this.elapsed)*this.halfWidth
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (0.65f + (float)this.elapsed)*this.halfHeight
          )
        );
        break;
      case 4:
        /* shrink back after enlarging */
        this.elapsed -= delta;
        if (this.elapsed < 0f){ this.state = 5; }

        /* animate quad size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (0.65f + (float)this.elapsed)*this.halfWidth
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (0.65f + (float)this.elapsed)*this.halfHeight
          )
        );
        break;
      case 5:
        /* idle animation */
        break;
      case 6:
        /* start solved animation */
        this.elapsed += delta;
        // Scale is 0.65 + elapsed/3. It rises to about 1.05 at 1.2s, and state 7 falls to about
        // 0.85 at 0.6s before returning here. The loop runs until another state is set.
        if (this.elapsed > 1.20f){ this.state = 7; }

        /* animate tile size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (0.65f + (float)this.elapsed/3f)*this.halfWidth
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (0.65f + (float)this.elapsed/3f)*this.halfHeight
          )
        );
        break;
      case 7:
        /* resume solved animation */
        this.elapsed -= delta;
        if (this.elapsed < 0.60f){ this.state = 6; }

        /* animate tile size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (0.65f + (float)this.elapsed/3f)*this.halfWidth
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (0.65f + (float)this.elapsed/3f)*this.halfHeight
          )
        );
        break;
      case 8:
        /* start flash animation */
        this.elapsed += delta;
        // Scale is 0.65 + elapsed/1.5, peaking near 0.85 at 0.3s. State 9 then brings it back to
        // 0.65 and idles.
        if (this.elapsed > 0.30f){ this.state = 9; }

        /* animate tile size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (0.65f + (float)this.elapsed/1.5f)*this.halfWidth
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (0.65f + (float)this.elapsed/1.5f)*this.halfHeight
          )
        );
        break;
      case 9:
        /* resume flash animation */
        this.elapsed -= delta;
        if (this.elapsed < 0.00f){ this.state = 5; }

        /* animate tile size */
        SpriteBatch.fillQuad(
          vertices, this.centerX, this.centerY,
          GameRenderer.nativeFont.glyphWidth(
            letter, (0.65f + (float)this.elapsed/1.5f)*this.halfWidth
          ),
          GameRenderer.nativeFont.glyphHeight(
            letter, (0.65f + (float)this.elapsed/1.5f)*this.halfHeight
          )
        );
        break;
      case 10:
        /* appear animation */
        this.elapsed += delta;
        // Scale is 0.65 * 2 * elapsed, so it reaches the resting 0.65 at 0.5s. Both axes use
        // halfWidth, matching the square tiles the constructors describe.
        if (this.elapsed > 0.5f){
          this.elapsed = 0;
          this.state = 0;

          /* reset quad size */
          SpriteBatch.fillQuad(
            vertices, this.centerX, this.centerY,
            GameRenderer.nativeFont.glyphWidth(
              letter, 0.65f*this.halfWidth
            ),
            GameRenderer.nativeFont.glyphHeight(
              letter, 0.65f*this.halfWidth
            )
          );
        }
        else{
          SpriteBatch.fillQuad(
            vertices, this.centerX, this.centerY,
            GameRenderer.nativeFont.glyphWidth(
              letter, 0.65f*this.halfWidth*((float)this.elapsed)*2f
            ),
            GameRenderer.nativeFont.glyphHeight(
              letter, 0.65f*this.halfWidth*((float)this.elapsed)*2f
            )
          );
        }
        break;
      case 11:
        /* vanish animation */
        this.elapsed += delta;
        // Shrinks from 0.65 to 0 over 0.5s and is left at zero size in state 0 until reset()
        // redraws it.
        if (this.elapsed > 0.5f){
          this.elapsed = 0;
          this.state = 0;

          /* collapse quad size */
          SpriteBatch.fillQuad(
            vertices, this.centerX, this.centerY,
            GameRenderer.nativeFont.glyphWidth(
              letter, 0f*this.halfWidth
            ),
            GameRenderer.nativeFont.glyphHeight(
              letter, 0f*this.halfWidth
            )
          );
        }
        else{
          SpriteBatch.fillQuad(
            vertices, this.centerX, this.centerY,
            GameRenderer.nativeFont.glyphWidth(
              letter, (1.0f - (float)this.elapsed*2f)*(0.65f*this.halfWidth)
            ),
            GameRenderer.nativeFont.glyphHeight(
              letter,
              (1.0f - (float)this.elapsed*2f)*(0.65f*this.halfWidth)
            )
          );
        }
        break;
      default:
        /* no animation */
        break;
    }
  }

  /**
   * Initiates a loading animation if the button state is idle.
   */
  public void start(){
    // Only starts from state 0, so calls during any other animation are ignored.
    if (this.state == 0){
      this.state = 1;
      this.elapsed = 0;
    }
  }

  /**
   * Begins an enlarging animation.
   */
  public void activate(){
    /* enlarge button */
    this.state = 2; this.elapsed = 0;
  }

  /**
   * Starts a quad resize animation that grows the letter in from nothing,
   * unless the solved animation is running.
   */
  public void release(){
    // Leaves states 6 and 7, the two halves of the solved loop, running.
    if (this.state != 6 && this.state != 7){
      this.elapsed = 0;
      this.state = 10;
    }
  }

  /**
   * Cancels the selection animation if currently active.
   */
  public void cancel(){
    // Only the loading and idle states are cancelled; enlarge, solved and flash animations carry
    // on.
    if (this.state == 1 || this.state == 3 || this.state == 5){
      this.state = 0;

      /* reset quad size */
      SpriteBatch.fillQuad(
        vertices, this.centerX, this.centerY,
        GameRenderer.nativeFont.glyphWidth(
          letter, 0.65f*this.halfWidth
        ),
        GameRenderer.nativeFont.glyphHeight(
          letter, 0.65f*this.halfHeight
        )
      );
    }
  }

  /**
   * Returns the letter tile to an inactive state.
   */
  public void reset(){
    // Unconditional: stops any animation and restores the resting 0.65 size.
    this.state = 0;

    /* reset quad size */
    SpriteBatch.fillQuad(
      vertices, this.centerX, this.centerY,
      GameRenderer.nativeFont.glyphWidth(
        letter, 0.65f*this.halfWidth
      ),
      GameRenderer.nativeFont.glyphHeight(
        letter, 0.65f*this.halfHeight
      )
    );
  }
}
