package c.b.b.c.a.f;

import android.os.Handler;
import android.os.ResultReceiver;

import c.b.b.c.a.h.n;

// Stand-in for the review flow's result receiver.
public class b_2 extends ResultReceiver
{
	public b_2(Handler handler, n<Void> source)
	{
		super(handler);
	}
}
