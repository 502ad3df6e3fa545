package c.b.b.b.d.n;

// Stand-in for the status-to-exception helper; passed along only.
public class o
{
	public static final class b_2
	{
	}

	public static final b_2 a = new b_2();
}
