package c.b.d.r.c0.e1.o;

// Stand-in for the database's value converter: null stays null, a value of the asked type passes.
public class a_2
{
	public static <T> T b(Object value, Class<T> type)
	{
		if (value != null && !type.isInstance(value))
			throw new IllegalArgumentException("Failed to convert " + value.getClass().getName() + " to " + type.getName());
		return type.cast(value);
	}
}
