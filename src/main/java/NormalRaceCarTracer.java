/**
 * Follows one car's progress along a waypoint track during a race and drives the HUD messages, lap
 * clocks and respawns that depend on it. Init binds the car, resolves the race tracer and track
 * description through SetupTracer, creates a co-driver for the locally owned car and sizes
 * checkpoint time storage; m_TrackDesc must be set before any other method runs. UpdateOnTrackPos
 * asks the track description which waypoint the car is on, advances the on-track counters and the
 * checkpoint state, then runs the shoulder, wrong-way, checkpoint, bonus and HUD steps in turn.
 * HUD texts pass through m_iTextToSet, which UpdateHUDOnTrackPos sends to the HUD only when it
 * differs from m_iCurrText; a delayed HideCheckpointPassed call clears it again. Spawn and respawn
 * spots come from SetCarPosition, which interpolates between a waypoint and its predecessor, and
 * all position state is saved and loaded as chunk 1010.
 */
public class NormalRaceCarTracer extends TimeRaceCarTracer implements ICarTracer, ISaveGame
{
// ----------------------------------------------------------------------
// POSITION PARAMETERS
// ----------------------------------------------------------------------
private int m_iCurrLap = 1;
/**
 * Played by UpdateHUDOnTrackPos once, at the moment the shown text switches to the
 * checkpoint-missed message.
 */
String m_sCheckpointMissedSound = "DATA/Sounds/Checkpoint Missed.wav";

/**
 * Scratch vector that GetForwardVector fills during the wrong-way checks, so no new vector is
 * allocated on each update.
 */
Vector m_vCarDir = new Vector();

// time of last position update 
float m_fLastUpdatePosTime = 0;
// min time between two subsequent position update, in seconds
float _MIN_TIME_BTW_POS_UPDATE = .1f;

/**
 * Time of the last UpdateOnShoulder check, used to run that check at most once per
 * _MIN_TIME_BTW_SHOULDER_CHECK seconds.
 */
float m_fLastShoulderCheckTime = 0;
float _MIN_TIME_BTW_SHOULDER_CHECK = 1;
/**
 * Last physics time the car was judged on the road. The large start value makes the current time
 * minus it negative, so the respawn hint stays hidden until the car has really been off road for a
 * while.
 */
float m_fLastTimeOnRoad = 100000;

// position on the track
int m_iCurrTrackPoint = TrackDescriptionNormal._TRACK_POINT_UNDEFINED;
/**
 * Copied from m_iCurrTrackPoint at the start of UpdateOnTrackPos, so that SetCurrTrackPoint
 * notifies the co-driver only when the waypoint actually changes.
 */
int m_iPreviousTrackPoint = TrackDescriptionNormal._TRACK_POINT_UNDEFINED;
// previous car position 
Vector m_vPreviousPos = new Vector();
// position between current and next waypoint, in [0; 1]
float m_fCurrGatePos = 0;
// index of current checkpoint gate in track descritption checkpoints vector
int m_iCurrCheckpointIndex = TrackDescriptionNormal._CHECK_POINT_UNDEFINED;
// index of current checkpoint checkpoint gate in track description track checkpoints vector
int m_iCurrTrackCheckpointIndex = 0;
// difference between the current checkpoint index and the nearest valid checkpoint index(in case car has missed checkpoints).
// equals zero if car has not missed checkpoints.
// negative if car is in lap where is destination checkpoint.
int m_iDiffToCurrCheckpointIndex = 0;

// ----------------------------------------------------------------------
// HUD PARAMETERS
// ----------------------------------------------------------------------
static int _TEXT_NONE = -1;
/**
 * These values index both m_aHUDTexts and m_TextScale, so their order must match the entries in
 * those arrays.
 */
static int _TEXT_WRONG_WAY = 0;
static int _TEXT_CHECKPOINT_MISSED = 1;
static int _TEXT_CHECKPOINT_PASSED = 2;
static int _TEXT_BONUS_RECEIVED = 3;
static int _TEXT_GEAR_LOW_OFF= 4;
static int _TEXT_GEAR_LOW_ON= 5;
static int _TEXT_GEAR_LOW_FAULT= 6;
static int _TEXT_AWD_FAULT= 7;
static int _TEXT_AWD_ON= 8;
static int _TEXT_AWD_OFF= 9;


/**
 * Text keys indexed by the _TEXT_ constants. The bonus entry is overwritten with the collected
 * bonus point's own text each time UpdateBonusPoints shows it.
 */
String[] m_aHUDTexts = {"&wrongway&", "&checkpointmissed&", "&checkpointpassed&", "&bonusreceived&", "&gearlowoff&", "&gearlowon&",  
	                   "&gearlowfault&",  "&awdfault&", "&awdon&", "&awdoff&"}; 
/**
 * Scale for each text in m_aHUDTexts. GetTextScale returns 1.0 for any index outside this array,
 * including _TEXT_NONE.
 */
float[] m_TextScale = {0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f,  0.7f, 0.7f};

// index of info text to be displayed
int m_iTextToSet = _TEXT_NONE;
// index of current info text
int m_iCurrText = _TEXT_NONE;

// flag saying if textual information about checkpoint has to be shown   
boolean m_bShowCheckpointPassed = false;
// index of sign, which is to be shown on HUD 
int m_iSignToShow = 0;
// index of sign, which was shown on HUD in last frame
int m_iLastTimeSignToShow = 0;

// pointer to race tracer
NormalRaceTracer m_RaceTracer = null;
// pointer to track description object
TrackDescriptionNormal m_TrackDesc = null;
// maximum reached position on track in current race
int m_iOnTrackMaxPos = 0;
// position on track in current race
int m_iOnTrackPos = 0;

// ----------------------------------------------------------------------
// CAR POSITIONING PARAMETERS
// ----------------------------------------------------------------------
// minimum distance between two car on their start positions on track
float m_fMinDistBtwCars = 300;

// ----------------------------------------------------------------------
// UPDATE PARAMETERS
// ----------------------------------------------------------------------
// maximum time car can go upside down
float _MAX_CAR_UPSIDEDOWN_TIME = 3;

// ----------------------------------------------------------------------
// CODRIVER PARAMETERS
// ----------------------------------------------------------------------
CoDriver m_CoDriver = null;
/**
 * Created instead of m_CoDriver when RallyGame.ms_bUseNewPilot is set. Init creates at most one of
 * the two.
 */
CoDrvReader m_CoDrvReader = null;

// ----------------------------------------------------------------------
// METHODS
// ----------------------------------------------------------------------
public void delete()
{
	super.delete();
}

/**
 * Drops the car reference and the HUD, and deletes whichever co-driver object exists. The fields
 * are nulled so that later null checks skip them.
 */
public void OnDestroy()
{
	super.OnDestroy();
	
	m_Car = null;
	SetHUD(null);
	if( m_CoDriver != null )
	{
		m_CoDriver.delete();
		m_CoDriver = null;
	}
	if( m_CoDrvReader != null )
	{
		m_CoDrvReader.delete();
		m_CoDrvReader = null;
	}
}

/**
 * Resolves m_RaceTracer and m_TrackDesc from the driver's race. Without a car or driver it returns
 * and leaves both unchanged; when a type does not match it nulls the matching field and writes an
 * error to the crash log.
 */
void SetupTracer()
{
	if( m_Car == null ) return;
	if( m_Car.GetDriver() == null ) return;

	IRaceTracer cTracer = m_Car.GetDriver().GetRace().GetRaceTracer();

	if( cTracer instanceof NormalRaceTracer )
	{
		m_RaceTracer = (NormalRaceTracer)cTracer;
		if( m_RaceTracer.m_cTrackDesc instanceof TrackDescriptionNormal )
			m_TrackDesc = (TrackDescriptionNormal)(m_RaceTracer.m_cTrackDesc);
		else
		{
			m_TrackDesc = null;
			GameObject.CrashLogError( "[NormalRaceCarTracer.SetupTracer] Wrong track description type!\n" );
		}
	}
	else
	{
		m_RaceTracer = null;
		GameObject.CrashLogError( "[NormalRaceCarTracer.SetupTracer] Wrong tracer type!\n" );
	}
}

/**
 * Must run before Start and the update methods, because they all read m_TrackDesc and m_Car, which
 * are set here.
 */
public void Init( CarInRace car )
{
	m_Car = car;
	SetupTracer();

	// A co-driver is made only when pilots are enabled, this machine owns the car and the driver
	// is not a ghost.
	if( !RallyGame.ms_bNoPilot && m_Car.bNetIsOwner && !(m_Car.GetDriver() instanceof GhostRaceDriver) )
	{
		if( RallyGame.ms_bUseNewPilot )
		{
			m_CoDrvReader = (CoDrvReader)m_Car.CreateObject( CoDrvReader.class.getName() );
			m_CoDrvReader.SetCarTracer( this );			
		}
		else
		{
			m_CoDriver = (CoDriver)m_Car.CreateObject( CoDriver.class.getName() );
			m_CoDriver.SetCarTracer( this );
		}
	}
		
	// Each lap needs one time slot per checkpoint, and a looped track gets one more slot. For
	// example, 5 checkpoints over 3 laps on a looped track give 5*3+1 = 16 slots.
	int iCheckpoints = m_TrackDesc.GetCheckpointsNum();
	int nAdditionalCheckpoint = 0;
	
	if( m_TrackDesc.IsLooped())
		nAdditionalCheckpoint = 1;
	
	InitCheckpointTimes( m_Car.GetDriver().GetRace(), iCheckpoints * m_Car.m_Driver.m_Race.GetRaceInfo().GetLapsCount() + nAdditionalCheckpoint);
	ResetBonusPoints(true);
}

/**
 * Once the base class stores the HUD, SGUpdate is called on it so the new HUD is refreshed.
 */
public void SetHUD( HUD cHUD )
{
	super.SetHUD( cHUD );
	if( cHUD != null )
		cHUD.SGUpdate();
}

/**
 * Places a car on the starting grid by walking back from the start waypoint a distance of
 * iStartPosition * m_fMinDistBtwCars. For position 2 that distance is 600. If the first segment
 * behind the start is 400 long, the remaining distance becomes 200 and the walk steps back one
 * waypoint; on a next segment of 500 it sets fPos = 1 - 200/500 = 0.6.
 */
public void SetCarStartPosition( int iStartPosition )
{
	// With no waypoints the car is dropped at a fixed spot above the terrain, and nothing else is
	// set.
	if( m_TrackDesc.GetPointsNum() == 0 )
	{
		m_Car.SetPositionWorld( new Vector( 200, m_Car.TerrainHeight( 200, 200 ) + 200, 200 ) );
		GameObject.CrashLogError( "No waypoints defined for the track !!!\n" );
		return;
	}

	int iStartpoint;
	boolean bPosFound = false;
	
	float fPos = 0f;
	float fDist;

	
	iStartpoint = m_TrackDesc.GetStartPointIdx();
	GameObject.CrashLog("iStartpoint = " + iStartpoint
			              + "\n" );

	fDist =  (iStartPosition * m_fMinDistBtwCars);
	
	TrackPoint cTrackPoint;
	TrackPoint cPrevTrackPoint = null;
	cPrevTrackPoint= m_TrackDesc.GetPoint( iStartpoint );
	
	
	GameObject.CrashLog("fDist = "+fDist + "\n");
	
	Vector vDiff;
	float fDistBtwTrackPoints;
	
	GameObject.CrashLog("222" + "\n");
	
	while( !bPosFound )
	{
		cTrackPoint = cPrevTrackPoint;
		// cTrackPoint holds the waypoint at iStartpoint and cPrevTrackPoint the one before it, so
		// each pass looks at the segment that ends at iStartpoint.
		cPrevTrackPoint= m_TrackDesc.GetPoint(m_TrackDesc.GetPrevPointNum( iStartpoint ));	
		GameObject.CrashLog("cPrevTrackPoint = " + cPrevTrackPoint + "\n");
		// A missing predecessor means the walk has reached the first waypoint of a non-looped
		// track, so the car goes to the middle of that segment.
		if( cPrevTrackPoint == null )
		{	//this is non looped track
			SetCarPosition( iStartpoint, 0.5f );
			bPosFound = true;
			GameObject.CrashLog("cPrevTrackPoint == null" + "\n");
			
		}
		else
		{
			vDiff = new  Vector( cPrevTrackPoint.GetPos() );
			vDiff.Sub( cTrackPoint.GetPos() );
			fDistBtwTrackPoints = vDiff.Len();
			
			GameObject.CrashLog("fDistBtwTrackPoints = "+fDistBtwTrackPoints + "\n");
			if( fDist < fDistBtwTrackPoints )
			{
				// fPos is measured from the predecessor toward iStartpoint, so subtracting the
				// fraction gives a point fDist back from iStartpoint.
				fPos = 1 - fDist / fDistBtwTrackPoints;
				
				bPosFound = true;
			}
			else
			{
				
				fDist -= fDistBtwTrackPoints;
				iStartpoint = m_TrackDesc.GetPrevPointNum( iStartpoint );
				// Each waypoint stepped back lowers the race position counter, so cars on grid
				// slots behind the start begin with a smaller m_iOnTrackPos.
				m_iOnTrackPos--;
				GameObject.CrashLog("new iStartpoint "+ iStartpoint + "\n");
				GameObject.CrashLog("new fDist "+ fDist + "\n");
				GameObject.CrashLog("m_iOnTrackPos = "+ m_iOnTrackPos + "\n");
			}
		}
	}
	GameObject.CrashLog("SetCarPosition(iStartpoint, fPos)" + "\n");
	SetCarPosition( iStartpoint, fPos );
}

/**
 * Points the tracer at the first checkpoint, clears any missed-checkpoint offset and clears the
 * bonus points. On a network track, the owning player's camera also shows the nearest opponents.
 */
public void Start()
{
	m_iCurrCheckpointIndex = m_TrackDesc.GetFirstCheckpointIndex();
	m_iDiffToCurrCheckpointIndex = 0;
	ResetBonusPoints(true);
	
	if( m_Car != null )
	{
		boolean bNetModule = ((TrackModule)m_Car.GetModule()).IsNetModule();

		if( bNetModule && m_Car.m_Camera != null && m_Car.bNetIsOwner )
		{
			m_Car.m_Camera.ShowNearestEnemyObjects( true );
		}
	}
}

/**
 * Clears the bonus points again and starts whichever co-driver exists, so the pace notes begin
 * together with the race.
 */
public void StartRace()
{
	ResetBonusPoints(true);
	if( m_CoDriver != null ) m_CoDriver.StartReading();
	if( m_CoDrvReader != null ) m_CoDrvReader.StartReading();
}

/**
 * Puts the car on the segment that ends at iTrackPoint, at fraction fValue measured from the
 * predecessor. For example, 0.25 places it a quarter of the way from the previous waypoint. X and
 * Z are interpolated along the segment direction, Y is blended from the two waypoint heights, and
 * the car faces along the segment.
 */
public void SetCarPosition( int iTrackPoint, float fValue )
{
	GameObject.CrashLog("SetCarPosition HERE" + "\n"); 
	
	// An undefined waypoint sends the car to a fixed fallback spot above the terrain, and the last
	// car position is synced to it.
	if( iTrackPoint == TrackDescriptionNormal._TRACK_POINT_UNDEFINED )
	{
		SetStartPoint( iTrackPoint, TrackDescriptionNormal._TRACK_POINT_UNDEFINED );
		m_Car.SetPositionWorld( new Vector( 1000, m_Car.TerrainHeight( 1000, 1000 ) + 200, 1000 ) );
		
		m_Car.m_vLastCarPos.Set(m_Car.GetPosition());
		GameObject.CrashLog("SetCarPosition 2222222" + "\n");
		return;
	}
	
	GameObject.CrashLog("SetCarPosition 333333333"+"\n");
	
	// The returned CarPos holds the requested waypoint and fraction together with the current
	// m_iOnTrackPos, which SetStartPoint stores back below.
	CarPos pos = FindFreeCarPos( iTrackPoint, fValue );
	GameObject.CrashLog("SetCarPosition 4444444444"+"\n");
	iTrackPoint = pos.m_iTrackPoint;
	fValue = pos.m_fValue;

	// Ensure value is in [0,1] range
	if( fValue < 0 ) fValue = 0;
	if( fValue > 1 ) fValue = 1;

	// Sets the current waypoint, which may notify the co-driver, and the race position counter.
	SetStartPoint( iTrackPoint, pos.m_iRealTrackPoint );
	
	TrackPoint cTrackPoint = m_TrackDesc.GetPoint( iTrackPoint );
	TrackPoint cPrevTrackPoint = m_TrackDesc.GetPoint( m_TrackDesc.GetPrevPointNum( iTrackPoint ) );

	GameObject.CrashLog("SetCarPosition 000"+"\n");
	// On the first waypoint of a non-looped track there is no predecessor, so the segment is moved
	// one step forward and the original waypoint becomes its start.
	if( cPrevTrackPoint == null )
	{	// this is non looped track
		iTrackPoint=m_TrackDesc.GetNextPointNum(iTrackPoint);
		if(iTrackPoint==TrackDescriptionNormal._TRACK_POINT_UNDEFINED)
		{
			SetStartPoint( iTrackPoint, m_iOnTrackPos );
			m_Car.SetPositionWorld( new Vector( 1000, m_Car.TerrainHeight( 1000, 1000 ) + 200, 1000 ) );
			
			m_Car.m_vLastCarPos.Set(m_Car.GetPosition());
			return;
		}
		cPrevTrackPoint=cTrackPoint;
		cTrackPoint=m_TrackDesc.GetPoint( iTrackPoint );
	}
	
	GameObject.CrashLog("SetCarPosition 111"+"\n");
	Vector vDir = new Vector( cTrackPoint.GetPos() );
	vDir.Sub( cPrevTrackPoint.GetPos() );


	Vector vPos = new Vector();
	vPos.fX = cPrevTrackPoint.GetPos().fX + vDir.fX*fValue;
	vPos.fY = (cPrevTrackPoint.GetPosY())*(1f-fValue) + (cTrackPoint.GetPosY())*(fValue);
	vPos.fZ = cPrevTrackPoint.GetPos().fZ + vDir.fZ*fValue;


	GameObject.CrashLog("SetCarPosition 222"+"\n");
	m_Car.SetUpForwardPosFromTrace( vPos, vDir );
	
	GameObject.CrashLogInfo( "Respawn pos: " + vPos + "   dir: " + vDir + "    value: " + fValue + "\n" );
	// Syncing m_vPreviousPos with the spawn point makes the next FindCurrentPoint measure the
	// car's movement from here and not from where it was before.
	m_Car.GetPosition( m_vPreviousPos );
	m_Car.m_vLastCarPos.Set(m_Car.GetPosition());
	GameObject.CrashLog("SetCarPosition finished" + "\n");
}

static float _MIN_RESP_DIST = 300;

/**
 * Works out the point on the segment at fValue, with its terrain height, and reads the race's
 * ghost-mode setting. Every path returns the requested waypoint and fraction paired with
 * m_iOnTrackPos, and it returns early when there is no predecessor.
 */
CarPos FindFreeCarPos( int iStartpoint, float fValue )
{
	TrackPoint cTrackPoint = m_TrackDesc.GetPoint( iStartpoint );
	TrackPoint cPrevTrackPoint = m_TrackDesc.GetPoint( m_TrackDesc.GetPrevPointNum( iStartpoint ) );
	GameObject.CrashLog("m_TrackDesc.GetPoint("+iStartpoint+")\n");
	GameObject.CrashLog("m_TrackDesc.GetPoint("+m_TrackDesc.GetPrevPointNum( iStartpoint )+")\n");
	Vector vPos = new Vector();
	
	
	
	
	GameObject.CrashLog("FindFreeCarPos iStartpoint = " + iStartpoint
			              + "\n" );
	
	if( cPrevTrackPoint == null )
		return new CarPos( iStartpoint, m_iOnTrackPos, fValue );
	
	Vector vDiff = new  Vector( cTrackPoint.GetPos() );
	vDiff.Sub( cPrevTrackPoint.GetPos() );
	float fDistBtwTrackPoints = vDiff.Len();
	
	GameObject.CrashLog("fDistBtwTrackPoints = "+fDistBtwTrackPoints + "\n");
	
	vPos.Set( vDiff );
	vPos.Mul( fValue );
	vPos.Add( cPrevTrackPoint.GetPos() );
	vPos.fY = m_Car.m_Module.TerrainHeight( vPos.fX, vPos.fZ );
	
	boolean bNetRaceGhostMode = false;
	if( m_Race != null &&
		m_Race.m_cRaceInfo != null &&
		m_Race.m_cRaceInfo.m_cServerSettings != null )
		if( m_Race.m_cRaceInfo.m_cServerSettings.IsGhostMode() )
			bNetRaceGhostMode = true;
	
	return new CarPos( iStartpoint, m_iOnTrackPos, fValue );
}

/**
 * Sets both position counters together: the waypoint index on the track and the running position
 * within the race.
 */
public void SetStartPoint( int iStartPoint, int iRealPoint )
{
	SetCurrTrackPoint( iStartPoint );
	m_iOnTrackPos = iRealPoint;
}

/**
 * Only m_CoDriver gets the waypoint-change notice here, and only when iPoint differs from the
 * waypoint recorded at the start of the current update.
 */
void SetCurrTrackPoint( int iPoint )
{
	
	m_iCurrTrackPoint = iPoint;
	if ( m_CoDriver != null && iPoint!=m_iPreviousTrackPoint)
		m_CoDriver.TrackPointChanged(iPoint);
}

/**
 * Runs on each update but returns at once while the car is spawning, or when less than
 * _MIN_TIME_BTW_POS_UPDATE (0.1 s) of physics time has passed since the last run.
 */
public void UpdateOnTrackPos()
{
	if( m_Car.m_bSpawning )
		return;
	
	float fTime = m_Car.ODE_GetCurrentTime();

	if( fTime - m_fLastUpdatePosTime < _MIN_TIME_BTW_POS_UPDATE )
		return;
	
	m_fLastUpdatePosTime = fTime;


	Vector vPosition = m_Car.GetPosition();

	m_iPreviousTrackPoint=m_iCurrTrackPoint;
	// Searches for the waypoint starting from the current one, using the movement from the
	// previous position to the current one. The result gives the waypoint found plus the counts of
	// gates, checkpoint gates and checkpoints crossed.
	PositionInfo info = m_TrackDesc.FindCurrentPoint( m_iCurrTrackPoint, vPosition, m_vPreviousPos );
	m_vPreviousPos.Set(vPosition);

	boolean bCheckpointPassed = false;

	// An undefined result means the car is outside all waypoints. If respawn is allowed, a delayed
	// respawn is scheduled and any pending cancellation is stopped; if not, the car is snapped to
	// the closest waypoint.
	if( info.m_iFoundPoint == TrackDescriptionNormal._TRACK_POINT_UNDEFINED )
	{
		if( m_Car.m_bRespawnEnabled )
		{
			// we are outside track waypoints - probably wrong way
			if( !m_Car.IsPlayingReplay() )
			{
				m_Car.RespawnDelayed( true );
				m_Car.DisableCallMethod( "CancelAutomaticDelayedRespawn" );
			}
		}
		else
		{
			SetCurrTrackPoint( m_TrackDesc.GetClosestPointInd( vPosition ) );
			m_fCurrGatePos = m_TrackDesc.GetCarProjection( vPosition, m_iCurrTrackPoint );
		}

		// The gates crossed still count off track, but the maximum position rises only while no
		// checkpoint is outstanding.
		m_iOnTrackPos += info.m_iGatesPassed;
		if( m_iDiffToCurrCheckpointIndex == 0 )
			if( m_iOnTrackPos > m_iOnTrackMaxPos )
				m_iOnTrackMaxPos = m_iOnTrackPos;
	}
	else
	{
		// Back on the track, this schedules the cancellation of any automatic respawn that was set
		// while the car was off track, to run after _CANCEL_AUTO_RESPAWN_DELAY seconds.
		m_Car.CallMethodIn( "CancelAutomaticDelayedRespawn", _CANCEL_AUTO_RESPAWN_DELAY );

		SetCurrTrackPoint( info.m_iFoundPoint );
		m_fCurrGatePos = m_TrackDesc.GetCarProjection( vPosition, m_iCurrTrackPoint );

		m_iOnTrackPos += info.m_iGatesPassed;

		// A zero offset means the car is in order. If it crossed checkpoint gates, the offset
		// becomes gates minus checkpoints counted, so crossing 2 gates with 1 checkpoint counted
		// gives 1, a missed checkpoint. Equal counts mean a real pass and the checkpoint index
		// moves on. Driving backward across a gate stores the negative count. While the offset is
		// non-zero, later gate counts add to it until it returns to zero.
		if( m_iDiffToCurrCheckpointIndex == 0 )
		{
			if( info.m_iCheckpointGatesPassed > 0 )
			{
				// find difference to the nearest checkpoint ( in checkpoints array )
				m_iDiffToCurrCheckpointIndex = info.m_iCheckpointGatesPassed - info.m_iCheckpointsPassed;
				if( m_iDiffToCurrCheckpointIndex == 0 )
				{
					if( m_iOnTrackPos > m_iOnTrackMaxPos )
						m_iOnTrackMaxPos = m_iOnTrackPos;
					
					CheckpointPassed( m_iCurrCheckpointIndex, m_iCurrTrackCheckpointIndex );
					// Passing the checkpoint with index 0 raises no "checkpoint passed" text; only
					// later checkpoints do.
					if( m_iCurrCheckpointIndex > 0 )
						bCheckpointPassed = true;
					m_iCurrCheckpointIndex = m_TrackDesc.GetNextCheckpointIndex( m_iCurrCheckpointIndex );
				}
			}
			else
			{
				if( m_iOnTrackPos > m_iOnTrackMaxPos )
					m_iOnTrackMaxPos = m_iOnTrackPos;
				
				if( info.m_iCheckpointGatesPassed < 0 )
					m_iDiffToCurrCheckpointIndex = info.m_iCheckpointGatesPassed;
			}
		}
		else
			m_iDiffToCurrCheckpointIndex += info.m_iCheckpointGatesPassed;
	}

	// A car that stays upside down for _MAX_CAR_UPSIDEDOWN_TIME (3 s) is respawned at once when
	// respawn is allowed.
	if( m_Car.IsUpsideDownForTime( _MAX_CAR_UPSIDEDOWN_TIME ) &&
		m_Car.m_bRespawnEnabled )
		m_Car.RespawnImmediately();

	

	// The order matters: each step may set m_iTextToSet, and UpdateHUDOnTrackPos runs last to send
	// the result. Checkpoint texts apply only to the owning car, and bonuses only to cars that are
	// not ghosts.
	UpdateOnShoulder();
	UpdateTextToShow();
	if( m_Car.bNetIsOwner ) UpdateCheckpoint(bCheckpointPassed);
	if( !m_Car.m_bGhost && !m_Car.m_bGhostNet)
		UpdateBonusPoints();
	UpdateHUDOnTrackPos();
}


/**
 * Scratch vector shared by UpdateOnShoulder and GetDistanceFromStart; its value does not outlive a
 * single call.
 */
Vector vTempPosition = new Vector();
float _ON_SHOULDER_DIST = 800;
float _TIME_TO_DISPLAY_RESPAWN_MSG = 6;
/**
 * At most once a second, projects the car onto the current segment as prev + (curr - prev) *
 * m_fCurrGatePos and measures its distance to the car, whose height is set to zero. Within
 * _ON_SHOULDER_DIST the car counts as on road. Farther away, it counts as off road when more than
 * 2 of the 4 wheels stand on a surface unlike the road point's. The respawn hint appears only
 * after more than 6 s off road: last on road at 10 s and checked at 17 s, it shows.
 */
public void UpdateOnShoulder()
{
	if( GetHUD() == null )
		return;
	
	float fTime = m_Car.ODE_GetCurrentTime();

	if( fTime - m_fLastShoulderCheckTime < _MIN_TIME_BTW_SHOULDER_CHECK )
		return;
	m_fLastShoulderCheckTime = fTime;
	
	// The predecessor is looked up before the undefined-point check. Both checks must pass before
	// GetPoint is used below.
	int iPrevPointNum = m_TrackDesc.GetPrevPointNum( m_iCurrTrackPoint );
	
	if( m_iCurrTrackPoint == TrackDescriptionNormal._TRACK_POINT_UNDEFINED )
		return;
	if( iPrevPointNum == TrackDescriptionNormal._TRACK_POINT_UNDEFINED )
		return;
	
	vTempPosition.Set( m_TrackDesc.GetPoint( m_iCurrTrackPoint ).GetPos() );
	vTempPosition.Sub( m_TrackDesc.GetPoint( iPrevPointNum ).GetPos() );		
	vTempPosition.Mul( m_fCurrGatePos );
	vTempPosition.Add( m_TrackDesc.GetPoint( iPrevPointNum ).GetPos() );
	
	Vector vCarPos = m_Car.GetPosition();
	vCarPos.fY = 0;

	float fDistance = vTempPosition.Distance( vCarPos );
	if(fDistance <= _ON_SHOULDER_DIST)
	{
		GetHUD().HideInfo(1);
		m_fLastTimeOnRoad = fTime;
	}
	else
	{                  
		if( m_Car.GetDriver() == null )
			return;
		if( m_Car.GetDriver().GetRace() == null )
			return;
 
		TrackModule trackModule = m_Car.GetDriver().GetRace().GetTrackModule();
		
		vTempPosition.fY = trackModule.TerrainHeight( vTempPosition.fX, vTempPosition.fZ );
		int iRoadPointSurfaceType = trackModule.GetSurfaceType( vTempPosition );

		int iDifferentSurfaces = 0;
		for( int wheel = 0; wheel < 4; wheel++ )
		{
			if( iRoadPointSurfaceType != m_Car.m_aPhysicsWheels[wheel].m_iWheelSurface )
				iDifferentSurfaces++;
		}

		// The name of the player's respawn key is read from the input settings and placed between
		// the two text keys of the hint.
		String sKey = RallyGame.ms_CurrentPlayer.GetSettings( false ).GetInputSettingsSingle().GetInputSetting( 8 ).GetName();
		if( iDifferentSurfaces > 2 )
		{
			if( fTime - m_fLastTimeOnRoad > _TIME_TO_DISPLAY_RESPAWN_MSG )
				GetHUD().ShowInfo( "&RESPAWN_KEY1&" + sKey + "&RESPAWN_KEY2&", 1, true );
			else
				GetHUD().HideInfo(1);
		}
		else
		{
			GetHUD().HideInfo(1);
			m_fLastTimeOnRoad = fTime;
		}
	}
}

int m_BonusReceived = 0;

/**
 * Looks for a bonus point at the car's position. When one is found, its text is shown only if no
 * other text is pending, while its amount, sound and picture always apply and the running total
 * goes to the HUD and to the race info.
 */
void UpdateBonusPoints()
{
	Vector  CarPos = m_Car.GetPosition();
	TrackPoint BonusPoint = m_TrackDesc.RetrieveBonusPoint(CarPos);
	if(BonusPoint != null)
	{
		System.out.println("BonusPoint=================");
		if(m_iTextToSet == _TEXT_NONE)
		{
			m_iTextToSet = _TEXT_BONUS_RECEIVED;
			m_aHUDTexts[_TEXT_BONUS_RECEIVED] = BonusPoint.GetBonusText();
			// Stopping the pending hide and scheduling a new one 1 s ahead keeps the text up for a
			// full second after the latest trigger. The same pair appears wherever a text is set.
			m_Car.DisableCallMethod( "HideCheckpointPassed" );
			m_Car.CallMethodIn( "HideCheckpointPassed", 1 );
		}
		
	    m_BonusReceived += BonusPoint.GetBonusAmount(true);
	    BonusPoint.PlayBonusSound();
	    BonusPoint.ShowBonusPicture(GetHUD());
	    if(GetHUD() != null)
	    	GetHUD().SetCurrentBonus(m_BonusReceived);
	    
	    if(m_Race != null)
	    	m_Race.GetRaceInfo().SetBonusPoints(m_BonusReceived);

	    System.out.println("m_BonusReceived "+m_BonusReceived);
	    
	}
}
/**
 * Sets the running bonus total back to zero everywhere it is shown, and passes EnableBonus on to
 * the track description's own bonus points.
 */
void ResetBonusPoints(boolean EnableBonus)
{
	m_BonusReceived = 0;
	m_TrackDesc.ResetBonusPoints(EnableBonus);
	if(GetHUD() != null)
	   	GetHUD().SetCurrentBonus(0);
	if(m_Race != null)
		m_Race.GetRaceInfo().SetBonusPoints(0);
}

//wrong way
void UpdateTextToShow()
{
	m_Car.GetForwardVector( m_vCarDir );

	if( m_TrackDesc.SimpleWrongWay( m_vCarDir, m_iCurrTrackPoint ) )
	{
		m_iTextToSet = _TEXT_WRONG_WAY;
		m_Car.DisableCallMethod( "HideCheckpointPassed" );
		m_Car.CallMethodIn( "HideCheckpointPassed", 1 );
	}
}

//wrong way
public void UpdateWrongWay()
{
	m_Car.GetForwardVector( m_vCarDir );
	if( m_TrackDesc.SimpleWrongWay( m_vCarDir, m_iCurrTrackPoint ) )
	{
		m_iTextToSet = _TEXT_WRONG_WAY;
		m_Car.DisableCallMethod( "HideCheckpointPassed" );
		m_Car.CallMethodIn( "HideCheckpointPassed", 1 );
	}
}

/**
 * A passed checkpoint takes precedence over a missed one. The missed text is set again on each
 * owning update while the offset is positive, so it stays up until the car returns to the missed
 * checkpoint or respawns.
 */
public void UpdateCheckpoint(boolean bCheckpointPassed)
{
	if( bCheckpointPassed )
	{
		m_iTextToSet = _TEXT_CHECKPOINT_PASSED;
		m_Car.DisableCallMethod( "HideCheckpointPassed" );
		m_Car.CallMethodIn( "HideCheckpointPassed", 1 );
		m_bShowCheckpointPassed = true;
	}
	else if( m_iDiffToCurrCheckpointIndex > 0 )
	{
		m_iTextToSet = _TEXT_CHECKPOINT_MISSED;
		m_Car.DisableCallMethod( "HideCheckpointPassed" );
		m_Car.CallMethodIn( "HideCheckpointPassed", 1 );
	}
}


float GetTextScale(int TextIndex)
{
	if(TextIndex >=0 && TextIndex < m_TextScale.length)
		return m_TextScale[TextIndex];
	return 1.0f;
	
}

/**
 * During a replay, pending texts are cleared. The progress fraction goes to the active HUD, or to
 * GetHUDAlways when there is none, and texts are handled only with an active HUD. Because
 * m_iCurrText is compared first, the HUD and the missed-checkpoint sound change only when the text
 * changes.
 */
public void UpdateHUDOnTrackPos()  
{
	if( m_Car.IsPlayingReplay() )
	{
		m_iTextToSet = _TEXT_NONE;
		m_bShowCheckpointPassed = false;
	}

	float fOnTrackPos = GetOnTrackMaxPos();
	if( GetHUD() == null )
	{
		HUD cHud = GetHUDAlways();
		if( cHud != null )
			cHud.SetCurrTrackPoint( fOnTrackPos, m_Car );
		return;
	}
	GetHUD().SetCurrTrackPoint( fOnTrackPos, m_Car );

	if( m_iCurrText != m_iTextToSet )
	{
		m_iCurrText = m_iTextToSet;
		if( m_iCurrText == _TEXT_NONE )
		{
			GetHUD().HideText();
			GetHUD().SetTextScale(GetTextScale(m_iCurrText));
		}
		else
		{
			if( m_iCurrText == _TEXT_CHECKPOINT_MISSED )
				GameObject.PlaySound2D( m_sCheckpointMissedSound, false );

			GetHUD().SetTextScale(GetTextScale(m_iCurrText));
			GetHUD().SetText( m_aHUDTexts[m_iCurrText] );
		}
	}
}

/**
 * The best gate reached, counted from zero, divided by the race's point count and clamped to [0,
 * 1]. For example, a maximum of 51 over 200 points gives 50/200 = 0.25.
 */
public float GetOnTrackMaxPos()
{
	float fOnTrackPos;
	
	fOnTrackPos = (float)GetCurrentRaceMaxGate() / (float)GetRacePointsCount();
	
	if( fOnTrackPos < 0 )
		fOnTrackPos = 0;
	else if( fOnTrackPos > 1 )
		fOnTrackPos = 1;

	return fOnTrackPos;

}

/**
*  Number of on-track positions in the race
*/
public int GetRacePointsCount()
{
	// A looped race spans all waypoints times the lap count; a non-looped one spans the waypoints
	// from the start index to the end index, so start 3 and end 103 give 100.
	if(m_TrackDesc.IsLooped())
		return GetRaceGatesNum();
	else
		return m_TrackDesc.GetEndPointIdx() - m_TrackDesc.GetStartPointIdx();
}

/**
 * Before the first gate the race position is negative, so a negative waypoint count up to the
 * first checkpoint gate is returned instead of a fraction. With 100 waypoints and that gate at 5,
 * waypoint 98 gives -5 - (100 - 98) - 1 = -8, and waypoint 2 gives 2 - 5 - 1 = -4.
 */
public float GetOnTrackPos()
{
	int nGatesNum = GetRaceGatesNum(); 
	
	// Without gates, 1 is used as the divisor so the division below cannot be by zero.
	if(nGatesNum == 0)
		nGatesNum = 1;
	float fOnTrackPos = 0;
	
	
	if(GetCurrentRaceGate() < 0)
	{
		int iFirstCheckpointGate = m_TrackDesc.GetCheckpointTrackPointNdx( 0 );
		
		if(m_iCurrTrackPoint > iFirstCheckpointGate)
			return (-iFirstCheckpointGate - (m_TrackDesc.GetPointsNum() - m_iCurrTrackPoint) -1);
		else
			return (m_iCurrTrackPoint - iFirstCheckpointGate - 1);
	}
	
	fOnTrackPos = (float)GetCurrentRaceGate() / (float)nGatesNum;
	
	if( fOnTrackPos < 0 )
		fOnTrackPos = 0;
	else if( fOnTrackPos > 1 )
		fOnTrackPos = 1;

	return fOnTrackPos;
}


/**
 * Adds the distance covered along the current segment, its length times m_fCurrGatePos, to the
 * predecessor's stored distance from the start. It returns 0 when either waypoint is missing.
 */
public float GetDistanceFromStart()
{
	TrackPoint cPoint = m_TrackDesc.GetPoint( m_iCurrTrackPoint );
	if(cPoint == null)
		return 0f;

	int iPrevPointNum = m_TrackDesc.GetPrevPointNum(m_iCurrTrackPoint);
	TrackPoint cPrevPoint = m_TrackDesc.GetPoint(iPrevPointNum);
	
	if(cPrevPoint == null)
		return 0f;
	
	vTempPosition.Set( cPoint.GetPos() );
	vTempPosition.Sub( cPrevPoint.GetPos() );		
	vTempPosition.Mul( m_fCurrGatePos );
	
	float fLen = vTempPosition.Len();
	return cPrevPoint.fDistanceFromStart + fLen;
}



public float GetOnTrackGatePos()
{
	return m_fCurrGatePos;
}

public int GetCurrentRaceMaxGate()
{
	// Position counters start at 1, so subtracting 1 gives a zero-based gate index.
	return m_iOnTrackMaxPos - 1;
}

public int GetCurrentRaceGate()
{
	return m_iOnTrackPos - 1;
}

/**
 * Returns 0 if any link from the car to its race, or the track description, is missing; otherwise
 * waypoints per lap times laps.
 */
public int GetRaceGatesNum()
{
	if( m_TrackDesc == null || m_Car == null || m_Car.m_Driver == null || m_Car.m_Driver.m_Race == null )
		return 0;

	return m_TrackDesc.GetPointsNum() * m_Car.m_Driver.m_Race.GetRaceInfo().GetLapsCount();
}

public int GetRaceLapsCount()
{
	// The lap count comes from the current track module's race rather than from this car's race.
	return RallyGame.GetCurrentTrackModule().GetRace().GetRaceInfo().m_nLapsCount;
}

static float _CANCEL_AUTO_RESPAWN_DELAY = 1;

/**
 * Called by name through CallMethodIn once its delay ends; clearing the pending text makes the
 * next HUD update hide the message.
 */
public void HideCheckpointPassed()
{
	m_iTextToSet = _TEXT_NONE;
	m_bShowCheckpointPassed = false;
}

/**
 * Sign 0 means none, and the HUD numbers its signs from 0, so one is subtracted. Signs are
 * suppressed while the wrong-way text is shown, the car is paused or a replay is playing, and the
 * HUD changes only when the sign differs from the previous call's.
 */
public void UpdateSigns()
{
	m_iLastTimeSignToShow = m_iSignToShow;

	if( m_iCurrText == _TEXT_WRONG_WAY ||
		m_Car.m_bPaused ||
		m_Car.IsPlayingReplay() )
		m_iSignToShow = 0;
	else
		m_iSignToShow = m_TrackDesc.GetPointSign( m_iCurrTrackPoint );

	if( GetHUD() == null )
		return;

	if( m_iLastTimeSignToShow != m_iSignToShow )
	{
		if( m_iSignToShow != 0 )
			GetHUD().ShowSign( m_iSignToShow - 1 );
		else
			GetHUD().HideSign();
	}
}

public Vector GetCurrCheckpointPos()
{
	return m_TrackDesc.GetCheckpointPos( m_iCurrCheckpointIndex );
}

/**
 * Called when a checkpoint is cleared in order. A lap ends when this is not the race's first
 * checkpoint and the track marks it as a lap checkpoint. Outside replays, it records the time,
 * updates the lap and split clocks and the sound, and builds a time board of up to four drivers.
 */
public void CheckpointPassed( int iCheckpointIndex, int iTrackCheckpointIndex )
{
	if(m_Car != null)
		m_Car.CheckpointPassed( iCheckpointIndex, iTrackCheckpointIndex );

	boolean bEndLap = ( m_iCurrTrackCheckpointIndex > 0 ) && m_TrackDesc.IsLapCheckpoint( iCheckpointIndex );

	if( !m_Car.IsPlayingReplay() )
	{
		float fTime = m_Car.GetDriver().GetRace().GetClock().GetRaceTime();
		
		CheckpointTime cCheck = NewCheckpointTime( fTime, m_iCurrTrackCheckpointIndex, bEndLap );
		if( m_Car.GetRace() instanceof RaceNet )
			m_Car.GetRace().GetRaceTracer().NewCheckpointBestTime( fTime, m_iCurrTrackCheckpointIndex, bEndLap );

		if( cCheck != null )
		{
			if( m_iCurrTrackCheckpointIndex > 0 )
			{
				float fBestTime = m_RaceTracer.GetBestTimeInCheckpoint( m_iCurrTrackCheckpointIndex );
				UpdateHUDCheckpointPassed( bEndLap, cCheck, fBestTime );

				if(m_Car.bNetIsOwner) CheckpointSound(fTime, fBestTime);

				float vTime[] = new float[4];
				String vDrivers[] = new String[4];
					 
				int nPlayerDriver = -1;
				boolean bNoRealTimes = false;
				// Gathers the first four drivers' times at this checkpoint. A time of zero means a
				// listed driver has not reached it yet, and no board is built.
				for(int i = 0; i < m_RaceTracer.m_cModule.m_Race.m_aRaceDrivers.size(); i++)
				{
					if(i <= 3) // at most 4 drivers are listed
					{
						RaceDriver driver = m_RaceTracer.m_cModule.m_Race.m_aRaceDrivers.get(i);
						vTime[i] = driver.GetCheckpointTime(m_iCurrTrackCheckpointIndex);
						if(vTime[i] == 0.f)
						{
							bNoRealTimes = true;
							break;
						}
						
						vDrivers[i] = driver.m_DriverInfo.m_sName;
						if(driver.m_DriverInfo.m_DriverType.nValue == DriverInfo._HUMAN)
							nPlayerDriver = i;
					}
					else
						break;
				}
			    
				int q = -1, p = -1;
				int nListed = Math.min( m_RaceTracer.m_cModule.m_Race.m_aRaceDrivers.size(), 4 );
				int nCheckNum = 10;
				int nCount = 0;
				
				if(!bNoRealTimes)
				{
					// With more than two drivers, two different listed slots that are not the
					// human player are drawn at random and their names alone are swapped; after
					// more than 10 rejected draws, the swap is skipped.
					while(m_RaceTracer.m_cModule.m_Race.m_aRaceDrivers.size() > 2) 
					{
						p = GameObject.RandomInt(0, nListed);
						q = GameObject.RandomInt(0, nListed);
						if(q == p || p == nPlayerDriver || q == nPlayerDriver)
						{
							nCount++;
							if(nCount > nCheckNum)
								break;
							
							continue;
						}
						
						String sTemp = vDrivers[p];
						vDrivers[p] = vDrivers[q];
						vDrivers[q] = sTemp;
						break;
					}
					
					boolean bUpdate = true; 
				    
					// Bubble sort of the listed drivers by ascending time, moving names with their
					// times, so the fastest comes first.
					while(bUpdate)
					{
						bUpdate = false;
						
						for(int i = 1; i < nListed; i++)
						{
							if(vTime[i] < vTime[i-1])
							{
								float fTemp = vTime[i];
								vTime[i] = vTime[i-1];
								vTime[i-1] = fTemp;
								
								String sTemp = vDrivers[i]; 
								vDrivers[i] = vDrivers[i-1];
								vDrivers[i-1] = sTemp;
								bUpdate = true;
							}
						}
					}	
					
					// The board is sent only when the race has more than two drivers.
					if(m_RaceTracer.m_cModule.m_Race.m_aRaceDrivers.size() > 2 && GetHUD() != null)
						GetHUD().UpdateCheckpointTime(vDrivers[0],vDrivers[1],vDrivers[2],vDrivers[3]);
				}
			}
		}
	}
	
	// The finish test uses the index before the increment below, so it checks the checkpoint just
	// passed.
	if( m_TrackDesc.IsFinishCheckpoint( m_iCurrTrackCheckpointIndex ) &&
		!m_Car.IsPlayingReplay() )
	{
		m_RaceTracer.DriverFinishedTheRace( m_Car.GetDriver() );
	}

	// Moving to the next track checkpoint index afterwards means the next pass writes into the
	// next time slot.
	m_iCurrTrackCheckpointIndex++;
	m_Car.GetRace().UpdateHudRank();
}

public int GetCurrentLap()
{
	return m_iCurrLap;
}

/**
 * Lap timing values, where -1 means not set yet. UpdateHUD changes the lap start from -1 to 0 once
 * the race clock runs.
 */
float m_fLapStartTime = -1;
float m_fBestLapTime = -1;
float m_fCurrLapTime = -1;
/**
 * The lap number comes from the base class's count of added checkpoints: (added - 1) / perLap + 1,
 * so 6 added with 5 per lap gives lap 2. At a lap end within the race's laps, the lap time is the
 * clock minus the lap start; it replaces the best time when smaller or when none is set, and the
 * next lap starts now.
 */
void UpdateHUDCheckpointPassed( boolean bIsLap, CheckpointTime cCheckpoint, float fBestTime )
{
	boolean bHud = ( GetHUD() != null);
	
	if(bHud) UpdateHudLap();
	
	float fTime = m_Car.GetRace().GetClock().GetRaceTime();
	int iCheckpoints = m_TrackDesc.GetCheckpointsNum();
	int nCurrLap = ( m_iAddedCheckpoints - 1 ) / iCheckpoints + 1;

	// calculate best lap time
	if( bIsLap &&
		nCurrLap <= GetRaceLapsCount() )
	{
		m_fCurrLapTime = fTime - m_fLapStartTime;

		if( m_fCurrLapTime < m_fBestLapTime || m_fBestLapTime == -1 )
		{
			m_fBestLapTime = m_fCurrLapTime;
			
			if( bHud )
				GetHUD().UpdateBestLapClock( RaceTimer.CalculateTimeAsVector( m_fBestLapTime ) );			
		}
		
		m_fLapStartTime = fTime;		
	}

	// update meantime
	if( bHud )
	{
		GetHUD().UpdateMeantime( cCheckpoint, fBestTime );
	}
}

public void SetLapStartTime( float fTime )
{
	m_fLapStartTime = fTime;
}

public float GetLapStartTime()
{
	return m_fLapStartTime;
}

public void SetBestLapTime( float fTime )
{
	m_fBestLapTime = fTime;
}

public float GetBestLapTime()
{
	return m_fBestLapTime;
}

/**
 * After a missed checkpoint, the car goes back to that checkpoint's waypoint. Once past the first
 * checkpoint, it goes one waypoint past the previous checkpoint; otherwise it stays where it was.
 * The race position is rebuilt as waypoint + waypoints * (lap - 1), so waypoint 40 on a 120-point
 * track in lap 2 gives 160.
 */
public void CarRespawned()
{
	if( m_iDiffToCurrCheckpointIndex > 0 )
	{
		m_iCurrTrackPoint = m_TrackDesc.GetCheckpointTrackPointNdx( m_iCurrCheckpointIndex );
		m_iDiffToCurrCheckpointIndex = 0;
		m_iOnTrackPos = m_iCurrTrackPoint + m_TrackDesc.m_aTrackPoints.size() * ( m_iCurrLap - 1);
		SetCarPosition(m_iCurrTrackPoint, 0.5f);
		UpdateWrongWay();
		UpdateHUDOnTrackPos();
	}
	else if( m_iCurrCheckpointIndex > 0 )
	{
		m_iCurrTrackPoint = 1 + m_TrackDesc.GetCheckpointTrackPointNdx( m_iCurrCheckpointIndex - 1 );
		m_iDiffToCurrCheckpointIndex = 0;
		m_iOnTrackPos = m_iCurrTrackPoint + m_TrackDesc.m_aTrackPoints.size() * ( m_iCurrLap - 1);
		SetCarPosition(m_iCurrTrackPoint, 0.5f);
		UpdateWrongWay();
		UpdateHUDOnTrackPos();
	}
	else
		SetCarPosition( m_iCurrTrackPoint, m_fCurrGatePos );
}

public ReplayCameraTag GetNearestCameraTag()
{
	return m_RaceTracer.GetPointNearestCamera( m_iCurrTrackPoint );
}

public void UpdateOnFrame()
{
	super.UpdateOnFrame();
}

/**
 * A race time of 0 means the race has not started, so no clocks run. Once the driver has finished,
 * the lap clock shows the last lap time frozen. When no text is pending, the gear or
 * all-wheel-drive status text fills the slot.
 */
void UpdateHUD()
{
	HUD cHUD = GetHUD();
	if( cHUD != null )
		super.UpdateHUD();

	float fRaceTime = m_Car.GetDriver().GetRace().GetClock().GetRaceTime();
	
	if( fRaceTime != 0 )
	{
		if( m_fLapStartTime == -1 )
			m_fLapStartTime = 0;

		if(m_Car.GetDriver().GetFinishedRace() )
		{
			if( cHUD != null )
			{
				cHUD.UpdateLapClock(RaceTimer.CalculateTimeAsVector( m_fCurrLapTime ));
			}
		}
		else
		{
			m_fCurrLapTime = fRaceTime - m_fLapStartTime;
			if( cHUD != null )
			{
				cHUD.UpdateLapClock(RaceTimer.CalculateTimeAsVector( m_fCurrLapTime ));
			}
		}
		
		if(cHUD != null)
			cHUD.UpdateRaceTime(RaceTimer.CalculateTimeAsVector( fRaceTime ) );
	}

	if( cHUD != null )
	{
		if( m_fBestLapTime > 0)
			cHUD.UpdateBestLapClock(RaceTimer.CalculateTimeAsVector( m_fBestLapTime ) );

		else
			cHUD.ResetBestTime();

		cHUD.SetLap( m_iCurrLap );
		
		if(m_iTextToSet == _TEXT_NONE)
		{
			m_iTextToSet = GetGearLowTextIndex();
			m_Car.DisableCallMethod( "HideCheckpointPassed" );
			m_Car.CallMethodIn( "HideCheckpointPassed", 1 );
		}
	}
}

/**
 * Maps the car's status codes 1 to 6 to the gear and all-wheel-drive texts; 0 and any other code
 * give no text.
 */
int GetGearLowTextIndex()
{
	int index = m_Car.GetGearLowTextIndex();
	switch(index)
	{
		case 0:
		   //Other
		   return _TEXT_NONE;
	     
		case 1:
		   return _TEXT_GEAR_LOW_OFF;
		case 2:
		   return _TEXT_GEAR_LOW_ON;
		case 3:
		   return _TEXT_GEAR_LOW_FAULT;
			
		case 4:
		    return _TEXT_AWD_FAULT;
		case 5:
		    return _TEXT_AWD_ON;
		case 6:
		    return _TEXT_AWD_OFF;	    
	}
	return _TEXT_NONE;
}

public int GetMinCheckpointToCalcTime()
{
	return 1;
}

boolean IsCarOnRoad( Vector vCarPos )
{
	if( vCarPos == null )
		return false;
	
	return m_TrackDesc.IsCarOnRoad( vCarPos );
}

/**
 * After the base class stores a checkpoint time received over the network, the car's position is
 * rebuilt from that checkpoint; an index outside the time table stops it. On a looped track with
 * 100 waypoints and 4 checkpoints per lap, track checkpoint 6 gives 1 lap, so 100 + 1; a
 * checkpoint gate at 30 with the first at 10 adds 20 for 121, while a gate at 5 would add 5 + 100
 * - 10.
 */
public void SetCheckpointTimeNet(float fTime,int iCheckpoint,int iTrackCheckpoint)
{
	super.SetCheckpointTimeNet(fTime,iCheckpoint,iTrackCheckpoint);
	
	if( iTrackCheckpoint < 0 || iTrackCheckpoint >= m_aCheckpointsTimes.length )
		return;
	
	m_iCurrTrackPoint = m_TrackDesc.GetCheckpointTrackPointNdx( iCheckpoint );
	m_iCurrTrackPoint = m_TrackDesc.GetNextPointNum( m_iCurrTrackPoint );
	
	if( m_TrackDesc.IsLooped() )
	{
		int iPassedLaps = iTrackCheckpoint / m_TrackDesc.GetCheckpointsNum();
		
		m_iOnTrackPos = iPassedLaps * m_TrackDesc.GetPointsNum();
		
		m_iOnTrackPos++;
		if(  m_TrackDesc.GetCheckpointTrackPointNdx( iCheckpoint ) >= m_TrackDesc.GetCheckpointTrackPointNdx( 0 ) )
			m_iOnTrackPos += m_TrackDesc.GetCheckpointTrackPointNdx( iCheckpoint ) 
			              - m_TrackDesc.GetCheckpointTrackPointNdx( 0 );		
		else
			m_iOnTrackPos += m_TrackDesc.GetCheckpointTrackPointNdx( iCheckpoint ) 
			                  + m_TrackDesc.GetPointsNum() 
			                  - m_TrackDesc.GetCheckpointTrackPointNdx( 0 );
	}
	else
	{
		m_iOnTrackPos = m_TrackDesc.GetCheckpointTrackPointNdx( iCheckpoint ) 
		              - m_TrackDesc.GetCheckpointTrackPointNdx( 0 ) + 1;
	}

	// A network update resets the maximum to this position and clears any missed-checkpoint
	// offset, since the remote car is known to have passed the checkpoint in order.
	m_iOnTrackMaxPos = m_iOnTrackPos;
	m_iCurrCheckpointIndex = m_TrackDesc.GetNextCheckpointIndex( iCheckpoint );
	m_iCurrTrackCheckpointIndex = iTrackCheckpoint + 1;
	m_iDiffToCurrCheckpointIndex = 0;

	UpdateHudLap();
}

/**
 * Works out the lap from the added-checkpoint count, as UpdateHUDCheckpointPassed does, but keeps
 * the last valid lap once the count goes past the race's laps, so the HUD never shows a lap beyond
 * the total.
 */
void UpdateHudLap()
{
	int iCheckpoints = m_TrackDesc.GetCheckpointsNum();
	
	GameObject.CrashLogTest("UpdateHUDCHeckpointPassed added " + m_iAddedCheckpoints +
			                          " num " + iCheckpoints );
		
	int nCurrLap = ( m_iAddedCheckpoints - 1 ) / iCheckpoints + 1;
	if( nCurrLap <= GetRaceLapsCount() )
		m_iCurrLap = nCurrLap;

	if( GetHUD() != null ) GetHUD().SetLap( m_iCurrLap );

}

/**
 * Writes the waypoint and checkpoint counters, both track-relative and race-relative, to the crash
 * log.
 */
public void LogPositionParams()
{
	GameObject.CrashLog("current track point (not in race):" + m_iCurrTrackPoint + "\n");
	GameObject.CrashLog("current track point (in race):" + m_iOnTrackPos + "\n");
	GameObject.CrashLog("maximum reached trackpoint (in race):" + m_iOnTrackMaxPos + "\n");
	GameObject.CrashLog("current checkpoint (not in race):" + m_iCurrCheckpointIndex  + "\n");
	GameObject.CrashLog("current checkpoint (in race):" + m_iCurrTrackCheckpointIndex + "\n");
	GameObject.CrashLog("difference to current checkpoint:" + m_iDiffToCurrCheckpointIndex + "\n");
}

/**
 * Sets the save-game flag off on whichever co-driver object exists.
 */
public void DisableSaveGame()
{
	if( m_CoDriver != null )
		m_CoDriver.bSG = false;
	if( m_CoDrvReader != null )
		m_CoDrvReader.bSG = false;
}

//------------------------------------------------------------------------------------------------------------
//	Save
//------------------------------------------------------------------------------------------------------------

public void SGLoadChunk( FileChunk cParentFC )
{
	FileChunk.Log( "[NormalRaceCarTracer.SGLoadChunk]\n" );

	FileChunk cFC = GameObject.LoadChunk( cParentFC );

	// Only chunk 1010 is read, and any other ID is ignored. The base class reads from the parent
	// chunk, and the fields are read in the exact order SGSaveChunk writes them, so a change to
	// either method must be made in both.
	switch( cFC.GetID() )
	{
		case 1010:
			super.SGLoadChunk( cParentFC );
			m_TrackDesc = (TrackDescriptionNormal)cFC.LoadObjectRef();
			m_fLastUpdatePosTime = cFC.LoadFloat();
			m_iCurrTrackPoint = cFC.LoadInt();
			m_iCurrLap = cFC.LoadInt();
			m_iPreviousTrackPoint = cFC.LoadInt();
			m_CoDriver = (CoDriver)cFC.LoadObjectRef();
			m_CoDrvReader = (CoDrvReader)cFC.LoadObjectRef();
			m_vPreviousPos = cFC.LoadVector();
			m_fCurrGatePos = cFC.LoadFloat();
			m_iCurrCheckpointIndex = cFC.LoadInt();
			m_iCurrTrackCheckpointIndex = cFC.LoadInt();
			m_iDiffToCurrCheckpointIndex = cFC.LoadInt();
			m_iTextToSet = cFC.LoadInt();
			m_iCurrText = cFC.LoadInt();
			m_bShowCheckpointPassed = cFC.LoadBool();
			m_iSignToShow = cFC.LoadInt();
			m_iLastTimeSignToShow = cFC.LoadInt();
			m_fLapStartTime = cFC.LoadFloat();
			m_fBestLapTime = cFC.LoadFloat();
			m_fCurrLapTime = cFC.LoadFloat();
			m_iOnTrackMaxPos = cFC.LoadInt();
			m_iOnTrackPos = cFC.LoadInt();
			m_fLastShoulderCheckTime = cFC.LoadFloat();
			m_fLastTimeOnRoad = cFC.LoadFloat();
			break;
	}

	cFC.delete();
}

public void SGSaveChunk( FileChunk cFCParent )
{
	FileChunk.Log( "[NormalRaceCarTracer.SGSaveChunk]\n" );

	// The chunk is created before the base class writes its data to the parent, and the field
	// writes below must match the reads in SGLoadChunk one to one.
	FileChunk cFC = GameObject.NewChunk( 1010, cFCParent );

	super.SGSaveChunk( cFCParent );
	
	cFC.SaveObjectRef( m_TrackDesc );
	cFC.SaveFloat( m_fLastUpdatePosTime );
	cFC.SaveInt( m_iCurrTrackPoint );
	cFC.SaveInt( m_iCurrLap );
	cFC.SaveInt( m_iPreviousTrackPoint );
	cFC.SaveObjectRef( m_CoDriver );
	cFC.SaveObjectRef( m_CoDrvReader );
	cFC.SaveVector( m_vPreviousPos );
	cFC.SaveFloat( m_fCurrGatePos );
	cFC.SaveInt( m_iCurrCheckpointIndex );
	cFC.SaveInt( m_iCurrTrackCheckpointIndex );
	cFC.SaveInt( m_iDiffToCurrCheckpointIndex );
	cFC.SaveInt( m_iTextToSet );
	cFC.SaveInt( m_iCurrText );
	cFC.SaveBool( m_bShowCheckpointPassed );
	cFC.SaveInt( m_iSignToShow );
	cFC.SaveInt( m_iLastTimeSignToShow );
	cFC.SaveFloat( m_fLapStartTime );
	cFC.SaveFloat( m_fBestLapTime );
	cFC.SaveFloat( m_fCurrLapTime );
	cFC.SaveInt( m_iOnTrackMaxPos );
	cFC.SaveInt( m_iOnTrackPos );
	cFC.SaveFloat( m_fLastShoulderCheckTime );
	cFC.SaveFloat( m_fLastTimeOnRoad );

	cFC.delete();
}


}
