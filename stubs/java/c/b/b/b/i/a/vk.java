package c.b.b.b.i.a;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the Mobile Ads main-thread handler.
public class vk
{
	public static final Handler b = new Handler(Looper.getMainLooper());
}
