package c.b.d.r.e0;

import c.b.d.r.c0.s;

// Stand-in for the database's node: a value of the stored tree (never changed in place).
public class Node
{
	public final Object raw;

	public Node(Object raw)
	{
		this.raw = raw;
	}

	public Object getValue()
	{
		return s.toJava(raw);
	}

	public Node child(String path)
	{
		return new Node(s.read(raw, path));
	}
}
