/**
 * The race time: runs from the start of the race on the track module's frames.
 */
public class RaceClock
{
	float m_fRaceTime = 0;
	boolean m_bRunning = false;

	void Start()
	{
		m_bRunning = true;
	}

	void Update( float fDelta )
	{
		if( m_bRunning )
			m_fRaceTime += fDelta;
	}

	public float GetRaceTime()
	{
		return m_fRaceTime;
	}
}
