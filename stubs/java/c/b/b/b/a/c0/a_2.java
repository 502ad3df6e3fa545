package c.b.b.b.a.c0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.b.b.b.i.a.gi;

// Stand-in for RewardedAd: it loads at once (a, the remote impl, stays null); showing it reports
// it shown, the reward earned, then closed.
public class a_2
{
	public final gi a = null;
	/**
	 * Loaded from the start; the library's ad needs loadAd first.
	 */
	private boolean loaded = true;

	public a_2(Context context, String adUnitId)
	{
	}

	// isLoaded
	public boolean a()
	{
		return loaded;
	}

	// show
	public void b(Activity activity, b_2 callback)
	{
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.c();
			callback.b();
			callback.a();
		});
	}
}
