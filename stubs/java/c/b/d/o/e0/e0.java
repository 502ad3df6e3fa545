package c.b.d.o.e0;

// Stand-in for Firebase's AuthResult (never read).
public class e0
{
	public e0(j0 user)
	{
	}
}
