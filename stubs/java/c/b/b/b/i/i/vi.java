package c.b.b.b.i.i;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import c.b.b.b.l.e0;

import java.util.HashMap;

// Mixed class. The game's own logic, written for real: c_4 (texture name -> GL texture id),
// J (load a drawable as a GL texture) and B (sprite-sheet cell -> UV rect). Stand-ins for SDK
// helpers: x (Tasks.forResult), d (Transaction.abort), K0 (a Play Games call) and C (enable a component).
public class vi
{
	public static HashMap<String, Integer> c_4 = new HashMap<>();

	// Decodes the drawable unscaled and uploads it as a clamped, linearly filtered texture.
	public static int J(Context context, int drawableId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return ids[0];
	}

	// Cell frame of a sheet cut into cols x rows, row-major: a new {u0, u1, v0, v1}, v0 the top edge.
	public static float[] B(int cols, int rows, int frame)
	{
		int col = frame % cols;
		int row = frame / cols;
		return new float[] { col / (float) cols, (col + 1) / (float) cols, row / (float) rows, (row + 1) / (float) rows };
	}

	public static <T> c.b.b.b.l.i<T> x(T result)
	{
		e0<T> task = new e0<>();
		task.complete(true, result);
		return task;
	}

	public static c.b.d.r.x d()
	{
		return new c.b.d.r.x(false, null, null);
	}

	public static Object K0(Object call)
	{
		return call;
	}

	// The component is not in the manifest here, so nothing is enabled.
	public static void C(PackageManager packageManager, ComponentName component, int state)
	{
	}
}
