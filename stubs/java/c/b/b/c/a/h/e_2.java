package c.b.b.c.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Stand-in for the review library's executors: a runs on the main looper.
public class e_2
{
	public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
}
