package app.game.tile;

/**
 * A simple 2D container class.
 */
public class PointPair{
  /** coordinate arrays */
  public float[] xCoords, yCoords;

  /**
   * Constructs a coordinate pairing object.
   * @param xCoords first coordinate array
   * @param yCoords second coordinate array
   */
  public PointPair(float[] xCoords, float[] yCoords){
    // Arrays are kept by reference, so later changes by the caller show through.
    this.xCoords = xCoords;
    this.yCoords = yCoords;
  }
}
