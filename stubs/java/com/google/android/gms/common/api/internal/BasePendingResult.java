package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;

// Stand-in for a pending API result: g sets it, and the waiting listeners run.
public abstract class BasePendingResult<R>
{
	private R result;
	private boolean set;
	private final List<Runnable> waiting = new ArrayList<>();

	public synchronized void g(R result)
	{
		this.result = result;
		set = true;
		for (Runnable r : waiting)
			r.run();
		waiting.clear();
	}

	public synchronized R result()
	{
		return result;
	}

	public synchronized void whenSet(Runnable listener)
	{
		if (set)
			listener.run();
		else
			waiting.add(listener);
	}
}
