package c.b.b.b.b.a.e.d;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// Stand-in for the sign-in intents and log: a(..) gives a plain Intent for the account picker.
public class j
{
	public static final class Logger
	{
		public void a(String message)
		{
		}
	}

	public static final Logger a = new Logger();

	public static Intent a(Context context, GoogleSignInOptions options)
	{
		// An empty Intent; it opens no account picker.
		return new Intent();
	}
}
