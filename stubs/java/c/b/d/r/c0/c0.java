package c.b.d.r.c0;

// Stand-in for the database's goOffline task: the client's onDisconnect writes run.
public class c0 implements Runnable
{
	private final s repo;

	public c0(s repo)
	{
		this.repo = repo;
	}

	@Override
	public void run()
	{
		repo.goOffline();
	}
}
