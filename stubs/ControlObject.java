// Plain stand-in for the engine's physical object and its physics (flat terrain, driving in
// fixed steps, each wheel on the track's surface), not the engine.
import java.util.ArrayList;

public class ControlObject extends GameObject
{
	static final float ms_fSpeed = 500;
	static final float[][] ms_aWheelOffsets = { { -60, 120 }, { 60, 120 }, { -60, -120 }, { 60, -120 } };
	static ArrayList<ControlObject> ms_aObjects = new ArrayList<>();

	Vector m_vPos = new Vector();
	Vector m_vForward = new Vector(0, 0, 1);
	Vector m_vTarget;
	public PhysicsWheel[] m_aPhysicsWheels = new PhysicsWheel[4];

	public ControlObject()
	{
		for (int i = 0; i < 4; i++)
		{
			m_aPhysicsWheels[i] = new PhysicsWheel();
			m_aPhysicsWheels[i].m_ODEPart = this;
		}
		UpdateWheels();
		ms_aObjects.add(this);
	}

	public Vector GetPosition()
	{
		return new Vector(m_vPos);
	}

	public void GetPosition(Vector vOut)
	{
		vOut.Set(m_vPos);
	}

	public void SetPositionWorld(Vector v)
	{
		m_vPos.Set(v);
		UpdateWheels();
	}

	public Vector GetForwardVector()
	{
		return new Vector(m_vForward);
	}

	public void GetForwardVector(Vector vOut)
	{
		vOut.Set(m_vForward);
	}

	public void SetUpForwardPosFromTrace(Vector vPos, Vector vDir)
	{
		Vector vFlat = new Vector(vDir.fX, 0, vDir.fZ);
		if (!vFlat.IsZero())
		{
			vFlat.Mul(1 / vFlat.Len());
			m_vForward = vFlat;
		}
		m_vPos.Set(vPos.fX, TerrainHeight(vPos.fX, vPos.fZ), vPos.fZ);
		UpdateWheels();
	}

	public float ODE_GetCurrentTime()
	{
		return GetTime();
	}

	public void DriveTo(float fX, float fZ)
	{
		m_vTarget = new Vector(fX, TerrainHeight(fX, fZ), fZ);
	}

	public boolean IsDriving()
	{
		return m_vTarget != null;
	}

	void Step(float fDelta)
	{
		if (m_vTarget == null)
		{
			m_vPos.fY = TerrainHeight(m_vPos.fX, m_vPos.fZ);
			UpdateWheels();
			return;
		}
		Vector vWay = new Vector(m_vTarget);
		vWay.Sub(m_vPos);
		vWay.fY = 0;
		float fLen = vWay.Len();
		if (fLen <= ms_fSpeed * fDelta)
		{
			m_vPos.Set(m_vTarget);
			m_vTarget = null;
		}
		else
		{
			vWay.Mul(1 / fLen);
			m_vForward = new Vector(vWay);
			vWay.Mul(ms_fSpeed * fDelta);
			m_vPos.Add(vWay);
			m_vPos.fY = TerrainHeight(m_vPos.fX, m_vPos.fZ);
		}
		UpdateWheels();
	}

	// Each wheel gets the surface of the ground at its contact point: in a running race the track's,
	// else 0.
	void UpdateWheels()
	{
		TrackModule cTrack = RallyGame.GetCurrentTrackModule();
		for (int i = 0; i < 4; i++)
		{
			PhysicsWheel w = m_aPhysicsWheels[i];
			float fX = m_vPos.fX + m_vForward.fZ * ms_aWheelOffsets[i][0] + m_vForward.fX * ms_aWheelOffsets[i][1];
			float fZ = m_vPos.fZ - m_vForward.fX * ms_aWheelOffsets[i][0] + m_vForward.fZ * ms_aWheelOffsets[i][1];
			w.m_vWheelGroundContactPos.Set(fX, TerrainHeight(fX, fZ), fZ);
			w.m_iWheelSurface = cTrack == null ? 0 : cTrack.GetSurfaceType(w.m_vWheelGroundContactPos);
			w.m_vCarWheelNormal.Set(Vector.Up);
			w.m_bWheelOnGround = m_vPos.fY - TerrainHeight(m_vPos.fX, m_vPos.fZ) < 1;
		}
	}

	static void StepAll(float fDelta)
	{
		ms_aObjects.removeIf(c -> c.m_bDeleted);
		for (ControlObject c : new ArrayList<>(ms_aObjects))
			c.Step(fDelta);
	}
}
