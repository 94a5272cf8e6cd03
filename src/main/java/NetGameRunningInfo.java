/**
 * One game of a net server: the race it runs.
 */
public class NetGameRunningInfo
{
	RaceInfo	m_cRace	= null;

	void SetRace( RaceInfo cRace )
	{
		m_cRace = cRace;
	}

	RaceInfo GetRace()
	{
		return m_cRace;
	}
}
