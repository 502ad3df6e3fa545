package c.b.b.b.i.j;

import android.view.View;

// Stand-in for the Play Games popup location.
public class e_2
{
	public e_2(View view)
	{
	}
}
