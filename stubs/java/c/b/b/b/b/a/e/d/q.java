package c.b.b.b.b.a.e.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// Stand-in for the sign-in storage, one per process: b = the signed-in account, c_4 = its options.
public class q
{
	private static final q store = new q();
	public GoogleSignInOptions c_4;
	public GoogleSignInAccount b;

	/**
	 * Ignores context; nothing is saved to disk.
	 */
	public static q b(Context context)
	{
		return store;
	}
}
