package c.b.d.r;

// Stand-in for DatabaseError (never raised here).
public class c_2
{
}
