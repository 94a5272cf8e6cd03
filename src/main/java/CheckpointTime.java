/**
 * The race time at which a car passed a checkpoint, and whether that checkpoint closed a lap. A
 * locked time (set from the network) is changed only by ForceTime.
 */
public class CheckpointTime
{
	float m_fTime;
	boolean m_bLapCheckpoint;
	boolean m_bLocked = false;

	CheckpointTime( float fTime, boolean bLapCheckpoint )
	{
		m_fTime = fTime;
		m_bLapCheckpoint = bLapCheckpoint;
	}

	public float GetTime()
	{
		return m_fTime;
	}

	public boolean IsLapCheckpoint()
	{
		return m_bLapCheckpoint;
	}

	public void SetTime( float fTime )
	{
		if( !m_bLocked )
			m_fTime = fTime;
	}

	public void ForceTime( float fTime )
	{
		m_fTime = fTime;
	}

	public void SetTimeLocked()
	{
		m_bLocked = true;
	}
}
