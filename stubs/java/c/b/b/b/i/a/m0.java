package c.b.b.b.i.a;

import android.content.Context;

// Stand-in for the Mobile Ads flags: R2 = "initialization available" (true).
public class m0
{
	public static final z<Boolean> R2 = new z<>(true);

	public static void a(Context context)
	{
	}
}
