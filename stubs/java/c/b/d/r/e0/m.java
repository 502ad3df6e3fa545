package c.b.d.r.e0;

// Stand-in for the database's named node: one child's key and value.
public class m
{
	public final String key;
	public final Node node;

	public m(String key, Node node)
	{
		this.key = key;
		this.node = node;
	}
}
