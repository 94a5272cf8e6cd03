// Plain stand-in for the engine's sprite text flags, not the engine.
public class ESpriteText
{
	public static final int HORIZ_MIDDLE = 0x02;
	public static final int VERT_TOP = 0x10;
}
