package c.b.d.r;

import c.b.d.r.c0.s;

// Stand-in for the database's onDisconnect writes at one path; they run when the client goes offline.
public class OnDisconnect
{
	private final s repo;
	private final String path;

	OnDisconnect(s repo, String path)
	{
		this.repo = repo;
		this.path = path;
	}

	// cancel
	public void a()
	{
		repo.cancelOnDisconnect(path);
	}

	// remove on disconnect
	public void b()
	{
		repo.onDisconnect(path, null);
	}

	// set on disconnect
	public void c(Object value)
	{
		repo.onDisconnect(path, value);
	}
}
