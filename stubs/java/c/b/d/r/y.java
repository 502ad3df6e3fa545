package c.b.d.r;

// Stand-in for ValueEventListener: a = cancelled, b = data.
public interface y
{
	void a(c_2 error);

	void b(b_2 snapshot);
}
