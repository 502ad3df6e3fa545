package c.b.d.r.c0;

// Stand-in for the database's repo manager (only read, never used).
public class e0
{
	public static e0 b;
}
