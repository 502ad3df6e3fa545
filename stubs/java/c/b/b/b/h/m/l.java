package c.b.b.b.h.m;

// Stand-in for the Play Games API options type (a type argument only).
public class l
{
}
