package c.b.b.b.b.a;

import c.b.b.b.b.a.e.d.h;

// Stand-in for the Auth API holder: f is the sign-in API.
public class a_2
{
	public static final Object f = new h();
}
