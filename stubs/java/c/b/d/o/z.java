package c.b.d.o;

// Stand-in for the Google auth credential; a is the account's ID token (here its name).
public class z
{
	public final String a;

	public z(String idToken)
	{
		a = idToken;
	}
}
