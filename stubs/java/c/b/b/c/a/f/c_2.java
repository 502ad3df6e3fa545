package c.b.b.c.a.f;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the in-app review manager: a = its service, b = the handler for flow results.
public class c_2
{
	public final g a;
	public final Handler b = new Handler(Looper.getMainLooper());

	public c_2(g service)
	{
		a = service;
	}
}
