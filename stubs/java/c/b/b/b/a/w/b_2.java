package c.b.b.b.a.w;

// Stand-in for the ads InitializationStatus.
public class b_2
{
}
