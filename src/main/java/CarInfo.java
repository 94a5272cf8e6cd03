import java.util.Vector;

/**
 * A car of the player's garage: status 0 unavailable, 1 standard, 2 with mounted parts.
 */
public class CarInfo
{
	String	m_sID				= null;
	int		m_nStatus			= 1;
	float	m_fDamage			= 0.0f;
	Vector	m_aMountedParts		= new Vector();

	CarInfo( String sID )
	{
		m_sID = sID;
	}

	String GetID()
	{
		return m_sID;
	}

	int GetStatus()
	{
		return m_nStatus;
	}

	void SetStatus( int nStatus )
	{
		m_nStatus = nStatus;
	}

	Vector GetMountedPartsList()
	{
		return m_aMountedParts;
	}

	void Repair()
	{
		m_fDamage = 0.0f;
	}
}
