package com.google.android.gms.auth.api.signin;

// Stand-in for a signed-in Google account. Its ID token i is the account name itself, so Firebase
// Auth can name its user after it; j is the expiry in epoch seconds.
public class GoogleSignInAccount
{
	public final String i;
	public final long j;

	public GoogleSignInAccount(String name)
	{
		i = name;
		j = System.currentTimeMillis() / 1000 + 3600;
	}
}
