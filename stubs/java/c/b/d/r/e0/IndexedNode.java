package c.b.d.r.e0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Stand-in for the database's indexed node: a snapshot's value with its children in key order.
public class IndexedNode
{
	public final Node c_4;

	public IndexedNode(Node node)
	{
		c_4 = node;
	}

	public Iterator<m> iterator()
	{
		List<m> children = new ArrayList<>();
		if (c_4.raw instanceof Map)
			for (Map.Entry<?, ?> child : ((Map<?, ?>) c_4.raw).entrySet())
				children.add(new m((String) child.getKey(), new Node(child.getValue())));
		return children.iterator();
	}
}
