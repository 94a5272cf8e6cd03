import java.util.Vector;

/**
 * A net server on this machine: its settings, the games it runs in turn, the cars it offers and
 * the remote players that joined it.
 */
public class NetServerInfo
{
	boolean				m_bInternet			= false;
	boolean				m_bDedicated		= false;
	NetServerSettings	m_cSettings			= new NetServerSettings();
	Vector				m_aGameInfos		= new Vector();
	Vector				m_aAvailableCars	= new Vector();
	Vector				m_aRemoteNicks		= new Vector();
	int					m_nCurrGame			= -1;

	NetServerInfo( boolean bInternet, boolean bDedicated )
	{
		m_bInternet		= bInternet;
		m_bDedicated	= bDedicated;
	}

	boolean IsInternet()
	{
		return m_bInternet;
	}

	void ClearGameInfos()
	{
		m_aGameInfos.clear();
		m_nCurrGame = -1;
	}

	NetGameRunningInfo AddGameInfo()
	{
		NetGameRunningInfo cInfo = new NetGameRunningInfo();
		m_aGameInfos.add( cInfo );
		return cInfo;
	}

	void ClearAvailableCars()
	{
		m_aAvailableCars.clear();
	}

	RaceInfo StartGame()
	{
		m_nCurrGame = -1;
		return NextGame();
	}

	/**
	 * The race of the next game, after the last one the first again, with the server's settings,
	 * the host (unless dedicated) and the remote players as its drivers.
	 */
	RaceInfo NextGame()
	{
		if( m_aGameInfos.isEmpty() )
			return null;
		m_nCurrGame = ( m_nCurrGame + 1 ) % m_aGameInfos.size();
		RaceInfo cRace = ((NetGameRunningInfo)m_aGameInfos.elementAt( m_nCurrGame )).GetRace();
		cRace.m_cServerSettings = m_cSettings;
		cRace.ClearDrivers();
		if( !m_bDedicated )
			cRace.m_aDrivers.add( NewDriver( RallyGame.ms_CurrentPlayer.GetName(), DriverInfo._HUMAN, 0 ) );
		for( int i = 0; i < m_aRemoteNicks.size(); i++ )
			cRace.m_aDrivers.add( NewDriver( (String)m_aRemoteNicks.elementAt( i ), DriverInfo._REMOTE, cRace.m_aDrivers.size() ) );
		return cRace;
	}

	/**
	 * A remote player joins: it takes part in this and every next game.
	 */
	DriverInfo AddRemotePlayer( String sNick, int nDriverNum )
	{
		m_aRemoteNicks.add( sNick );
		return NewDriver( sNick, DriverInfo._REMOTE, nDriverNum );
	}

	/**
	 * The n-th driver of a race drives the n-th of the available cars, in turn.
	 */
	DriverInfo NewDriver( String sNick, int nType, int nDriverNum )
	{
		String sCar = (String)m_aAvailableCars.elementAt( nDriverNum % m_aAvailableCars.size() );
		DriverInfo cDriver = new DriverInfo( new CarInfo( sCar ), nType );
		cDriver.m_sName = sNick;
		return cDriver;
	}
}
