package com.google.android.gms.common.api;

// Stand-in for a result status: h = success (code 0); Q0 = isSuccess.
public class Status
{
	public static final Status h = new Status(0, null);
	private final int code;

	public Status(int code, String message)
	{
		// The message is dropped, unlike the real Status.
		this.code = code;
	}

	public boolean Q0()
	{
		return code == 0;
	}
}
