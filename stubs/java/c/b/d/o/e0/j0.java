package c.b.d.o.e0;

import c.b.d.o.p;

import java.util.UUID;

// Stand-in for the Firebase user: a fresh uid; no name means anonymous.
public class j0 extends p
{
	private final String uid = UUID.randomUUID().toString();
	private final String name;
	public boolean l;

	public j0(String name)
	{
		this.name = name;
	}

	@Override
	public String T0()
	{
		return uid;
	}

	@Override
	public String k0()
	{
		return name;
	}

	@Override
	public boolean U0()
	{
		return name == null;
	}
}
