package com.google.android.play.core.review;

import android.app.PendingIntent;

// Stand-in for ReviewInfo: a is the review flow's confirmation intent.
public class ReviewInfo
{
	private final PendingIntent intent;

	public ReviewInfo(PendingIntent intent)
	{
		this.intent = intent;
	}

	public PendingIntent a()
	{
		return intent;
	}
}
