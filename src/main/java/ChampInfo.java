/**
 * The player's championships: which are available and which is current.
 */
public class ChampInfo
{
	boolean[]	m_abAvailable	= null;
	int			m_nCurrent		= -1;

	ChampInfo( boolean[] abAvailable )
	{
		m_abAvailable = abAvailable;
	}

	boolean InChampionshipAvailable( int nChamp )
	{
		return nChamp >= 0 && nChamp < m_abAvailable.length && m_abAvailable[nChamp];
	}
}
