package c.b.b.b.d.l;

// Stand-in for the API descriptor class; g is its (unused) API type.
public class a_2
{
	public static final class g<T>
	{
	}
}
