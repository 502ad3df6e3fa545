package c.b.d.r;

import c.b.d.r.c0.s;

// Stand-in for the realtime database client (FirebaseDatabase). b() is the app's client; a test
// makes a second player with new j(): its own connection, the same shared tree.
public class j
{
	private static j app;
	public final s c_4 = new s();

	public static synchronized j b()
	{
		if (app == null)
			app = new j();
		return app;
	}

	// makes sure the connection exists; it always does here
	public void a()
	{
	}

	public g c(String path)
	{
		return new g(c_4, path);
	}
}
