package c.b.b.b.b.a.e.d;

import android.content.Context;

import c.b.b.b.b.a.e.c_2;
import c.b.b.b.d.l.d_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

// Stand-in for the silent sign-in call: the stored account, or status 4 (sign-in required).
public class i extends c.b.b.b.d.l.n.d_2<c_2>
{
	public i(d_2 client, Context context, GoogleSignInOptions options)
	{
		q store = q.b(context);
		GoogleSignInAccount account;
		synchronized (store)
		{
			account = store.b;
		}
		// Answers at once from memory, with no server call.
		g(account != null ? new c_2(account, Status.h) : new c_2(null, new Status(4, null)));
	}
}
