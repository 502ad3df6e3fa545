package c.b.b.b.d.l;

// Stand-in for GoogleApiClient: a enqueues a call, which here has its result already.
public class d_2
{
	/**
	 * Queues nothing; returns the call.
	 */
	public <T extends c.b.b.b.d.l.n.d_2<?>> T a(T call)
	{
		return call;
	}
}
