// Plain stand-in for the engine's collision result, not the engine.
public class Collision
{
	public GameObject Obstacle;
	public float fDistance;
}
