package c.b.b.b.i.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Mobile Ads setting manager whose initialization the game's AdManager inlines.
public class zm2
{
	private static final zm2 instance = new zm2();
	public final Object b = new Object();
	// initializing, initialized
	public boolean d, e;
	public final List<c.b.b.b.a.w.c_2> a = new ArrayList<>();
	public final wl2 c_4 = new wl2();
	public en2 h;

	public static zm2 e()
	{
		return instance;
	}

	public void a()
	{
	}

	public void d(Context context)
	{
	}

	// version string
	public String b()
	{
		return "";
	}

	public class a_2
	{
		public a_2(Object unused)
		{
		}
	}
}
