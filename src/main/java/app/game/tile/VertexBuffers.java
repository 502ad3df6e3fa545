package app.game.tile;

import java.util.Vector;

/**
 * A simple container class for visual vertex buffers.
 */
public class VertexBuffers{
  /** vertices arrays for fills and strokes */
  public Vector<float[]> fills = new Vector<float[]>();
  /**
   * Both lists start empty, so readers never find them null.
   */
  public Vector<float[]> strokes = new Vector<float[]>();
}
