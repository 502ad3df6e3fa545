package c.b.d.o;

// Stand-in for FirebaseUser: T0 = uid, k0 = display name, U0 = isAnonymous.
public abstract class p
{
	public abstract String T0();

	public abstract String k0();

	public abstract boolean U0();
}
