import java.util.ArrayList;
import java.util.HashMap;

/**
 * The track of a race, read from its track file. A gate is the line through a track point
 * perpendicular to the track there; the car is on the segment before the first gate it has not yet
 * crossed, and that gate's point is "the point ahead". Distances are measured on the terrain plane.
 *
 * Track file (.scr, one keyword a line, points and checkpoints numbered from 0 in file order):
 *   Looped(0|1)                 closed loop (laps) or open track
 *   RoadWidth(w)                how far from the waypoints the car is still on the track (600)
 *   Surface(n)                  road surface type (10, gravel); off the road it is 5 (grass)
 *   Point(x, z)                 a waypoint, in driving order
 *   Start(i), End(i)            start and end point (first and last); the grid lies behind Start
 *   Checkpoint(i, width)        a checkpoint gate at point i, passed within width/2 of the point;
 *                               the first one is the start line
 *   LapCheckpoint(k)            the checkpoint closing a lap (0 looped, the last open)
 *   FinishCheckpoint(k)         the checkpoint ending the race on the last lap (lap checkpoint
 *                               looped, the last open)
 *   Sign(i, n)                  sign n (CoDriver.ms_aSignNames, from 1) before point i
 *   Bonus(x, z, amount, "text") a bonus point, collected once within 200 units
 *   Camera(i, x, z)             a replay camera tag for point i
 */
public class TrackDescriptionNormal
{
	static final int _TRACK_POINT_UNDEFINED = -1;
	static final int _CHECK_POINT_UNDEFINED = -1;
	static final int _SURFACE_OFFROAD = 5;
	static final float _BONUS_RADIUS = 200;

	ArrayList<TrackPoint> m_aTrackPoints = new ArrayList<TrackPoint>();
	Vector[] m_aGateDirs;
	ArrayList<Integer> m_aCheckpoints = new ArrayList<Integer>();
	ArrayList<Float> m_aGateWidths = new ArrayList<Float>();
	HashMap<Integer, Integer> m_aSigns = new HashMap<Integer, Integer>();
	ArrayList<TrackPoint> m_aBonusPoints = new ArrayList<TrackPoint>();
	ArrayList<ReplayCameraTag> m_aCameraTags = new ArrayList<ReplayCameraTag>();
	boolean m_bLooped = false;
	float m_fRoadWidth = 600;
	int m_iSurface = 10;
	int m_iStartPoint = 0;
	int m_iEndPoint = -1;
	int m_iLapCheckpoint = -1;
	int m_iFinishCheckpoint = -1;
	int m_nLaps;

