package c.b.b.b.i.a;

// Stand-in for a Mobile Ads flag with its value.
public class z<T>
{
	final T value;

	public z(T value)
	{
		this.value = value;
	}
}
