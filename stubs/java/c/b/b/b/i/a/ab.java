package c.b.b.b.i.a;

// Stand-in for the Mobile Ads adapter list.
public class ab
{
}
