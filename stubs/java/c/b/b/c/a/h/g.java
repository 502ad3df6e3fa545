package c.b.b.c.a.h;

import java.util.concurrent.Executor;

// Stand-in for a queued completion listener with its executor.
public class g<T>
{
	private final Executor executor;
	private final a_2<T> listener;

	public g(Executor executor, a_2<T> listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	void run(r<T> task)
	{
		executor.execute(() -> listener.a(task));
	}
}
