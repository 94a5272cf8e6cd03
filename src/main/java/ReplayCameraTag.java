/**
 * A replay camera place beside the track, used while the car is near its track point.
 */
public class ReplayCameraTag
{
	int m_iTrackPoint;
	Vector m_vPos;

	ReplayCameraTag( int iTrackPoint, Vector vPos )
	{
		m_iTrackPoint = iTrackPoint;
		m_vPos = vPos;
	}
}
