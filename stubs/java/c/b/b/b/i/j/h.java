package c.b.b.b.i.j;

// Stand-in for the leaderboards "all" selector; passed along only.
public class h
{
	public static final h a = new h();
}
