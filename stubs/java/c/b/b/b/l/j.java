package c.b.b.b.l;

// Stand-in for TaskCompletionSource: a is its task.
public class j<T>
{
	public final e0<T> a = new e0<>();
}
