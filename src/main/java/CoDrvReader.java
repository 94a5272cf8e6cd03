/**
 * The newer co-driver: follows the car tracer's point ahead by itself and reads each new one.
 */
public class CoDrvReader extends CoDriver
{
	int m_iLastPoint = TrackDescriptionNormal._TRACK_POINT_UNDEFINED;

	public void StartReading()
	{
		super.StartReading();
		CallMethodEvery( "ReadPoint", 0.1f );
	}

	void ReadPoint()
	{
		if( m_cTracer.m_iCurrTrackPoint == m_iLastPoint )
			return;
		m_iLastPoint = m_cTracer.m_iCurrTrackPoint;
		TrackPointChanged( m_iLastPoint );
	}
}
