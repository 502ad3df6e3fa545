package c.b.b.b.a.c0;

// Stand-in for the rewarded ad callback: c = opened, b = reward earned, a = closed.
public class b_2
{
	public void a()
	{
	}

	public void b()
	{
	}

	public void c()
	{
	}
}
