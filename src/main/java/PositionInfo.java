/**
 * What one move of a car along the track gave: the point ahead of it (undefined off the road), the
 * gates crossed (forwards positive) and of those the checkpoint gates, all and within their width.
 */
public class PositionInfo
{
	int m_iFoundPoint = TrackDescriptionNormal._TRACK_POINT_UNDEFINED;
	int m_iGatesPassed = 0;
	int m_iCheckpointGatesPassed = 0;
	int m_iCheckpointsPassed = 0;
}
