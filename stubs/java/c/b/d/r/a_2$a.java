package c.b.d.r;

import java.util.Iterator;

import c.b.d.r.e0.m;

// Stand-in for the children Iterator of a snapshot (a top-level class, as the code imports it).
public class a_2$a implements Iterator<b_2>
{
	private final a_2 iterable;

	public a_2$a(a_2 iterable)
	{
		this.iterable = iterable;
	}

	@Override
	public boolean hasNext()
	{
		return iterable.children.hasNext();
	}

	@Override
	public b_2 next()
	{
		m child = iterable.children.next();
		return new b_2(iterable.parent.b.f(child.key), child.node);
	}
}
