package c.b.b.b.i.j;

import android.content.Intent;

import c.b.b.b.l.e0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Stand-in for the achievements client: e(0, m.a) gives a plain Intent for the achievements
// screen; e(1, m0/n0) unlocks or increments, kept in memory.
public class n
{
	public static final Set<String> unlocked = new HashSet<>();
	// achievement id -> steps so far
	public static final Map<String, Integer> steps = new HashMap<>();

	public e0<Object> e(int kind, Object call)
	{
		synchronized (unlocked)
		{
			// Steps add up uncapped and never unlock; Play Games unlocks at the total.
			if (call instanceof m0)
				unlocked.add(((m0) call).id);
			else if (call instanceof n0)
				steps.merge(((n0) call).id, ((n0) call).steps, Integer::sum);
		}
		return i.done(kind == 0 ? new Intent() : null);
	}
}
