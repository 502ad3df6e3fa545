package c.b.b.b.d.n;

import c.b.b.b.b.a.e.b_2;
import c.b.b.b.b.a.e.c_2;
import c.b.b.b.d.l.n.l;
import c.b.b.b.l.j;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

// Stand-in for the pending-result-to-task bridge: completes the task with the sign-in result's
// account on success, or as failed.
public class z implements Runnable
{
	private final l<?> pending;
	private final j<GoogleSignInAccount> source;

	@SuppressWarnings("unchecked")
	public z(l<?> pending, j source, b_2.b_3 resultMapper, o.b_2 statusMapper)
	{
		// Both mappers are ignored; run reads the result fields directly.
		this.pending = pending;
		this.source = source;
	}

	@Override
	public void run()
	{
		c_2 result = (c_2) pending.a.result();
		source.a.complete(result.c.Q0(), result.d);
	}
}
