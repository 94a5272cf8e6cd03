/**
 * A place on the track: the point ahead, the race position (gates from the start) and the fraction
 * of the segment before the point.
 */
public class CarPos
{
	int m_iTrackPoint;
	int m_iRealTrackPoint;
	float m_fValue;

	CarPos( int iTrackPoint, int iRealTrackPoint, float fValue )
	{
		m_iTrackPoint = iTrackPoint;
		m_iRealTrackPoint = iRealTrackPoint;
		m_fValue = fValue;
	}
}
