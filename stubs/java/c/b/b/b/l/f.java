package c.b.b.b.l;

// Stand-in for OnSuccessListener.
public interface f<T>
{
	void b(T result);
}
