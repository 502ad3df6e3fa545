package c.b.b.b.b.a.e;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

// Stand-in for GoogleSignInResult: c = status, d = account.
public class c_2
{
	public final Status c;
	public final GoogleSignInAccount d;

	public c_2(GoogleSignInAccount account, Status status)
	{
		c = status;
		d = account;
	}
}
