/*
 * Describes one race, filled keyword by keyword through ReadKeyword from a parsed race script,
 * together with the drivers taking part. Net servers reuse a race by clearing its drivers and
 * copying laps, weather and hour from another race with UpdateNetParams, which also recomputes the
 * lights. clone returns a shallow copy with its own driver list, so drivers can be changed on the
 * copy without touching the source.
 */
import java.util.Vector;

/**
 * One race: its track, type and parameters, and the drivers who take part.
 */
public class RaceInfo implements Cloneable
{
	String	m_sID				= null;
	String	m_sRaceName			= null;
	String	m_sRaceUAZType		= "";
	String	m_sTrackFile		= null;
	String	m_sCupID			= "";
	boolean	m_bClosedTrack		= false;
	int		m_nLapsCount		= 1;
	String	m_sWeather			= Weather._WEATHER_TYPES[0];
	float	m_fHour				= 12.0f;
	boolean	m_bSnowy			= false;
	boolean	m_bLightsOn			= false;
	int		m_nAvailability		= 1;
	int		m_nBonusPoints		= 0;
	NetServerSettings	m_cServerSettings	= null;
	Vector	m_aDrivers			= new Vector();

	RaceInfo( String sID )
	{
		m_sID = sID;
	}

	void ReadKeyword( ParseKeyword cKey )
	{
		// Every keyword is checked against each name, so unknown keywords are ignored and a
		// repeated one leaves its last value.
		if( cKey.Equals( "Name" ) )			m_sRaceName		= cKey.GetSParam( 0 );
		if( cKey.Equals( "Type" ) )			m_sRaceUAZType	= cKey.GetSParam( 0 );
		if( cKey.Equals( "Track" ) )		m_sTrackFile	= cKey.GetSParam( 0 );
		if( cKey.Equals( "Cup" ) )			m_sCupID		= cKey.GetSParam( 0 );
		if( cKey.Equals( "Closed" ) )		m_bClosedTrack	= cKey.GetIParam( 0 ) == 1;
		if( cKey.Equals( "Laps" ) )			m_nLapsCount	= cKey.GetIParam( 0 );
		if( cKey.Equals( "Weather" ) )		m_sWeather		= cKey.GetSParam( 0 );
		// The hour is read as an integer parameter, so a script can only give whole hours.
		if( cKey.Equals( "Hour" ) )			m_fHour			= cKey.GetIParam( 0 );
		if( cKey.Equals( "Snowy" ) )		m_bSnowy		= cKey.GetIParam( 0 ) == 1;
		if( cKey.Equals( "Available" ) )	m_nAvailability	= cKey.GetIParam( 0 );
	}

	String GetID()
	{
		return m_sID;
	}

	String GetName()
	{
		return m_sRaceName != null ? m_sRaceName : m_sID;
	}

	int GetLapsCount()
	{
		// Open tracks always run one lap: Laps(3) without Closed(1) still gives 1.
		return m_bClosedTrack ? m_nLapsCount : 1;
	}

	boolean IsSnowy()
	{
		return m_bSnowy;
	}

	String GetVisScriptPath()
	{
		return "data/logiccommon/raceVis/" + m_sID + ".vis";
	}

	int GetAvailabilityState()
	{
		return m_nAvailability;
	}

	void SetBonusPoints( int nPoints )
	{
		m_nBonusPoints = nPoints;
	}

	/**
	 * Lights go on for races before 7:00 or after 19:00 and in fog.
	 */
	void SetupLightsOnByDefault()
	{
		m_bLightsOn = m_fHour < 7 || m_fHour > 19 || m_sWeather.equals( "Fog" );
	}

	/**
	 * Takes the race parameters a server may change from another race.
	 */
	void UpdateNetParams( RaceInfo cRace )
	{
		m_nLapsCount	= cRace.m_nLapsCount;
		m_sWeather		= cRace.m_sWeather;
		m_fHour			= cRace.m_fHour;
		SetupLightsOnByDefault();
	}

	void ClearDrivers()
	{
		m_aDrivers.clear();
	}

	DriverInfo AddDriverHuman( CarInfo cCar )
	{
		DriverInfo cDriver = new DriverInfo( cCar, DriverInfo._HUMAN );
		m_aDrivers.add( cDriver );
		return cDriver;
	}

	public Object clone() throws CloneNotSupportedException
	{
		RaceInfo cRace = (RaceInfo)super.clone();
		// Only the vector is new; the DriverInfo objects in it are shared with the source.
		cRace.m_aDrivers = new Vector( m_aDrivers );
		return cRace;
	}
}
