package snake.ui;

import app.rating.render.Palette;
import game.render.text.TextBlock;

public class MeshHolder
{
    public TextBlock label;
    public float[] color;

    public MeshHolder(TextBlock label)
    {
        this.label = label;
        // Holds the Palette.WHITE array itself; writing into color alters it everywhere.
        color = Palette.WHITE;
    }
}
