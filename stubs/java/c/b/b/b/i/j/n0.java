package c.b.b.b.i.j;

// Stand-in for the "increment achievement" call.
public class n0
{
	final String id;
	final int steps;

	public n0(String achievementId, int steps)
	{
		id = achievementId;
		this.steps = steps;
	}
}
