package c.b.b.b.a;

// Stand-in for AdListener: f = opened, e = closed.
public abstract class c_2
{
	public void f()
	{
	}

	public void e()
	{
	}
}
