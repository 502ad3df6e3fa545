package c.b.b.b.i.i;

// Stand-in for the anonymous sign-in request.
public class qh extends gj
{
	public qh(String tenantId)
	{
	}
}
