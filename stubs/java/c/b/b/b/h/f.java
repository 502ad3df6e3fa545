package c.b.b.b.h;

import android.app.Activity;

import c.b.b.b.h.m.l;
import c.b.b.b.i.j.i;
import c.b.b.b.i.j.n;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

// Stand-in for Play Games: a(..) = achievements client, b(..) = leaderboards client, c = games options.
public class f
{
	public static final c.b.b.b.d.l.a_2.g<l> a = new c.b.b.b.d.l.a_2.g<>();

	/**
	 * Ignores both arguments.
	 */
	public static Object a(Activity activity, GoogleSignInAccount account)
	{
		return new n();
	}

	public static Object b(Activity activity, GoogleSignInAccount account)
	{
		return new i();
	}

	public static GoogleSignInAccount c(GoogleSignInAccount account)
	{
		return account;
	}
}
