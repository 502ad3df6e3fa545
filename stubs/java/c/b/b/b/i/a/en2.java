package c.b.b.b.i.a;

// Stand-in for the Mobile Ads fallback initialization status.
public class en2
{
	public en2(zm2 manager)
	{
	}
}
