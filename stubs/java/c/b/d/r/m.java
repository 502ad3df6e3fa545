package c.b.d.r;

import c.b.d.r.c0.s;
import c.b.d.r.e0.Node;

// Stand-in for MutableData: the value a transaction handler sees and may change.
public class m
{
	private Object raw;

	public m(Object raw)
	{
		this.raw = raw;
	}

	public Node a()
	{
		return new Node(raw);
	}

	public void b(Object value)
	{
		raw = s.normalize(value);
	}
}
