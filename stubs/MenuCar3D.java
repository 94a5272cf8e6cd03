// Plain stand-in for the engine's 3D menu car (no renderer: logged), not the engine.
public class MenuCar3D
{
	Object m_cMesh;

	public void ReloadMesh(Object cCar, Object cVinyl, Object cOwner)
	{
		m_cMesh = cCar;
		GameObject.LogLine("menu car mesh " + (cCar == null ? "removed" : "reloaded " + cCar));
	}
}
