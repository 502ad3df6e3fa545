package c.b.b.c.a.h;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the review library's task: b.a(listener) queues a listener, c() runs the queue once
// the task is complete; e = isSuccessful, d = getResult.
public class r<T>
{
	public final class Listeners
	{
		public void a(g<T> listener)
		{
			synchronized (r.this)
			{
				queue.add(listener);
			}
		}
	}

	public final Listeners b = new Listeners();
	private final List<g<T>> queue = new ArrayList<>();
	private boolean done;
	private T result;

	public synchronized void complete(T result)
	{
		this.result = result;
		done = true;
		c();
	}

	public synchronized void c()
	{
		if (!done)
			return;
		for (g<T> listener : queue)
			listener.run(this);
		queue.clear();
	}

	public synchronized boolean e()
	{
		return done;
	}

	public synchronized T d()
	{
		return result;
	}
}
