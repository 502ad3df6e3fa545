package c.b.d.r;

// Stand-in for Transaction.Handler: b = doTransaction, a = onComplete.
public interface w
{
	void a(c_2 error, boolean committed, b_2 snapshot);

	x b(m data);
}
