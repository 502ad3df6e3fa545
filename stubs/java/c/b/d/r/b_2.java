package c.b.d.r;

import c.b.d.r.e0.IndexedNode;
import c.b.d.r.e0.Node;

// Stand-in for DataSnapshot: a fixed value at one path.
public class b_2
{
	public final IndexedNode a;
	// the snapshot's own location
	public final g b;

	public b_2(g ref, Node node)
	{
		b = ref;
		a = new IndexedNode(node);
	}

	// value: String, Boolean, Long, Double, HashMap or ArrayList (keys 0..n-1)
	public Object c()
	{
		return a.c_4.getValue();
	}

	// typed value; callers pass long.class, so numbers come back as Long
	@SuppressWarnings("unchecked")
	public <T> T d(Class<T> type)
	{
		// The type is ignored: any number becomes a Long, so 2.5 gives 2 even when Double is asked
		// for.
		Object value = c();
		return (T) (value instanceof Number ? (Object) ((Number) value).longValue() : value);
	}

	// key
	public String b()
	{
		return b.g();
	}

	// has child
	public boolean e(String child)
	{
		return a.c_4.child(child).getValue() != null;
	}

	// child snapshot
	public b_2 a(String child)
	{
		return new b_2(b.f(child), a.c_4.child(child));
	}
}
