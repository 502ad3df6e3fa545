package c.b.d.r.c0;

// Stand-in for the database's goOnline task: queued writes go out and listeners catch up.
public class d0 implements Runnable
{
	private final s repo;

	public d0(s repo)
	{
		this.repo = repo;
	}

	@Override
	public void run()
	{
		repo.goOnline();
	}
}
