/*
 * Builds and runs one race level from a RaceInfo. Init links the race back to this module, reads
 * the track from the race's track file and lap count, and creates a driver, car and tracer for
 * each listed driver. It then sets up the wheel traces and starts the race clock. The first human
 * driver's car becomes the player car and gets the HUD. Update advances the clock, then each car.
 * GetSaveGames, RefreshMenuPostRace and Describe read the drivers' cars and tracers, and OnDestroy
 * deletes every car.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * One race level: the race with its drivers and cars on the track, the module time and the wheel
 * traces. Its frames run the race clock and every car.
 */
public class TrackModule extends GameModule
{
	/**
	 * Null until Init, and every other method reads it without a check, so Init must run first.
	 */
	Race m_Race = null;
	/**
	 * The car of the first human driver; it stays null in a race with no human driver, and no HUD
	 * is made then.
	 */
	CarInRace m_cPlayerCar = null;
	TracesTexturesManager m_cTracesManager = null;

	public TrackModule()
	{
	}

	public void Init( RaceInfo cRaceInfo, Race cRace )
	{
		m_Race = cRace;
		cRace.m_Module = this;
		cRace.m_cModule = this;
		cRace.m_cRaceInfo = cRaceInfo;
		// The track description sets the lap count to 1 on an open track, whatever the race info
		// gives.
		cRace.m_RaceTracer = new NormalRaceTracer( this, new TrackDescriptionNormal( cRaceInfo.m_sTrackFile, cRaceInfo.GetLapsCount() ) );
		// Drivers are created in list order, so grid places follow it: the first driver gets place
		// 0, the second place 1.
		for( int i = 0; i < cRaceInfo.m_aDrivers.size(); i++ )
			CreateDriver( (DriverInfo)cRaceInfo.m_aDrivers.get( i ) );

		m_cTracesManager = (TracesTexturesManager)CreateObject( TracesTexturesManager.class.getName() );
		m_cTracesManager.InitTexturesAndMeshNames();
		m_cTracesManager.EnableDecamesh( RallyGame.ms_CurrentPlayer.GetSettings( false ).bDecameshes );
		// The clock starts only after every car has been placed and started on the grid.
		cRace.GetClock().Start();
		// A HUD exists only when a human driver was created above.
		if( cRace.GetHUD() != null )
			cRace.GetHUD().Show();
	}

	/**
	 * A driver joining the running race, on the grid behind the others.
	 */
	public RaceDriver AddDriver( DriverInfo cDriverInfo )
	{
		// The race info list grows with the race's own driver list, so both keep the same order.
		m_Race.m_cRaceInfo.m_aDrivers.add( cDriverInfo );
		return CreateDriver( cDriverInfo );
	}

	RaceDriver CreateDriver( DriverInfo cDriverInfo )
	{
		RaceDriver cDriver = new RaceDriver( cDriverInfo, m_Race );
		cDriver.m_cModule = this;
		// The grid place is read before the driver is added: with 3 drivers in the race, the new
		// one gets place 3, behind them.
		int iGridPlace = m_Race.GetDriversCount();
		m_Race.m_aRaceDrivers.add( cDriver );
		CarInRace cCar = new CarInRace( cDriver, this );
		NormalRaceCarTracer cTracer = new NormalRaceCarTracer();
		cCar.m_cTracer = cTracer;
		cTracer.Init( cCar );
		// Only the first human driver gets the HUD; any later human driver's tracer gets none.
		if( cDriverInfo.m_DriverType.nValue == DriverInfo._HUMAN && m_cPlayerCar == null )
		{
			m_cPlayerCar = cCar;
			m_Race.m_cHUD = new HUD();
			m_Race.m_cHUD.m_cCar = cCar;
			cTracer.SetHUD( m_Race.m_cHUD );
		}
		cTracer.SetCarStartPosition( iGridPlace );
		cTracer.Start();
		cTracer.StartRace();
		// Ranks are refreshed after the driver is in the list, so the new driver is counted.
		m_Race.UpdateHudRank();
		return cDriver;
	}

