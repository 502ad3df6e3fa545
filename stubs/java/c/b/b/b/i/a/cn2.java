package c.b.b.b.i.a;

import android.content.Context;

// Stand-in for the Mobile Ads initialization task.
public class cn2
{
	public cn2(zm2 manager, Context context)
	{
	}
}
