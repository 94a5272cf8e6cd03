/**
 * A driver in the race: who it is, its car, its place and whether it has finished.
 */
public class RaceDriver extends GameObject
{
	DriverInfo m_DriverInfo;
	Race m_Race;
	CarInRace m_Car = null;
	boolean m_bFinishedRace = false;
	int m_nPlace = 0;

	RaceDriver( DriverInfo cDriverInfo, Race cRace )
	{
		m_DriverInfo = cDriverInfo;
		m_Race = cRace;
	}

	public Race GetRace()
	{
		return m_Race;
	}

	public CarInRace GetCar()
	{
		return m_Car;
	}

	ICarTracer GetTracer()
	{
		return m_Car != null ? m_Car.m_cTracer : null;
	}

	public int GetPlace()
	{
		return m_nPlace;
	}

	public boolean GetFinishedRace()
	{
		return m_bFinishedRace;
	}

	public float GetCheckpointTime( int iTrackCheckpoint )
	{
		return GetTracer() != null ? GetTracer().GetCheckpointTime( iTrackCheckpoint ) : 0;
	}
}
