package c.b.b.b.i.j;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

// Stand-in for the Play Games client of one account.
public class d_2 extends b_2
{
	public d_2(Activity activity, GoogleSignInAccount account)
	{
	}
}
