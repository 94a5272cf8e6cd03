import java.util.ArrayList;

/**
 * A running race: its race info, track module, drivers, clock, race tracer and the local player's
 * HUD.
 */
public class Race extends GameObject
{
	RaceInfo m_cRaceInfo = null;
	TrackModule m_Module = null;
	ArrayList<RaceDriver> m_aRaceDrivers = new ArrayList<RaceDriver>();
	NormalRaceTracer m_RaceTracer = null;
	RaceClock m_cClock = new RaceClock();
	HUD m_cHUD = null;

	public Race()
	{
	}

	RaceInfo GetRaceInfo()
	{
		return m_cRaceInfo;
	}

	TrackModule GetTrackModule()
	{
		return m_Module;
	}

	int GetDriversCount()
	{
		return m_aRaceDrivers.size();
	}

	RaceDriver GetDriver( int i )
	{
		return m_aRaceDrivers.get( i );
	}

	RaceClock GetClock()
	{
		return m_cClock;
	}

	HUD GetHUD()
	{
		return m_cHUD;
	}

	boolean IsSpectator()
	{
		return false;
	}

	IRaceTracer GetRaceTracer()
	{
		return m_RaceTracer;
	}

	/**
	 * Places: the finished drivers by result time, then the others by how far they got.
	 */
	void UpdateHudRank()
	{
		ArrayList<RaceDriver> aDrivers = new ArrayList<RaceDriver>( m_aRaceDrivers );
		aDrivers.sort( ( cA, cB ) -> cA.m_bFinishedRace != cB.m_bFinishedRace ? ( cA.m_bFinishedRace ? -1 : 1 )
			: cA.m_bFinishedRace ? Float.compare( cA.GetTracer().GetResultTime(), cB.GetTracer().GetResultTime() )
			: Float.compare( cB.GetTracer().GetOnTrackMaxPos(), cA.GetTracer().GetOnTrackMaxPos() ) );
		for( int i = 0; i < aDrivers.size(); i++ )
			aDrivers.get( i ).m_nPlace = i + 1;
		if( m_cHUD != null && m_cHUD.m_cCar != null )
			m_cHUD.SetRank( m_cHUD.m_cCar.GetDriver().GetPlace(), aDrivers.size() );
	}
}