	public void Activate()
	{
		super.Activate();
		RallyGame.ms_CurrentPlayer.GetSettings( false ).EnableFFBForTrackModule();
	}

	public void Update( float fDelta )
	{
		// The clock advances by fDelta before any car updates, then cars update in driver order.
		m_Race.GetClock().Update( fDelta );
		for( RaceDriver cDriver : m_Race.m_aRaceDrivers )
			cDriver.m_Car.UpdateFrame( fDelta );
	}

	public Race GetRace()
	{
		return m_Race;
	}

	public boolean IsNetModule()
	{
		return m_Race instanceof RaceNet;
	}

	public int GetSurfaceType( Vector vPos )
	{
		// Gives the track's surface on the road and the off-road surface 5 beyond the road width.
		return m_Race.m_RaceTracer.m_cTrackDesc.GetSurfaceType( vPos );
	}

	public CarInRace GetPlayerCar()
	{
		return m_cPlayerCar;
	}

	/**
	 * What a saved game holds, in driver order: each car's tracer, then the car itself.
	 */
	public List<ISaveGame> GetSaveGames()
	{
		// Two entries per driver, tracer then car: with 3 drivers the list holds 6, tracers at
		// even indices.
		List<ISaveGame> aSaveGames = new ArrayList<ISaveGame>();
		for( RaceDriver cDriver : m_Race.m_aRaceDrivers )
		{
			aSaveGames.add( cDriver.m_Car.m_cTracer );
			aSaveGames.add( cDriver.m_Car );
		}
		return aSaveGames;
	}

	// The results, as the screen after the race lists them.
	public void RefreshMenuPostRace()
	{
		// Ranks are refreshed before the places are read for the log.
		m_Race.UpdateHudRank();
		for( RaceDriver cDriver : m_Race.m_aRaceDrivers )
			GameObject.LogLine( "result " + cDriver.GetPlace() + ". " + cDriver.m_DriverInfo.m_sName + " "
				+ RaceTimer.TimeToStringWithDNF( cDriver.GetTracer().GetResultTime() ) );
	}

	public String Describe()
	{
		RaceInfo cInfo = m_Race.GetRaceInfo();
		// For example "race X, looped, 3 laps" on a loop, or "race X, open" on an open track.
		StringBuilder cOut = new StringBuilder( "race " + cInfo.GetID() + ( m_Race.m_RaceTracer.m_cTrackDesc.IsLooped() ? ", looped, " + cInfo.GetLapsCount() + " laps" : ", open" ) );
		for( RaceDriver cDriver : m_Race.m_aRaceDrivers )
		{
			CarInRace cCar = cDriver.m_Car;
			cOut.append( String.format( "\n  driver %s car %s at (%.0f, %.0f) point %d place %d lap %d %s", cDriver.m_DriverInfo.m_sName,
				cDriver.m_DriverInfo.m_cCar.GetID(), cCar.GetPosition().fX, cCar.GetPosition().fZ, cCar.m_cTracer.m_iCurrTrackPoint,
				cDriver.GetPlace(), cCar.m_cTracer.GetCurrentLap(),
				cDriver.GetFinishedRace() ? "finished " + RaceTimer.TimeToStringWithDNF( cCar.m_cTracer.GetResultTime() ) : "racing" ) );
		}
		if( m_Race.GetHUD() != null )
			cOut.append( "\n" + m_Race.GetHUD().Describe() );
		// The spectator line is added only in a net race whose spectator HUD is visible.
		if( m_Race instanceof RaceNet && ((RaceNet)m_Race).GetSpectatorHUD().IsVisible() )
			cOut.append( "\nspectator " + ((RaceNet)m_Race).GetSpectatorHUD().Describe() );
		return cOut.toString();
	}

	void OnDestroy()
	{
		// Only the cars are deleted; the drivers stay in the race's list.
		for( RaceDriver cDriver : m_Race.m_aRaceDrivers )
			cDriver.m_Car.delete();
	}
}
