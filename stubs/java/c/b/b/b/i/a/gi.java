package c.b.b.b.i.a;

import android.os.RemoteException;

// Stand-in for the rewarded ad's remote implementation (RewardedAd.a is always null here).
public class gi
{
	public static final class Service
	{
		public void C3(Object request, ji callback) throws RemoteException
		{
		}
	}

	public Service b;
	public Object c_4;
}
