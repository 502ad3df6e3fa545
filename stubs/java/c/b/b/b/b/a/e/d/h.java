package c.b.b.b.b.a.e.d;

import android.accounts.AccountManager;
import android.content.Intent;

import c.b.b.b.b.a.e.c_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

// Stand-in for the sign-in API: a reads the account that the picker returned in the result Intent,
// under AccountManager.KEY_ACCOUNT_NAME ("authAccount"), and keeps it as the signed-in account.
public class h
{
	public c_2 a(Intent data)
	{
		// Reads a name extra; the library reads a parcelled account and status.
		String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (name == null)
			return new c_2(null, new Status(4, null));
		GoogleSignInAccount account = new GoogleSignInAccount(name);
		q store = q.b(null);
		synchronized (store)
		{
			store.b = account;
		}
		return new c_2(account, Status.h);
	}
}
