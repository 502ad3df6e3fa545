package c.b.b.b.i.j;

import android.content.Intent;

import c.b.b.b.l.e0;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the leaderboards client. Scores are kept in memory (best per leaderboard) and read
// back by i(..); g(..) gives a plain Intent for the leaderboards screen.
public class i
{
	// leaderboard id -> best submitted score
	public static final Map<String, Long> scores = new HashMap<>();

	// all-leaderboards intent
	public e0<Object> g(h unused)
	{
		return done(new Intent());
	}

	// submit score
	public void h(k score)
	{
		synchronized (scores)
		{
			scores.merge(score.id, score.score, Math::max);
		}
	}

	// the player's score on a leaderboard
	public e0<Object> i(String leaderboardId, int timeSpan, int collection)
	{
		// timeSpan and collection are ignored; Play Games keeps daily, weekly and all-time scores
		// apart.
		Long best;
		synchronized (scores)
		{
			best = scores.get(leaderboardId);
		}
		return done(new c.b.b.b.h.b_2(best == null ? null : new c.b.b.b.h.n.a_2(best)));
	}

	static e0<Object> done(Object result)
	{
		e0<Object> task = new e0<>();
		task.complete(true, result);
		return task;
	}
}
