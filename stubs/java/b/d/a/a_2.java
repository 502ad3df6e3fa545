package b.d.a;

import android.app.Activity;

import c.b.b.b.b.a.e.b_2;
import c.b.b.b.b.a.e.d.q;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// Stand-in for GoogleSignIn: h = getClient, k = the signed-in account or null.
public class a_2
{
	public static b_2 h(Activity activity, GoogleSignInOptions options)
	{
		return new b_2(activity, options);
	}

	/**
	 * Memory only; the library's account also survives restarts.
	 */
	public static GoogleSignInAccount k(Activity activity)
	{
		q store = q.b(activity);
		synchronized (store)
		{
			return store.b;
		}
	}
}
