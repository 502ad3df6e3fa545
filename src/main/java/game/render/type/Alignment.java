/*
 * Tells TextLayout.layout how far to move the pen back from x before the first glyph.
 */
package game.render.type;

/**
 * Where a text line sits against its anchor x: starting at it, centred on it, or ending at it.
 */
public enum Alignment {
    Left, Centered, Right
}
