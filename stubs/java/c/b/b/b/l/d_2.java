package c.b.b.b.l;

// Stand-in for OnCompleteListener.
public interface d_2<T>
{
	void a(i<T> task);
}
