package c.b.d.r;

import java.util.Iterator;

import c.b.d.r.e0.m;

// Stand-in for the children Iterable of a snapshot; a_2$a walks it.
public class a_2
{
	final b_2 parent;
	final Iterator<m> children;

	public a_2(b_2 parent, Iterator<m> children)
	{
		this.parent = parent;
		this.children = children;
	}
}
