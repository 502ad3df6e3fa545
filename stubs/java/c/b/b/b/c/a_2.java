package c.b.b.b.c;

import android.util.Log;

// Stand-in for the SDK's preconditions and log helpers.
public class a_2
{
	// checkNotEmpty
	public static String i(String value)
	{
		if (value == null || value.isEmpty())
			throw new IllegalArgumentException("Given String is empty or null");
		return value;
	}

	// checkArgument
	public static void c(boolean condition, Object message)
	{
		if (!condition)
			throw new IllegalArgumentException(String.valueOf(message));
	}

	// checkNotNull
	public static <T> T m(T value, Object message)
	{
		if (value == null)
			throw new NullPointerException(String.valueOf(message));
		return value;
	}

	// equal
	public static boolean F(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static void l3(String message)
	{
		Log.i("Ads", message);
	}

	public static void W2(String message, Throwable error)
	{
		Log.w("Ads", message, error);
	}

	public static void f3(String message, Throwable error)
	{
		Log.w("Ads", message, error);
	}
}
