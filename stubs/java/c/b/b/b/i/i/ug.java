package c.b.b.b.i.i;

import c.b.d.o.e0.e0;
import c.b.d.o.e0.j0;

// Stand-in for Firebase Auth's backend: an anonymous sign-in succeeds at once.
public class ug
{
	public c.b.b.b.l.i<Object> b(gj request)
	{
		j0 user = new j0(null);
		request.callback.signedIn(user);
		return vi.x(new e0(user));
	}
}
