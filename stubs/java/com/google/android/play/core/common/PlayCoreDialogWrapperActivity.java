package com.google.android.play.core.common;

import android.app.Activity;

// Stand-in for the review flow's dialog activity; d is its dialog flag.
public class PlayCoreDialogWrapperActivity extends Activity
{
	public static int d;
}
