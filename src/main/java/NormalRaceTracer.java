import java.util.HashMap;

/**
 * The race-wide tracer: the track, the best checkpoint times of the race's drivers, their finish
 * and the replay camera nearest a track point.
 */
public class NormalRaceTracer implements IRaceTracer
{
	TrackModule m_cModule;
	TrackDescriptionNormal m_cTrackDesc;
	// best times reported to the race (network races), by race checkpoint
	HashMap<Integer, Float> m_aBestTimes = new HashMap<Integer, Float>();

	NormalRaceTracer( TrackModule cModule, TrackDescriptionNormal cTrackDesc )
	{
		m_cModule = cModule;
		m_cTrackDesc = cTrackDesc;
	}

	public void NewCheckpointBestTime( float fTime, int iTrackCheckpoint, boolean bEndLap )
	{
		Float fBest = m_aBestTimes.get( iTrackCheckpoint );
		if( fBest == null || fTime < fBest )
			m_aBestTimes.put( iTrackCheckpoint, fTime );
	}

	/**
	 * The best time at a race checkpoint, -1 when nobody has reached it.
	 */
	public float GetBestTimeInCheckpoint( int iTrackCheckpoint )
	{
		float fBest = m_aBestTimes.getOrDefault( iTrackCheckpoint, -1f );
		Race cRace = m_cModule.GetRace();
		for( int i = 0; i < cRace.GetDriversCount(); i++ )
		{
			float fTime = cRace.GetDriver( i ).GetCheckpointTime( iTrackCheckpoint );
			if( fTime > 0 && ( fBest < 0 || fTime < fBest ) )
				fBest = fTime;
		}
		return fBest;
	}

	public void DriverFinishedTheRace( RaceDriver cDriver )
	{
		if( cDriver.m_bFinishedRace )
			return;
		float fTime = m_cModule.GetRace().GetClock().GetRaceTime();
		cDriver.m_bFinishedRace = true;
		cDriver.GetTracer().SetResultTime( fTime );
		GameObject.LogLine( "finished " + cDriver.m_DriverInfo.m_sName + " " + RaceTimer.TimeToStringWithDNF( fTime ) );
		if( cDriver.m_DriverInfo.m_DriverType.nValue == DriverInfo._HUMAN )
			m_cModule.CallOnFrameEnd( "RefreshMenuPostRace" );
	}

	public ReplayCameraTag GetPointNearestCamera( int iPoint )
	{
		ReplayCameraTag cNearest = null;
		int nNearest = 0;
		int nPoints = m_cTrackDesc.GetPointsNum();
		for( ReplayCameraTag cTag : m_cTrackDesc.m_aCameraTags )
		{
			int nDist = Math.abs( cTag.m_iTrackPoint - iPoint );
			if( m_cTrackDesc.IsLooped() )
				nDist = Math.min( nDist, nPoints - nDist );
			if( cNearest == null || nDist < nNearest )
			{
				cNearest = cTag;
				nNearest = nDist;
			}
		}
		return cNearest;
	}
}
