package c.b.b.b.i.a;

// Stand-in for the Mobile Ads flag registry: j.f.a(flag) reads a flag.
public class lk2
{
	public static final class Flags
	{
		public <T> T a(z<T> flag)
		{
			return flag.value;
		}
	}

	public static final lk2 j = new lk2();
	public final Flags f = new Flags();
}
