package c.b.b.b.a.w;

// Stand-in for the ads OnInitializationCompleteListener.
public interface c_2
{
	void a(b_2 status);
}
