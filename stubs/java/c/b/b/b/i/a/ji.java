package c.b.b.b.i.a;

// Stand-in for the rewarded ad load callback wrapper.
public class ji
{
	public ji(c.b.b.b.a.c0.c_2 callback, gi ad)
	{
	}
}
