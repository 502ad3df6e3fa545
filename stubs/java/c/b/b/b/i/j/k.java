package c.b.b.b.i.j;

// Stand-in for a score submission.
public class k
{
	final String id;
	final long score;

	public k(String leaderboardId, long score)
	{
		id = leaderboardId;
		this.score = score;
	}
}
