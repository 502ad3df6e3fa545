package app.game.tile;

import c.b.b.b.i.i.vi;

import app.game.WordBoard;
import app.rating.render.SpriteBatch;

import java.util.Iterator;
import java.util.Vector;

/**
 * A list of letter tiles representing a selectable word trail.
 */
public class WordTrail{
  /** representative text for the trail */
  public String word;
  public String text;
  /** current selected tiles */
  public Vector<LetterTile> tiles;
  /** vertices of generated links */
  public Vector<float[]> segments;

  /**
   * Rebuilds the buffers for the word trail.
   */
  public final void rebuild(){
    /* set up trail links */
    this.word = "";
    // Rebuilt from scratch each time: one fill per tile, then one link per neighbouring pair, so n
    // tiles give 2n - 1 entries.
    this.segments.clear();
    for (LetterTile tile: this.tiles){
      /* build letter string */
      this.word += tile.letter;

      /* queue a tile fill */
      this.segments.add(SpriteBatch.makeRotatedQuad(
        tile.centerX, tile.centerY, tile.halfWidth*0.85f,
        tile.halfHeight*0.85f, 0, vi.B(2, 2, 0)
      ));
    }
    // Display text only: a 15-letter trail shows the first 12 letters followed by "...".
    if (this.word.length() > 12){
      this.word = this.word.substring(0, 12) + "...";
    }

    if (this.tiles.size() > 1){
      for (int i = 1; i < this.tiles.size(); i++){
        float centerX = (
          this.tiles.get(i - 1).centerX + this.tiles.get(i).centerX
        )/2f;
        float centerY = (
          this.tiles.get(i - 1).centerY + this.tiles.get(i).centerY
        )/2f;
        /* determine angle to new tile */
        double angle = Math.toDegrees(Math.atan2(
          this.tiles.get(i).centerX - this.tiles.get(i - 1).centerX,
          this.tiles.get(i).centerY - this.tiles.get(i - 1).centerY
        ));
        // atan2 receives (dx, dy), so the angle runs clockwise from straight up: a tile to the
        // right gives 90, one above gives 0. It is normalised to [0, 360).
        if (angle < 0){ angle += 360; }
        float width = this.tiles.get(i).halfWidth;
        float height = width;
        // Diagonal neighbours are farther apart, so the link is stretched by about √2. The exact
        // comparisons only catch axis-aligned links.
        if (angle != 0 && angle != 90 && angle != 180 && angle != 270){
          height *= 1.4142f;
        }

        /* queue a segment fill */
        this.segments.add(SpriteBatch.makeRotatedQuad(
          centerX, centerY, width*.85f, height, angle,
          vi.B(2, 2, 1)
        ));
      }
    }
  }

  /**
   * Constructs a word trail starting with a single tile.
   * @param tile first tile of the trail
   */
  public WordTrail(LetterTile tile){
    this.tiles = new Vector<LetterTile>();
    this.segments = new Vector<float[]>();
    this.tiles.add(tile);
    this.rebuild();
  }
  /**
   * Constructs a word trail using an existing sequence of letter tiles.
   * @param tiles a sequence of letter tile selections
   */
  public WordTrail(Vector<LetterTile> tiles){
    // The caller's vector is stored as is, and selectTile changes it in place.
    this.tiles = tiles;
    this.segments = new Vector<float[]>();
    /* set up trail links */
    this.rebuild();
  }

  /**
   * Adds a selected tile to the trail.
   * @param tile a letter tile
   */
  public void selectTile(LetterTile tile){
    /* drop the tile and every tile selected after it */
    boolean found = false;
    // Re-selecting a tile already in the trail cuts the trail back to it and then re-adds it at
    // the end. Tiles after it are cancelled only when level > 1.
    for (Iterator<LetterTile> it = this.tiles.iterator(); it.hasNext(); ){
      LetterTile test = it.next();
      if (!found){
        if (test == tile){ it.remove(); found = true; }
      }
      else{
        if (WordBoard.level > 1){ test.cancel(); }
        it.remove();
      }
    }
    /* add the new tile to the trail */
    this.tiles.add(tile);

    /* set up trail links */
    this.rebuild();
  }

  /**
   * Returns the most recent tile in the trail.
   * @return a letter tile
   */
  public LetterTile lastTile(){
    // Throws NoSuchElementException on an empty trail; the single-tile constructor always adds
    // one.
    return(this.tiles.lastElement());
  }
}
