package c.b.b.b.d.l.n;

import com.google.android.gms.common.api.internal.BasePendingResult;

// Stand-in for an API call's pending result.
public abstract class d_2<R> extends BasePendingResult<R>
{
}
