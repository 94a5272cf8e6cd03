/**
 * A car in the race: its driver, camera, race flags and respawn. Its frame update drives its car
 * tracer; its saved-game chunk (1020) holds where it stands and whether its driver has finished.
 */
public class CarInRace extends ControlObject implements ISaveGame
{
	/**
	 * Surface id that IsInWater looks for on any wheel.
	 */
	static final int _SURFACE_WATER = 15;
	/**
	 * Seconds RespawnDelayed waits. It is static and not final, so a change applies to every car.
	 */
	static float _RESPAWN_DELAY = 3;

	RaceDriver m_Driver;
	TrackModule m_Module;
	CarCamera m_Camera = new CarCamera();
	NormalRaceCarTracer m_cTracer = null;
	Vector m_vLastCarPos = new Vector();
	boolean bNetIsOwner;
	boolean m_bGhost;
	boolean m_bGhostNet = false;
	boolean m_bPaused = false;
	boolean m_bRespawnEnabled = true;
	boolean m_bSpawning = false;
	/**
	 * Read once at construction, so each car keeps the replay flag as it was when it was created.
	 */
	boolean m_bPlayingReplay = ReplayManager.ms_bStartingReplay;
	/**
	 * While true, a further RespawnDelayed is ignored. Only an automatic pending respawn can be
	 * cancelled by CancelAutomaticDelayedRespawn.
	 */
	boolean m_bRespawnPending = false;
	boolean m_bAutomaticRespawn = false;
	/**
	 * Adds up the frame deltas while no wheel touches the ground, and resets to 0 in any frame
	 * where one does.
	 */
	float m_fNoGroundTime = 0;
	// HUD text of a low gear / AWD change (1 to 6, 0 none), shown once
	int m_iGearLowText = 0;

	/**
	 * Links driver and car both ways and hands the module to the car, its base field and the
	 * camera. Only a human driver type makes this car the net owner.
	 */
	CarInRace( RaceDriver cDriver, TrackModule cModule )
	{
		m_Driver = cDriver;
		cDriver.m_Car = this;
		m_Module = cModule;
		m_cModule = cModule;
		m_Camera.m_cModule = cModule;
		bNetIsOwner = cDriver.m_DriverInfo.m_DriverType.nValue == DriverInfo._HUMAN;
		m_bGhost = cDriver instanceof GhostRaceDriver;
	}

	public RaceDriver GetDriver()
	{
		return m_Driver;
	}

	public Race GetRace()
	{
		return m_Driver.GetRace();
	}

	public CarCamera GetCamera()
	{
		return m_Camera;
	}

	public boolean IsPlayingReplay()
	{
		return m_bPlayingReplay;
	}

	public boolean IsInWater()
	{
		for( PhysicsWheel cWheel : m_aPhysicsWheels )
			if( cWheel.m_iWheelSurface == _SURFACE_WATER )
				return true;
		return false;
	}

	// Upside down: no wheel has touched the ground for fTime seconds.
	public boolean IsUpsideDownForTime( float fTime )
	{
		return m_fNoGroundTime >= fTime;
	}

	public int GetGearLowTextIndex()
	{
		// Read-and-clear: a pending 3 is returned once, and later calls return 0 until a new text
		// is set.
		int iText = m_iGearLowText;
		m_iGearLowText = 0;
		return iText;
	}

	public void CheckpointPassed( int iCheckpoint, int iTrackCheckpoint )
	{
		GameObject.LogLine( m_Driver.m_DriverInfo.m_sName + " passed checkpoint " + iCheckpoint + " (race checkpoint " + iTrackCheckpoint + ")" );
	}

	void UpdateFrame( float fDelta )
	{
		// Example: 50 frames of 0.02 s with every wheel airborne give 1.0 s, so
		// IsUpsideDownForTime(1) becomes true. m_cTracer starts null and must be set before the
		// first frame.
		boolean bOnGround = false;
		for( PhysicsWheel cWheel : m_aPhysicsWheels )
			bOnGround |= cWheel.m_bWheelOnGround;
		m_fNoGroundTime = bOnGround ? 0 : m_fNoGroundTime + fDelta;

		// The on-track position is updated before the frame, sign and respawn-place steps.
		m_cTracer.UpdateOnTrackPos();
		m_cTracer.UpdateOnFrame();
		m_cTracer.UpdateSigns();
		m_cTracer.UpdateBestRespawnPlaces( this );
	}

	public void RespawnImmediately()
	{
		// Dropping the scheduled call first keeps a pending delayed respawn from repeating this
		// one.
		DisableCallMethod( "DelayedRespawn" );
		m_bRespawnPending = false;
		// m_bSpawning is true only while the tracer places the car.
		m_bSpawning = true;
		m_cTracer.CarRespawned();
		m_bSpawning = false;
		DriveTo( GetPosition().fX, GetPosition().fZ );
		GameObject.LogLine( m_Driver.m_DriverInfo.m_sName + " respawned at " + GetPosition() );
	}

	/**
	 * A respawn in _RESPAWN_DELAY seconds; an automatic one is dropped by
	 * CancelAutomaticDelayedRespawn.
	 */
	public void RespawnDelayed( boolean bAutomatic )
	{
		// A second request keeps the first one's timer and automatic flag.
		if( m_bRespawnPending )
			return;
		m_bRespawnPending = true;
		m_bAutomaticRespawn = bAutomatic;
		CallMethodIn( "DelayedRespawn", _RESPAWN_DELAY );
		GameObject.LogLine( m_Driver.m_DriverInfo.m_sName + " off the track: respawn in " + _RESPAWN_DELAY + " s" );
	}

	void DelayedRespawn()
	{
		RespawnImmediately();
	}

	void CancelAutomaticDelayedRespawn()
	{
		// A manual pending respawn is left to run.
		if( !m_bRespawnPending || !m_bAutomaticRespawn )
			return;
		DisableCallMethod( "DelayedRespawn" );
		m_bRespawnPending = false;
		GameObject.LogLine( m_Driver.m_DriverInfo.m_sName + " back on the track: respawn cancelled" );
	}

	void HideCheckpointPassed()
	{
		m_cTracer.HideCheckpointPassed();
	}

	public void SGSaveChunk( FileChunk cParent )
	{
		// Writes position, forward vector, then the finished flag. SGLoadChunk reads them back in
		// the same order.
		FileChunk cFC = NewChunk( 1020, cParent );
		cFC.SaveVector( GetPosition() );
		cFC.SaveVector( GetForwardVector() );
		cFC.SaveBool( m_Driver.m_bFinishedRace );
		cFC.delete();
	}

	public void SGLoadChunk( FileChunk cParent )
	{
		FileChunk cFC = LoadChunk( cParent );
		if( cFC.GetID() == 1020 )
		{
			// Java evaluates arguments left to right, so the first LoadVector yields the saved
			// position and the second the forward vector.
			SetUpForwardPosFromTrace( cFC.LoadVector(), cFC.LoadVector() );
			DriveTo( GetPosition().fX, GetPosition().fZ );
			m_Driver.m_bFinishedRace = cFC.LoadBool();
		}
		// A chunk with another id leaves the car unchanged but is still released.
		cFC.delete();
	}

	void OnDestroy()
	{
		m_cTracer.delete();
		m_Camera.delete();
	}
}
