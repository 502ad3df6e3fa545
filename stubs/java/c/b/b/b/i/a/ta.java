package c.b.b.b.i.a;

import android.content.Context;

// Stand-in for a Mobile Ads startup helper.
public class ta
{
	public static ta b;

	public void a(Context context, String unused)
	{
	}
}
