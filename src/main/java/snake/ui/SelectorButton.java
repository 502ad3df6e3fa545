/*
 * Two-layer button with a caption: a main quad and a second quad built with a 180 argument, each
 * drawn from a region whose frame follows selection, the second layer two frames further on. The
 * selection methods only swap frames. Drawing is done by drawUnselected or drawSelected, as the
 * caller chooses, and each ends with the caption in the bold font's texture so the text is drawn
 * last.
 */
package snake.ui;

import app.rating.render.GameRenderer;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;
import game.render.text.ScreenTextBlock;
import game.render.type.Alignment;

public class SelectorButton extends Segment
{
    public int texture;
    public ScreenTextBlock caption;

    /**
     * Second layer, built from altColor and drawn before the main quad.
     */
    public Quad altShape;
    public TextureRegion altColor;

    @Override
    public void setUnselected()
    {
        color.setFrame(frame);
        quad.setRegion(color);
        // The second layer uses frame + 2, so with frame 0 and step 1 on a four-frame strip it
        // shows frames 0 and 2 unselected and 1 and 3 selected.
        altColor.setFrame(frame + 2);
        altShape.setRegion(altColor);
    }

    @Override
    public void setSelected()
    {
        color.setFrame(step);
        quad.setRegion(color);
        altColor.setFrame(step + 2);
        altShape.setRegion(altColor);
    }

    public void drawUnselected()
    {
        // Draw order sets layering: the second shape through the gradient blend program, then the
        // main quad, then the caption.
        GameRenderer.sprites.drawWithMinMax(GameRenderer.gradientBlendProgram, altShape.vertices, texture);
        GameRenderer.sprites.draw(GameRenderer.texProgram, quad.vertices, texture);
        GameRenderer.sprites.drawBatch(GameRenderer.texProgram, caption.quads, GameRenderer.boldFont.texture);
    }

    public void drawSelected()
    {
        // When selected, the second shape is drawn twice, first with the plain texture program and
        // then blended, before the main quad and the caption.
        GameRenderer.sprites.draw(GameRenderer.texProgram, altShape.vertices, texture);
        GameRenderer.sprites.drawWithMinMax(GameRenderer.gradientBlendProgram, altShape.vertices, texture);
        GameRenderer.sprites.draw(GameRenderer.texProgram, quad.vertices, texture);
        GameRenderer.sprites.drawBatch(GameRenderer.texProgram, caption.quads, GameRenderer.boldFont.texture);
    }

    public SelectorButton(float centerX, float centerY, float halfWidth, float halfHeight, String caption, float size, int texture)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        this.caption = new ScreenTextBlock(caption, centerX, centerY, size, Alignment.Centered);
        this.texture = texture;
        frame = 0;
        step = 1;

        // Four frames in one row: 0 and 1 for the main quad, 2 and 3 for the second layer.
        color = new TextureRegion(4, 1, 0);
        quad = new Quad(centerX, centerY, halfWidth, halfHeight, color);

        altColor = new TextureRegion(4, 1, 2);
        altShape = new Quad(centerX, centerY, halfWidth, halfHeight, 180, altColor);
    }

    public SelectorButton(float centerX, float centerY, float halfWidth, float halfHeight, String caption, float size, int texture, TextureRegion color)
    {
        super(centerX, centerY, halfWidth, halfHeight);

        this.caption = new ScreenTextBlock(caption, centerX, centerY, size, Alignment.Centered);
        this.texture = texture;
        frame = 0;
        step = 1;

        // The caller's region is used directly, and its frame is set to 0 before the main quad is
        // built from it.
        this.color = color;
        color.setFrame(0);
        quad = new Quad(centerX, centerY, halfWidth, halfHeight, this.color);

        // the alternate shape shares the same region object
        altColor = this.color;
        altColor.setFrame(frame + 2);
        altShape = new Quad(centerX, centerY, halfWidth, halfHeight, 180, altColor);
    }
}
