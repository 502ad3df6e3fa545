package c.b.d.o;

import com.google.firebase.auth.FirebaseAuth;

// Stand-in for the callback that makes a signed-in user current.
public class u0
{
	private final FirebaseAuth auth;

	public u0(FirebaseAuth auth)
	{
		this.auth = auth;
	}

	public void signedIn(p user)
	{
		auth.f = user;
	}
}
