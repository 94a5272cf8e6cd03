// Plain stand-in for the engine's string table: no entries, so a key is its own text; not the engine.
public class Text
{
	public static String Get(String sKey)
	{
		return sKey;
	}
}
