package c.a.a.a;

// The game's own string join (written for real).
public class a_2
{
	public static String t(String a, String b)
	{
		return a + b;
	}
}
