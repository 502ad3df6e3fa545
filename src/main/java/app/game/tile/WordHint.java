package app.game.tile;

import java.util.Vector;

/**
 * A word hint for the word board.
 */
public class WordHint{
  public String word;
  public Vector<Integer> indices;
  /** whether the word's first letter is shown as a hint */
  public boolean hinted;
  /** index of the hint, -1 if none */
  public int hintIndex;

  /**
   * Constructs an empty word hint.
   * @param word a word from the loaded word list
   */
  public WordHint(String word){
    this.word = word;
    this.indices = new Vector<Integer>();
    this.hinted = false;
    // -1 marks that no hint index has been set.
    this.hintIndex = -1;
  }
  /**
   * Constructs a word hint with saved indices.
   * @param word a word from the loaded word list
   * @param indices saved indices of word hint
   */
  public WordHint(String word, Vector<Integer> indices){
    this.word = word;
    // The given vector is stored as is, so it is shared with the caller.
    this.indices = indices;
    this.hinted = false;
    this.hintIndex = -1;
  }
  /**
   * Constructs a word hint from saved state.
   * @param word a word from the loaded word list
   * @param indices saved indices of word hint
   * @param hinted first letter shown as a hint
   * @param hintIndex index of word hint
   */
  public WordHint(String word, Vector<Integer> indices, boolean hinted,
    int hintIndex){
    this.word = word;
    this.indices = indices;
    // Restores saved state as given; no check ties hintIndex to indices.
    this.hinted = hinted;
    this.hintIndex = hintIndex;
  }
}
