package c.b.b.b.i.a;

import android.os.RemoteException;

// Stand-in for the Mobile Ads remote setting service; every call does nothing.
public class wl2
{
	public void U0(zm2.a_2 listener) throws RemoteException
	{
	}

	public void F5(ab adapters) throws RemoteException
	{
	}

	public void S0() throws RemoteException
	{
	}

	public void J7(String appId, c.b.b.b.f.b_2<?> task) throws RemoteException
	{
	}
}
