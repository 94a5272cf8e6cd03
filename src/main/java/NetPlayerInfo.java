/**
 * A player of a net race: nick, driver and chat colour.
 */
public class NetPlayerInfo
{
	RaceDriver	m_cDriver	= null;
	Vector		m_vColor	= null;

	NetPlayerInfo( RaceDriver cDriver, Vector vColor )
	{
		m_cDriver	= cDriver;
		m_vColor	= vColor;
	}

	String GetNick()
	{
		return m_cDriver.m_DriverInfo.m_sName;
	}
}
