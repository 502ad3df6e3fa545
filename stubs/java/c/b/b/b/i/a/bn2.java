package c.b.b.b.i.a;

// Stand-in for the Mobile Ads fallback "initialization complete" task (nothing to report here).
public class bn2 implements Runnable
{
	public bn2(zm2 manager, c.b.b.b.a.w.c_2 listener)
	{
	}

	@Override
	public void run()
	{
	}
}
