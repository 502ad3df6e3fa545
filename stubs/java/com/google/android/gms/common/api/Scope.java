package com.google.android.gms.common.api;

// Stand-in for an OAuth scope, compared by name.
public class Scope
{
	private final String name;

	public Scope(String name)
	{
		// Empty names are not rejected here, unlike the real Scope.
		this.name = name;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Scope && ((Scope) other).name.equals(name);
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}
}
