package c.b.b.b.h;

// Stand-in for annotated data: a is the loaded score, or null.
public class b_2
{
	public final Object a;

	public b_2(Object a)
	{
		this.a = a;
	}
}
