/**
 * One co-driver voice version, listed in data/codriver/Versions.scr.
 */
public class CoDriverVersionInfo
{
	String	m_sID		= null;
	boolean	m_bDefault	= false;

	CoDriverVersionInfo( String sID, boolean bDefault )
	{
		m_sID		= sID;
		m_bDefault	= bDefault;
	}
}
