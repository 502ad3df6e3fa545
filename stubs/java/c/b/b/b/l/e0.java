package c.b.b.b.l;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Stand-in for the Task implementation; listeners run through the main looper once it completes.
public class e0<T> extends i<T>
{
	private boolean done;
	private boolean success;
	private T result;
	private final List<Runnable> waiting = new ArrayList<>();

	public synchronized void complete(boolean success, T result)
	{
		done = true;
		this.success = success;
		this.result = result;
		for (Runnable r : waiting)
			r.run();
		waiting.clear();
	}

	@Override
	public synchronized boolean n()
	{
		return success;
	}

	@Override
	public synchronized T k()
	{
		return result;
	}

	@Override
	public i<T> b(Activity activity, d_2<T> listener)
	{
		// The activity is ignored; Task drops such a listener when the activity stops, while this
		// one still runs.
		whenDone(k.a, () -> listener.a(this));
		return this;
	}

	// addOnSuccessListener
	public i<T> f(Executor executor, f<? super T> listener)
	{
		whenDone(executor, () -> {
			if (success)
				listener.b(result);
		});
		return this;
	}

	private synchronized void whenDone(Executor executor, Runnable r)
	{
		if (done)
			executor.execute(r);
		else
			waiting.add(() -> executor.execute(r));
	}
}
