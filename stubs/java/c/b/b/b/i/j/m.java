package c.b.b.b.i.j;

// Stand-in for the "achievements intent" call.
public class m
{
	public static final m a = new m();
}
