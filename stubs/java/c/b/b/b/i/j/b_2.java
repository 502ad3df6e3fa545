package c.b.b.b.i.j;

// Stand-in for the Play Games client: h sets the view for popups (none are shown).
public class b_2
{
	public void h(e_2 popupView)
	{
	}
}
