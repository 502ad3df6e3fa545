package app.game;

import snake.ui.AnimatedActor;
import snake.ui.Transition;
import app.rating.render.GameRenderer;
import app.rating.render.Quad;
import app.rating.render.TextureRegion;

public class SpinnerView {

    public Transition spinner;

    public Quad bottomFrame, bottomDivider, shadow, divider, frame;

    public SpinnerView()
    {
        // bottomFrame and bottomDivider mirror frame and divider across y = 0, with the same sizes,
        // negated y offsets and 180.0. With listScale 0.4, frame sits at y 0.8 and bottomFrame at
        // -0.8, both 0.2 high.
        spinner = new Transition(GameRenderer.aspectRatio - 0.10f,
                0.9f - GameManager.listScale / 4,
                0.05f, 0.05f, new TextureRegion(2,2,1));
        frame = new Quad(0, 0.9f - GameManager.listScale / 4, GameRenderer.aspectRatio, GameManager.listScale/4 + 0.1f);
        divider = new Quad(0, 0.8f - GameManager.listScale/2 - 0.01f, GameRenderer.aspectRatio, 0.01f);
        bottomFrame = new Quad(0, -0.9f + GameManager.listScale/4, GameRenderer.aspectRatio, GameManager.listScale/4 + 0.1f, 180.0);
        bottomDivider = new Quad(0, -0.8f + GameManager.listScale/2 + 0.01f, GameRenderer.aspectRatio, 0.01f, 180.0);
        shadow = new Quad(0, -0.8f + GameManager.listScale/2 - 0.0075f, GameRenderer.aspectRatio, 0.0075f);
    }

    public AnimatedActor pressedButton = null;

    // Advances the spinner angle and rotates its quad around the spinner's center
    public void rotate(double amount)
    {
        // angle is in degrees. One subtraction wraps only a single lap, so a step
        // of more than 360 leaves it above 360.
        spinner.angle += spinner.degreesPerSecond * amount;
        if(spinner.angle > 360)
            spinner.angle -= 360;
        Quad temp = spinner.quad;
        float centerX = spinner.centerX, centerY = spinner.centerY;
        float radius = spinner.size;
        double angle = spinner.angle;
        float[] v = temp.vertices;
        // Negated, so the quad turns opposite to the standard rotation formula. At angle 90,
        // corner (-r, -r) lands on (-r, r).
        angle *= -1;
        // Each corner (±radius, ±radius) is rotated with x cos − y sin, x sin + y cos. Only the x
        // and y floats of each four-float vertex are written.
        v[0] = -radius * (float)Math.cos(Math.toRadians(angle)) - (-radius) * (float)Math.sin(Math.toRadians(angle)) + centerX;
        v[1] = (-radius) * (float)Math.sin(Math.toRadians(angle)) + (-radius) * (float)Math.cos(Math.toRadians(angle)) + centerY;
        v[4] = -radius * (float)Math.cos(Math.toRadians(angle)) - radius * (float)Math.sin(Math.toRadians(angle)) + centerX;
        v[5] = (-radius) * (float)Math.sin(Math.toRadians(angle)) + radius * (float)Math.cos(Math.toRadians(angle)) + centerY;
        v[8] = radius * (float)Math.cos(Math.toRadians(angle)) - (-radius) * (float)Math.sin(Math.toRadians(angle)) + centerX;
        v[9] = radius * (float)Math.sin(Math.toRadians(angle)) + (-radius) * (float)Math.cos(Math.toRadians(angle)) + centerY;
        // Six vertices make two triangles: the third and fourth share a corner, as do the second
        // and fifth.
        v[12] = v[8];
        v[13] = v[9];
        v[16] = v[4];
        v[17] = v[5];
        v[20] = radius * (float)Math.cos(Math.toRadians(angle)) - radius * (float)Math.sin(Math.toRadians(angle)) + centerX;
        v[21] = radius * (float)Math.sin(Math.toRadians(angle)) + radius * (float)Math.cos(Math.toRadians(angle)) + centerY;
        temp.vertices = v;
    }
}
