package c.b.b.b.a.c0;

// Stand-in for the rewarded ad load callback.
public class c_2
{
}
