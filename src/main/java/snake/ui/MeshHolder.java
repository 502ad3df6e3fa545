package snake.ui;

import app.rating.render.Palette;
import game.render.text.TextBlock;

public class MeshHolder
{
    public TextBlock label;
    public float[] vertices;

    public MeshHolder(TextBlock label)
    {
        this.label = label;
        // Holds the Palette.WHITE array itself; writing into vertices alters it everywhere.
        vertices = Palette.WHITE;
    }
}
