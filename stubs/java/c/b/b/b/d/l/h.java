package c.b.b.b.d.l;

import com.google.android.gms.common.api.internal.BasePendingResult;

// Stand-in for a pending result that is set at once.
public class h<R> extends BasePendingResult<R>
{
	public h(d_2 client)
	{
	}
}
