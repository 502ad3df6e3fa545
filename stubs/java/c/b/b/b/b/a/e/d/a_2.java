package c.b.b.b.b.a.e.d;

// Stand-in for a sign-in options extension (none are used).
public class a_2
{
}
