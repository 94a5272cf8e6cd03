/**
 * A driver taking part in a race: name, car and kind (the local player, the computer or a remote player).
 */
public class DriverInfo
{
	static final int	_HUMAN	= 0;
	static final int	_AI		= 1;
	static final int	_REMOTE	= 2;

	static class DriverType
	{
		int nValue;
	}

	String		m_sName			= "";
	CarInfo		m_cCar			= null;
	DriverType	m_DriverType	= new DriverType();

	DriverInfo( CarInfo cCar, int nType )
	{
		m_cCar = cCar;
		m_DriverType.nValue = nType;
	}
}
