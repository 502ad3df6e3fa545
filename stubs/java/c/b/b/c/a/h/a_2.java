package c.b.b.c.a.h;

// Stand-in for the review library's OnCompleteListener.
public interface a_2<T>
{
	void a(r<T> task);
}
