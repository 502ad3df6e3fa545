package c.b.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for InterstitialAd: it loads at once; showing it reports it shown, then closed.
public class l
{
	private c_2 listener;
	private boolean loaded;

	public l(Context context)
	{
	}

	// ad unit id
	public void e(String adUnitId)
	{
	}

	// load
	public void c(e_2 request)
	{
		// Loads at once without calling onAdLoaded, unlike the library.
		loaded = true;
	}

	public void d(c_2 listener)
	{
		this.listener = listener;
	}

	// isLoaded
	public boolean a()
	{
		return loaded;
	}

	// isLoading
	public boolean b()
	{
		return false;
	}

	// show
	public void g()
	{
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
			{
				listener.f();
				listener.e();
			}
		});
	}
}