	TrackDescriptionNormal( String sFile, int nLaps )
	{
		ParseKeyword cKey = GameObject.ParseFile( sFile );
		if( cKey == null )
			GameObject.CrashLogError( "No track file " + sFile + "\n" );
		for( ; cKey != null; cKey = cKey.GetNext() )
		{
			if( cKey.Equals( "Looped" ) )			m_bLooped = cKey.GetIParam( 0 ) == 1;
			if( cKey.Equals( "RoadWidth" ) )		m_fRoadWidth = cKey.GetFParam( 0 );
			if( cKey.Equals( "Surface" ) )			m_iSurface = cKey.GetIParam( 0 );
			if( cKey.Equals( "Point" ) )			m_aTrackPoints.add( new TrackPoint( cKey.GetFParam( 0 ), cKey.GetFParam( 1 ) ) );
			if( cKey.Equals( "Start" ) )			m_iStartPoint = cKey.GetIParam( 0 );
			if( cKey.Equals( "End" ) )				m_iEndPoint = cKey.GetIParam( 0 );
			if( cKey.Equals( "LapCheckpoint" ) )	m_iLapCheckpoint = cKey.GetIParam( 0 );
			if( cKey.Equals( "FinishCheckpoint" ) )	m_iFinishCheckpoint = cKey.GetIParam( 0 );
			if( cKey.Equals( "Sign" ) )				m_aSigns.put( cKey.GetIParam( 0 ), cKey.GetIParam( 1 ) );
			if( cKey.Equals( "Camera" ) )			m_aCameraTags.add( new ReplayCameraTag( cKey.GetIParam( 0 ), new Vector( cKey.GetFParam( 1 ), 0, cKey.GetFParam( 2 ) ) ) );
			if( cKey.Equals( "Checkpoint" ) )
			{
				m_aCheckpoints.add( cKey.GetIParam( 0 ) );
				m_aGateWidths.add( cKey.GetFParam( 1 ) );
			}
			if( cKey.Equals( "Bonus" ) )
			{
				TrackPoint cBonus = new TrackPoint( cKey.GetFParam( 0 ), cKey.GetFParam( 1 ) );
				cBonus.m_nBonusAmount = cKey.GetIParam( 2 );
				cBonus.m_sBonusText = cKey.GetSParam( 3 );
				m_aBonusPoints.add( cBonus );
			}
		}
		int nPoints = GetPointsNum();
		if( m_iEndPoint < 0 )
			m_iEndPoint = nPoints - 1;
		if( m_iLapCheckpoint < 0 )
			m_iLapCheckpoint = m_bLooped ? 0 : GetCheckpointsNum() - 1;
		if( m_iFinishCheckpoint < 0 )
			m_iFinishCheckpoint = m_bLooped ? m_iLapCheckpoint : GetCheckpointsNum() - 1;
		m_nLaps = m_bLooped ? nLaps : 1;

		// Each gate faces from the point before to the point after (the segment at an open end).
		m_aGateDirs = new Vector[nPoints];
		for( int i = 0; i < nPoints; i++ )
		{
			TrackPoint cPrev = GetPoint( GetPrevPointNum( i ) );
			TrackPoint cNext = GetPoint( GetNextPointNum( i ) );
			if( i > 0 )
				GetPoint( i ).fDistanceFromStart = cPrev.fDistanceFromStart + cPrev.GetPos().Distance( GetPoint( i ).GetPos() );
			Vector vDir = new Vector( ( cNext != null ? cNext : GetPoint( i ) ).GetPos() );
			vDir.Sub( ( cPrev != null ? cPrev : GetPoint( i ) ).GetPos() );
			vDir.fY = 0;
			vDir.Mul( 1 / vDir.Len() );
			m_aGateDirs[i] = vDir;
		}
	}

	public boolean IsLooped()
	{
		return m_bLooped;
	}

	public int GetPointsNum()
	{
		return m_aTrackPoints.size();
	}

	public TrackPoint GetPoint( int iPoint )
	{
		return iPoint >= 0 && iPoint < GetPointsNum() ? m_aTrackPoints.get( iPoint ) : null;
	}

	public int GetPrevPointNum( int iPoint )
	{
		if( GetPoint( iPoint ) == null || ( iPoint == 0 && !m_bLooped ) )
			return _TRACK_POINT_UNDEFINED;
		return ( iPoint + GetPointsNum() - 1 ) % GetPointsNum();
	}

	public int GetNextPointNum( int iPoint )
	{
		if( GetPoint( iPoint ) == null || ( iPoint == GetPointsNum() - 1 && !m_bLooped ) )
			return _TRACK_POINT_UNDEFINED;
		return ( iPoint + 1 ) % GetPointsNum();
	}

	public int GetStartPointIdx()
	{
		return m_iStartPoint;
	}

	public int GetEndPointIdx()
	{
		return m_iEndPoint;
	}

	public int GetPointSign( int iPoint )
	{
		Integer nSign = m_aSigns.get( iPoint );
		return nSign != null ? nSign : 0;
	}

	public int GetCheckpointsNum()
	{
		return m_aCheckpoints.size();
	}

	public int GetFirstCheckpointIndex()
	{
		return 0;
	}

	public int GetNextCheckpointIndex( int iCheckpoint )
	{
		if( iCheckpoint < 0 || iCheckpoint >= GetCheckpointsNum() )
			return _CHECK_POINT_UNDEFINED;
		if( iCheckpoint + 1 < GetCheckpointsNum() )
			return iCheckpoint + 1;
		return m_bLooped ? 0 : _CHECK_POINT_UNDEFINED;
	}

	public int GetCheckpointTrackPointNdx( int iCheckpoint )
	{
		if( iCheckpoint < 0 || iCheckpoint >= GetCheckpointsNum() )
			return _TRACK_POINT_UNDEFINED;
		return m_aCheckpoints.get( iCheckpoint );
	}

