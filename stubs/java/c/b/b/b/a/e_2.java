package c.b.b.b.a;

// Stand-in for AdRequest and its Builder a_2.
public class e_2
{
	public static class a_2
	{
	}

	/**
	 * Ignores the builder.
	 */
	public e_2(a_2 builder)
	{
	}
}
