package c.b.d;

// Stand-in for FirebaseApp.
public class d_2
{
}
