/*
 * Lays text out exactly as TextBlock does, but in GameRenderer.boldFont; only the font differs.
 */
package game.render.text;

import app.rating.render.GameRenderer;
import game.render.type.Alignment;

/**
 * A TextBlock in the bold font, for titles, dialog headings and button captions.
 */
public class ScreenTextBlock extends TextBlock {
    public ScreenTextBlock(String text, float x, float y, float size, Alignment align) {
        super(text, x, y, size, align);
    }

    @Override
    TextLayout font() {
        return GameRenderer.boldFont;
    }
}
