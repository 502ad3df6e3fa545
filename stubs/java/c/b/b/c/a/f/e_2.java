package c.b.b.c.a.f;

import android.app.PendingIntent;
import android.content.Intent;

import c.b.b.c.a.h.n;

import com.google.android.play.core.review.ReviewInfo;

// Stand-in for a review-info request: completes with a ReviewInfo whose launch is a plain Intent.
public class e_2
{
	private final g service;
	private final n<ReviewInfo> source;

	public e_2(g service, n<ReviewInfo> source, n<ReviewInfo> unused)
	{
		this.service = service;
		this.source = source;
	}

	void run()
	{
		source.a.complete(new ReviewInfo(PendingIntent.getActivity(service.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
	}
}
