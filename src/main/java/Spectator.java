/**
 * The local player watching a net race: it tracks its own car, or, once tracking stops, the
 * driver it is switched to.
 */
public class Spectator
{
	RaceNet		m_cRace			= null;
	RaceDriver	m_cObserved		= null;
	boolean		m_bTracking		= false;

	Spectator( RaceNet cRace )
	{
		m_cRace = cRace;
		StartTrackingCar();
	}

	RaceDriver GetCurrObservedDriver()
	{
		return m_bTracking ? m_cRace.GetLocalDriver() : m_cObserved;
	}

	/**
	 * Tracks the own car from now on, and watches it once tracking stops.
	 */
	void StartTrackingCar()
	{
		m_cObserved = m_cRace.GetLocalDriver();
		m_bTracking = true;
	}

	void StopTrackingCar()
	{
		m_bTracking = false;
	}

	/**
	 * Tracks the own car again; the driver watched before comes back once tracking stops.
	 */
	void ContinueTrackingCar()
	{
		m_bTracking = true;
	}

	void ChangeWatchingCamera()
	{
		Watch( 1 );
	}

	void ChangeWatchingCameraBackward()
	{
		Watch( -1 );
	}

	/**
	 * Watches the driver nDir places after the watched one in the race's list, round the list.
	 */
	void Watch( int nDir )
	{
		int nCount = m_cRace.GetDriversCount();
		if( nCount == 0 )
			return;
		int i = m_cRace.m_aRaceDrivers.indexOf( GetCurrObservedDriver() );
		if( i < 0 )
			i = nDir > 0 ? -1 : 0;
		m_cObserved = m_cRace.GetDriver( ( i + nDir + nCount ) % nCount );
		m_bTracking = false;
	}
}
