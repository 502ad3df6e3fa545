package c.b.b.b.d.l.n;

import com.google.android.gms.common.api.internal.BasePendingResult;

// Stand-in for an optional pending result: c adds a listener that runs once the result is set.
public class l<R>
{
	public final BasePendingResult<R> a;

	public l(BasePendingResult<R> result)
	{
		a = result;
	}

	public void c(Runnable listener)
	{
		a.whenSet(listener);
	}
}
