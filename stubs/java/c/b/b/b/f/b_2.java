package c.b.b.b.f;

// Stand-in for the SDK's object wrapper.
public class b_2<T>
{
	/**
	 * Keeps no object.
	 */
	public b_2(T object)
	{
	}
}
