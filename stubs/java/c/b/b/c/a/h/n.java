package c.b.b.c.a.h;

// Stand-in for the review library's task completion source: a is its task.
public class n<T>
{
	public final r<T> a = new r<>();
}
