import java.util.Vector;

/**
 * The player's cars.
 */
public class Garage
{
	Vector	m_aCars	= new Vector();

	Vector GetCarsList()
	{
		return m_aCars;
	}

	/**
	 * The cars that can be driven: status above 0.
	 */
	Vector GetAvailableCarsList()
	{
		Vector aCars = new Vector();
		for( int i = 0; i < m_aCars.size(); i++ )
			if( ((CarInfo)m_aCars.elementAt( i )).GetStatus() > 0 )
				aCars.add( m_aCars.elementAt( i ) );
		return aCars;
	}
}