	public Vector GetCheckpointPos( int iCheckpoint )
	{
		TrackPoint cPoint = GetPoint( GetCheckpointTrackPointNdx( iCheckpoint ) );
		return cPoint != null ? new Vector( cPoint.GetPos() ) : null;
	}

	public boolean IsLapCheckpoint( int iCheckpoint )
	{
		return iCheckpoint == m_iLapCheckpoint;
	}

	/**
	 * iTrackCheckpoint counts the checkpoints passed since the start line (0). The race ends at the
	 * finish checkpoint of the last lap: with 4 checkpoints, 3 laps and the finish at 0, at 12.
	 */
	public boolean IsFinishCheckpoint( int iTrackCheckpoint )
	{
		int nCheckpoints = GetCheckpointsNum();
		return nCheckpoints > 0 &&
			iTrackCheckpoint == ( m_nLaps - 1 ) * nCheckpoints + ( m_iFinishCheckpoint + nCheckpoints - 1 ) % nCheckpoints + 1;
	}

	/**
	 * From the point ahead at the last update and the move from vPrevPos to vPos: the new point
	 * ahead and the gates crossed between them, counted the short way round on a loop. Off the
	 * road (or from an undefined point) nothing is found and no gate counted.
	 */
	public PositionInfo FindCurrentPoint( int iCurrPoint, Vector vPos, Vector vPrevPos )
	{
		PositionInfo cInfo = new PositionInfo();
		int iPoint = GetClosestPointInd( vPos );
		if( DistanceToTrack( vPos, iPoint ) > m_fRoadWidth )
			return cInfo;
		cInfo.m_iFoundPoint = iPoint;
		if( GetPoint( iCurrPoint ) == null )
			return cInfo;

		int nPoints = GetPointsNum();
		int nGates = iPoint - iCurrPoint;
		if( m_bLooped )
		{
			nGates = ( nGates % nPoints + nPoints ) % nPoints;
			if( nGates > nPoints / 2 )
				nGates -= nPoints;
		}
		cInfo.m_iGatesPassed = nGates;

		// Forwards the gates of iCurrPoint onwards are crossed, backwards those before it.
		int iStep = nGates > 0 ? 1 : -1;
		for( int i = 0; i != nGates; i += iStep )
		{
			int iGate = ( iCurrPoint + i + ( iStep < 0 ? -1 : 0 ) + nPoints ) % nPoints;
			int iCheckpoint = m_aCheckpoints.indexOf( iGate );
			if( iCheckpoint < 0 )
				continue;
			cInfo.m_iCheckpointGatesPassed += iStep;
			if( CrossingDistance( iGate, vPrevPos, vPos ) <= m_aGateWidths.get( iCheckpoint ) / 2 )
				cInfo.m_iCheckpointsPassed += iStep;
		}
		return cInfo;
	}

	/**
	 * The point ahead of vPos: the end of the nearest segment, moved by one when vPos lies past
	 * its gate or behind the gate before it.
	 */
	public int GetClosestPointInd( Vector vPos )
	{
		int iPoint = _TRACK_POINT_UNDEFINED;
		float fBest = 0;
		for( int i = 0; i < GetPointsNum(); i++ )
		{
			if( GetPrevPointNum( i ) == _TRACK_POINT_UNDEFINED )
				continue;
			float fDist = DistanceToTrack( vPos, i );
			if( iPoint == _TRACK_POINT_UNDEFINED || fDist < fBest )
			{
				iPoint = i;
				fBest = fDist;
			}
		}
		if( iPoint == _TRACK_POINT_UNDEFINED )
			return iPoint;
		int iPrev = GetPrevPointNum( iPoint );
		if( GateSide( iPoint, vPos ) > 0 && GetNextPointNum( iPoint ) != _TRACK_POINT_UNDEFINED )
			return GetNextPointNum( iPoint );
		if( GateSide( iPrev, vPos ) <= 0 && GetPrevPointNum( iPrev ) != _TRACK_POINT_UNDEFINED )
			return iPrev;
		return iPoint;
	}

