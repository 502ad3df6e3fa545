package c.b.b.b.i.j;

// Stand-in for the "unlock achievement" call.
public class m0
{
	final String id;

	public m0(String achievementId)
	{
		id = achievementId;
	}
}
