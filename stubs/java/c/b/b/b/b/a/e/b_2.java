package c.b.b.b.b.a.e;

import android.content.Context;

import c.b.b.b.b.a.e.d.q;
import c.b.b.b.d.l.d_2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// Stand-in for GoogleSignInClient: a = context, c_4 = options, g_3 = API client, h = kind
// (2: the normal sign-in intent), g = sign out.
public class b_2
{
	// result converter, passed along only
	public static final class b_3
	{
	}

	public static final b_3 j_2 = new b_3();

	public final Context a;
	public final Object c_4;
	public final d_2 g_3 = new d_2();

	public b_2(Context context, GoogleSignInOptions options)
	{
		a = context;
		c_4 = options;
	}

	public int h()
	{
		return 2;
	}

	/**
	 * Clears the in-memory account at once and returns no Task, unlike signOut.
	 */
	public void g()
	{
		q store = q.b(a);
		synchronized (store)
		{
			store.b = null;
		}
	}
}