	/**
	 * Where vPos projects on the segment that ends at iPoint, from 0 at its start to 1 at iPoint.
	 */
	public float GetCarProjection( Vector vPos, int iPoint )
	{
		TrackPoint cPoint = GetPoint( iPoint );
		TrackPoint cPrev = GetPoint( GetPrevPointNum( iPoint ) );
		if( cPoint == null || cPrev == null )
			return 0;
		float fDX = cPoint.GetPos().fX - cPrev.GetPos().fX;
		float fDZ = cPoint.GetPos().fZ - cPrev.GetPos().fZ;
		float fT = ( ( vPos.fX - cPrev.GetPos().fX ) * fDX + ( vPos.fZ - cPrev.GetPos().fZ ) * fDZ ) / ( fDX * fDX + fDZ * fDZ );
		return Math.max( 0, Math.min( 1, fT ) );
	}

	float DistanceToTrack( Vector vPos, int iPoint )
	{
		TrackPoint cPoint = GetPoint( iPoint );
		if( cPoint == null )
			return Float.MAX_VALUE;
		TrackPoint cPrev = GetPoint( GetPrevPointNum( iPoint ) );
		return DistanceOnPlane( ( cPrev != null ? cPrev : cPoint ).GetPos(), cPoint.GetPos(), GetCarProjection( vPos, iPoint ), vPos );
	}

	/**
	 * How far from the gate's point the move from vFrom to vTo crosses the gate line.
	 */
	float CrossingDistance( int iGate, Vector vFrom, Vector vTo )
	{
		float fFrom = GateSide( iGate, vFrom );
		float fTo = GateSide( iGate, vTo );
		float fT = fFrom == fTo ? 1 : Math.max( 0, Math.min( 1, fFrom / ( fFrom - fTo ) ) );
		return DistanceOnPlane( vFrom, vTo, fT, GetPoint( iGate ).GetPos() );
	}

	// Positive ahead of the gate of iPoint.
	float GateSide( int iPoint, Vector vPos )
	{
		Vector vPoint = GetPoint( iPoint ).GetPos();
		return ( vPos.fX - vPoint.fX ) * m_aGateDirs[iPoint].fX + ( vPos.fZ - vPoint.fZ ) * m_aGateDirs[iPoint].fZ;
	}

	// Distance on the terrain plane from vTo to the point at fT of the way from vA to vB.
	static float DistanceOnPlane( Vector vA, Vector vB, float fT, Vector vTo )
	{
		float fX = vA.fX + ( vB.fX - vA.fX ) * fT - vTo.fX;
		float fZ = vA.fZ + ( vB.fZ - vA.fZ ) * fT - vTo.fZ;
		return (float)Math.sqrt( fX * fX + fZ * fZ );
	}

	public boolean IsCarOnRoad( Vector vPos )
	{
		return DistanceToTrack( vPos, GetClosestPointInd( vPos ) ) <= m_fRoadWidth;
	}

	int GetSurfaceType( Vector vPos )
	{
		return IsCarOnRoad( vPos ) ? m_iSurface : _SURFACE_OFFROAD;
	}

	/**
	 * True when vDir points against the segment that ends at iPoint.
	 */
	public boolean SimpleWrongWay( Vector vDir, int iPoint )
	{
		TrackPoint cPoint = GetPoint( iPoint );
		TrackPoint cPrev = GetPoint( GetPrevPointNum( iPoint ) );
		if( cPoint == null || cPrev == null )
			return false;
		return ( cPoint.GetPos().fX - cPrev.GetPos().fX ) * vDir.fX + ( cPoint.GetPos().fZ - cPrev.GetPos().fZ ) * vDir.fZ < 0;
	}

	public void ResetBonusPoints( boolean bEnable )
	{
		for( TrackPoint cBonus : m_aBonusPoints )
			cBonus.m_bBonusEnabled = bEnable;
	}

	public TrackPoint RetrieveBonusPoint( Vector vPos )
	{
		for( TrackPoint cBonus : m_aBonusPoints )
			if( cBonus.m_bBonusEnabled && DistanceOnPlane( vPos, vPos, 0, cBonus.GetPos() ) <= _BONUS_RADIUS )
				return cBonus;
		return null;
	}
}
