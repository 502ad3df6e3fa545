package c.b.b.b.h.n;

// Stand-in for a leaderboard score: o = raw score.
public class a_2
{
	private final long score;

	public a_2(long score)
	{
		this.score = score;
	}

	public long o()
	{
		return score;
	}
}
