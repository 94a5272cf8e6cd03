// Plain stand-in for the engine's physics wheel data, not the engine.
public class PhysicsWheel
{
	public boolean m_bWheelOnGround;
	public Vector m_vCarWheelNormal = new Vector(Vector.Up);
	public Vector m_vWheelGroundContactPos = new Vector();
	public ControlObject m_ODEPart;
	public int m_iWheelSurface;
}
