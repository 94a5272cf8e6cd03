/**
 * A sticker on a car: its file, the vinyl place it sits on and the car's board number.
 */
public class StampInfo
{
	String		m_FileName;
	VinylPoint	m_point;
	int			m_BoardNumber;

	StampInfo( String sFile, VinylPoint cPoint, int nBoard )
	{
		m_FileName		= sFile;
		m_point			= cPoint;
		m_BoardNumber	= nBoard;
	}

	/**
	 * A board number for a car given none: two digits, 10 to 99.
	 */
	static int GetRandomInt()
	{
		return GameObject.RandomInt( 10, 100 );
	}
}
