// Plain stand-in for the engine's camera, not the engine.
public class Camera extends GameObject
{
	boolean m_bShowNearestEnemies;

	public void ShowNearestEnemyObjects(boolean bShow)
	{
		m_bShowNearestEnemies = bShow;
	}
}
