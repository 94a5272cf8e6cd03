// Plain stand-in for the engine's resource precache (nothing cached: logged), not the engine.
public class Precache
{
	public static void Flush()
	{
		GameObject.LogLine("precache flush");
	}
}
