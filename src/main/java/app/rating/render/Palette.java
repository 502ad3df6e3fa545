/*
 * Holds named RGBA colours as float arrays with components from 0 to 1, plus darken, which derives
 * a dimmer variant of a colour. The arrays are public, static and mutable. Every user therefore
 * shares the same instance, and writing to an element changes that colour everywhere it is used.
 */
package app.rating.render;

public class Palette {
    /**
     * TRANSPARENT is zero in every channel, including alpha; BLACK and WHITE are fully opaque.
     */
    public static float[] TRANSPARENT = new float[] {0, 0, 0, 0};
    public static float[] BLACK = new float[] {0, 0, 0, 1};
    public static float[] WHITE = new float[] {1, 1, 1, 1};

    /**
     * GRAY has alpha 0.5, unlike the opaque MID_GRAY further down; SHADOW is black at 30 percent
     * opacity.
     */
    public static float[] GRAY = new float[] {0.5f, 0.5f, 0.5f, 0.5f};
    public static float[] SHADOW = new float[] {0.0f, 0.0f, 0.0f, 0.3f};
    public static float[] SILVER = new float[] {0.65f, 0.65f, 0.65f, 1};

    public static float[] RED = new float[] {1, 0, 0, 1};
    public static float[] MAROON = new float[] {0.6f, 0.1f, 0.1f, 1};
    /**
     * These six colours each use the levels 0.4, 0.5 and 0.7 once, in a different channel order.
     */
    public static float[] SLATE_BLUE = new float[] {0.4f, 0.5f, 0.7f, 1};
    public static float[] VIOLET_BLUE = new float[] {0.5f, 0.4f, 0.7f, 1};
    public static float[] ROSE = new float[] {0.7f, 0.4f, 0.5f, 1};
    public static float[] SEA_GREEN = new float[] {0.4f, 0.7f, 0.5f, 1};
    public static float[] OLIVE_GREEN = new float[] {0.5f, 0.7f, 0.4f, 1};
    public static float[] BROWN_ORANGE = new float[] {0.7f, 0.5f, 0.4f, 1};

    /**
     * ORANGE through MINT are the six orderings of 0.4, 0.6 and 0.8, all opaque.
     */
    public static float[] ORANGE = new float[] {0.8f, 0.6f, 0.4f, 1};
    public static float[] LIME = new float[] {0.6f, 0.8f, 0.4f, 1};

    public static float[] PINK = new float[] {0.8f, 0.4f, 0.6f, 1};
    public static float[] LAVENDER = new float[] {0.6f, 0.4f, 0.8f, 1};
    public static float[] SKY_BLUE = new float[] {0.4f, 0.6f, 0.8f, 1};
    public static float[] MINT = new float[] {0.4f, 0.8f, 0.6f, 1};

    /**
     * CORNFLOWER through PEACH are the six orderings of 0.5, 0.6 and 0.9, all opaque.
     */
    public static float[] CORNFLOWER = new float[] {0.5f, 0.6f, 0.9f, 1};
    public static float[] LILAC = new float[] {0.6f, 0.5f, 0.9f, 1};
    public static float[] SALMON = new float[] {0.9f, 0.5f, 0.6f, 1};
    public static float[] SPRING_GREEN = new float[] {0.5f, 0.9f, 0.6f, 1};
    public static float[] CHARTREUSE = new float[] {0.6f, 0.9f, 0.5f, 1};
    public static float[] PEACH = new float[] {0.9f, 0.6f, 0.5f, 1};

    /**
     * From here to MID_GRAY, every channel is 0.25, 0.375 or 0.5, and every colour is opaque.
     */
    public static float[] DARK_RED = new float[] {0.5f, 0.25f, 0.25f, 1};
    public static float[] DARK_ORANGE = new float[] {0.5f, 0.375f, 0.25f, 1};
    public static float[] OLIVE = new float[] {0.5f, 0.5f, 0.25f, 1};
    public static float[] DARK_PLUM = new float[] {0.5f, 0.25f, 0.375f, 1};
    public static float[] PLUM = new float[] {0.5f, 0.25f, 0.5f, 1};

    public static float[] DARK_GREEN = new float[] {0.25f, 0.5f, 0.25f, 1};
    public static float[] DARK_SPRING_GREEN = new float[] {0.25f, 0.5f, 0.375f, 1};
    public static float[] DARK_LIME = new float[] {0.375f, 0.5f, 0.25f, 1};
    public static float[] TEAL = new float[] {0.25f, 0.5f, 0.5f, 1};
    public static float[] DARK_BLUE = new float[] {0.25f, 0.375f, 0.5f, 1};
    public static float[] DARK_PURPLE = new float[] {0.375f, 0.25f, 0.5f, 1};

    public static float[] DARK_MAROON = new float[] {0.375f, 0.25f, 0.25f, 1};
    public static float[] DARK_MAGENTA = new float[] {0.375f, 0.25f, 0.375f, 1};
    public static float[] DARK_OLIVE = new float[] {0.375f, 0.375f, 0.25f, 1};
    public static float[] DEEP_GREEN = new float[] {0.25f, 0.375f, 0.25f, 1};
    public static float[] DARK_CYAN = new float[] {0.25f, 0.375f, 0.375f, 1};
    public static float[] NAVY = new float[] {0.25f, 0.25f, 0.375f, 1};
    public static float[] DUSTY_ROSE = new float[] {0.5f, 0.375f, 0.375f, 1};

    public static float[] DARK_MAUVE = new float[] {0.5f, 0.375f, 0.5f, 1};
    public static float[] DARK_KHAKI = new float[] {0.5f, 0.5f, 0.375f, 1};

    public static float[] MOSS = new float[] {0.375f, 0.5f, 0.375f, 1};
    public static float[] DARK_AQUA = new float[] {0.375f, 0.5f, 0.5f, 1};
    public static float[] DARK_SLATE = new float[] {0.375f, 0.375f, 0.5f, 1};

    public static float[] CHARCOAL = new float[] {0.25f, 0.25f, 0.25f, 1};
    public static float[] DIM_GRAY = new float[] {0.375f, 0.375f, 0.375f, 1};

    public static float[] MID_GRAY = new float[] {0.5f, 0.5f, 0.5f, 1};

    /**
     * Returns a new array with red, green and blue scaled by 0.6 and alpha unchanged, leaving the
     * input array as it was. The input needs at least four elements. Example: SKY_BLUE {0.4, 0.6,
     * 0.8, 1} becomes about {0.24, 0.36, 0.48, 1}.
     */
    public static float[] darken(float[] color) {
        float f = 0.6f;
        return new float[] {color[0] * f, color[1] * f, color[2] * f, color[3]};
    }

}
