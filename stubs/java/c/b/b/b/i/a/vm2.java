package c.b.b.b.i.a;

import java.util.ArrayList;
import java.util.Collection;

// Stand-in for the ad request builder: d = test device ids.
public class vm2
{
	public final Collection<String> d = new ArrayList<>();
}
