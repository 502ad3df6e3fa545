package c.b.b.c.a.f;

import android.content.Context;

// Stand-in for the in-app review service: a.a(request) runs a review-info request, which succeeds.
public class g
{
	public static final class Logger
	{
		public void b(int level, String format, Object[] args)
		{
		}
	}

	public static final class Requests
	{
		public void a(e_2 request)
		{
			request.run();
		}
	}

	public static final Logger c_4 = new Logger();
	public final Requests a = new Requests();
	// package name, logged only
	public final String b;
	final Context context;

	public g(Context context)
	{
		this.context = context;
		b = context.getPackageName();
	}
}
