package c.b.d.r;

import java.util.Collections;

// Stand-in for ServerValue: a is the server-timestamp marker, stored as the current time in ms.
public class t
{
	/**
	 * The time is taken from the device clock here, not the server's.
	 */
	public static final Object a = Collections.singletonMap(".sv", "timestamp");
}
