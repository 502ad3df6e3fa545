package c.b.b.b.i.a;

// Stand-in for the ad request converter.
public class pj2
{
	public static Object a(Object context, wm2 request)
	{
		return request;
	}
}
