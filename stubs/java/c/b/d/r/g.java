package c.b.d.r;

import c.b.d.r.c0.s;

// Stand-in for a database reference: one path of the shared tree, seen through one client.
public class g
{
	final s repo;
	final String path;

	public g(s repo, String path)
	{
		this.repo = repo;
		this.path = path;
	}

	// child
	public g f(String child)
	{
		// No key check here; Firebase throws on a path containing . # $ [ or ].
		return new g(repo, path.isEmpty() ? child : path + "/" + child);
	}

	// set value; null deletes
	public void l(Object value)
	{
		repo.write(path, value);
	}

	// value listener: current value now, then every change
	public void c(y listener)
	{
		repo.listen(path, listener, false);
	}

	// single value event
	public void b(y listener)
	{
		repo.listen(path, listener, true);
	}

	// remove listener
	public void e(y listener)
	{
		repo.unlisten(path, listener);
	}

	// remove value
	public void j()
	{
		repo.write(path, null);
	}

	// push: a child with a fresh time-ordered key; writes nothing
	public g i()
	{
		return f(s.pushKey());
	}

	// key: the last path segment
	public String g()
	{
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public OnDisconnect h()
	{
		return new OnDisconnect(repo, path);
	}

	// transaction
	public void k(w handler)
	{
		repo.transact(path, handler);
	}
}
