package c.b.b.b.i.a;

// Stand-in for a built ad request.
public class wm2
{
	public wm2(vm2 builder)
	{
	}
}
