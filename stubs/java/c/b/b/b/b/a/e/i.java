package c.b.b.b.b.a.e;

// Stand-in for the sign-in client's switch map, indexed by b_2.h() - 1.
public class i
{
	public static final int[] a = { 1, 2, 3 };
}
