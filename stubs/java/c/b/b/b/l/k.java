package c.b.b.b.l;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Stand-in for TaskExecutors: a runs on the main looper.
public class k
{
	public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
}
