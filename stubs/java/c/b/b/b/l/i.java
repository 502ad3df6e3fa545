package c.b.b.b.l;

import android.app.Activity;

// Stand-in for Task: n = isSuccessful, k = getResult, b = addOnCompleteListener.
public abstract class i<T>
{
	public abstract boolean n();

	public abstract T k();

	public abstract i<T> b(Activity activity, d_2<T> listener);
}
