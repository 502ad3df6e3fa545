package c.b.b.b.i.i;

import c.b.d.d_2;
import c.b.d.o.u0;

// Stand-in for a Firebase Auth request: d sets the app, f the callback.
public abstract class gj
{
	u0 callback;

	public void d(d_2 app)
	{
	}

	public void f(u0 callback)
	{
		this.callback = callback;
	}
}
