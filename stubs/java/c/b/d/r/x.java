package c.b.d.r;

import c.b.d.r.e0.Node;

// Stand-in for Transaction.Result: commit node, or abort (vi.d()).
public class x
{
	public final boolean committed;
	public final Node node;

	public x(boolean committed, Node node, Object unused)
	{
		this.committed = committed;
		this.node = node;
	}
}
