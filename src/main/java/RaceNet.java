/**
 * A race of a net server on this machine: the server counts the race time down once the first car
 * passes the start and then starts its next game; remote players join and chat through the
 * network stand-in.
 */
public class RaceNet extends RaceNetBaseHud
{
	static NetChatManager	s_cChatManager	= null;

	NetServerInfo		m_cServerInfo	= null;
	Spectator			m_cSpectator	= null;
	NetPlayerInfoList	m_cPlayers		= new NetPlayerInfoList();

	RaceNet( NetServerInfo cServerInfo )
	{
		m_cServerInfo = cServerInfo;
		CallMethodEvery( "UpdateServer", 0.1f );
	}

	void UpdateServer()
	{
		if( RallyGame.s_cCurrentRace != this )
		{
			DisableCallMethod( "UpdateServer" );
			return;
		}
		if( m_fRaceEndTime < 0.0f )
		{
			for( int i = 0; i < GetDriversCount(); i++ )
				if( GetDriver( i ).m_Car.m_cTracer.GetCheckpointsAddedCount() > 0 )
				{
					m_fRaceEndTime = GameObject.GetTime() + m_cServerInfo.m_cSettings.m_nRaceTime;
					break;
				}
		}
		else if( GetTimeToRaceEnd() == 0.0f )
		{
			DisableCallMethod( "UpdateServer" );
			GameObject.LogLine( "Server: race time is over" );
			MenuNetCreateGame.ForceNextMap();
		}
	}

	RaceDriver GetLocalDriver()
	{
		for( int i = 0; i < GetDriversCount(); i++ )
			if( GetDriver( i ).m_DriverInfo.m_DriverType.nValue == DriverInfo._HUMAN )
				return GetDriver( i );
		return null;
	}

	boolean IsLocalDriverFinishedRace()
	{
		RaceDriver cDriver = GetLocalDriver();
		return cDriver != null && cDriver.GetFinishedRace();
	}

	void CreateSpectator()
	{
		m_cSpectator = new Spectator( this );
	}

	void DeleteSpectator()
	{
		m_cSpectator = null;
	}

	boolean IsSpectator()
	{
		return m_cSpectator != null;
	}

	Spectator GetSpectator()
	{
		return m_cSpectator;
	}

	NetPlayerInfoList GetPlayerInfoList()
	{
		m_cPlayers.Update( this );
		return m_cPlayers;
	}

	/**
	 * A remote player joins the running race with a car of the server.
	 */
	void OnRemoteJoin( String sNick )
	{
		if( GetPlayerInfoList().GetPlayerInfoByNick( sNick ) != null )
		{
			GameObject.LogLine( "Server: " + sNick + " is already in the game" );
			return;
		}
		DriverInfo cDriver = m_cServerInfo.AddRemotePlayer( sNick, GetDriversCount() );
		m_Module.AddDriver( cDriver );
		GameObject.LogLine( "Server: " + sNick + " joined" );
	}

	void OnRemoteChat( String sNick, String sText )
	{
		AddChatMsg( sNick, sText );
	}

	/**
	 * The local player's chat line goes to every player, the sender included.
	 */
	void NewChatMsg( String sText )
	{
		s_cChatManager.m_aChatHistory.add( sText );
		RaceDriver cDriver = GetLocalDriver();
		AddChatMsg( cDriver != null ? cDriver.m_DriverInfo.m_sName : RallyGame.ms_CurrentPlayer.GetName(), sText );
	}

	void AddChatMsg( String sNick, String sText )
	{
		NetPlayerInfo cPlayer = GetPlayerInfoList().GetPlayerInfoByNick( sNick );
		s_cChatManager.AddMsg( sText, cPlayer != null ? cPlayer.m_vColor : NetPlayerInfoList._COLORS[0] );
	}
}
