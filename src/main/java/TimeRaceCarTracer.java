/**
 * Records one car's checkpoint times in a timed race, picks which HUD to refresh for that car, and
 * keeps a small ring of recent safe respawn positions. InitCheckpointTimes (or SGLoadChunk) must
 * run before any checkpoint method, because they all index m_aCheckpointsTimes, which is filled in
 * order through NewCheckpointTime or SetCheckpointTimeNet, with the last slot holding the result
 * time. UpdateOnFrame refreshes the HUD at most once per _TIME_BTW_HUD_UPDATE seconds, and only
 * while GetHUD returns one. UpdateBestRespawnPlaces samples the car every few seconds through
 * CalculateRespawnPlace and stores accepted spots in a three-slot ring that GetBestRespawnPlace
 * walks backward. SGSaveChunk and SGLoadChunk write and read the same fields in the same order
 * under chunk ID 1010.
 */
class TimeRaceCarTracer extends GameObject
{
	Race m_Race = null;
	private HUD m_HUD= null;
	CarInRace m_Car = null;	 
	
	public HUD GetHUD()
	{
		// A HUD given through SetHUD always wins; otherwise only a network spectator currently
		// watching this car's driver gets the spectator HUD, and null makes UpdateOnFrame skip the
		// update.
		if (m_HUD!=null) return m_HUD;
		
		if (m_Race instanceof RaceNet && m_Race.IsSpectator())  //Spectator
		{
		    RaceDriver cDriver = ((RaceNet)m_Race).GetSpectator().GetCurrObservedDriver();
		    if (cDriver != null && m_Car != null && cDriver == m_Car.GetDriver())
		    {
		    	return ((RaceNet)m_Race).GetSpectatorHUD();
		    }
		}		
		return null;
	}
	
	//Zwraca HUD nawet gdy GetHUD go nie daje - najpierw HUD rajdu,
	//a dla spectatora jego HUD.
	HUD GetHUDAlways()
    {
		HUD cHud = GetHUD();
		// m_Race is dereferenced without a check, so this needs InitCheckpointTimes or a load to
		// have run, and OnDestroy not yet.
		if (cHud == null) cHud = m_Race.GetHUD();
        if (cHud == null && m_Race.IsSpectator() && m_Race instanceof RaceNet)
        {    
        	  //Spectator
              cHud = ((RaceNet)m_Race).GetSpectatorHUD();        
        }
        return cHud;
    }    
	
	void SetHUD(HUD cHUD)
	{
	     m_HUD = cHUD;    
	}
	
	/**
	 * Compared with the track module clock; 0.1 s allows at most about ten HUD refreshes per
	 * second. The interval is saved and loaded, so it is not a fixed constant.
	 */
	float m_fLastHudUpdateTime = 0.0f;
	float _TIME_BTW_HUD_UPDATE = 0.1f;	  
	    
	
	/**
	 * Both the count of filled slots and the index of the next slot to fill; it only grows.
	 */
	protected int m_iAddedCheckpoints = 0;
	protected CheckpointTime[] m_aCheckpointsTimes = null; 

	/**
	 * Positions and forward directions share indices; both arrays are created with three slots on
	 * first use.
	 */
	Vector[] m_aBestRespawnPlaces = null;
	Vector[] m_aBestRespawnPlaceDirs = null;
	int m_iBestRespawnPlaceIndex = 0; //Index of the last respawn place returned by GetBestRespawnPlace
	int m_iCurrentBestRespawnPlace = 0; // Last respawn place found
	/**
	 * The time gap uses the car's physics clock; the distances are in the units returned by
	 * Vector.Distance.
	 */
	static float _MIN_TIME_BTW_RESPAWNS_UPDATE = 3.0f;
	static float _MIN_DISTANCE_BTW_RESPAWNS = 1000.0f;
	static float _MIN_DISTANCE_BTW_CARS = 300.0f;
	float m_fLastRepawnUpdateTime = 0.0f;
	
    public void InitCheckpointTimes(Race cRace, int iCheckpointsNum)
	{
		m_Race = cRace;
		// Every slot starts null; m_iAddedCheckpoints is left unchanged.
		m_aCheckpointsTimes = new CheckpointTime[iCheckpointsNum];			
	}
    
    public void OnDestroy()
    { 
    	// Any method that reads m_Race will fail after this runs.
    	m_Race = null;
    }
	
	/**
	 * Appends at the next free slot, whatever the checkpoint number, which is only tested for
	 * sign. It returns null when the array is full or the slot is taken. Example: length 5, four
	 * added, and slot 4 already set by SetResultTime gives null.
	 */
	public CheckpointTime NewCheckpointTime(float fNewTime, int iNewCheckpoint, boolean bEndLap)
	{
		if (iNewCheckpoint >= 0 && m_iAddedCheckpoints < m_aCheckpointsTimes.length 
			&& m_aCheckpointsTimes[m_iAddedCheckpoints]==null)
		{
			CheckpointTime cCheck = new CheckpointTime(fNewTime, bEndLap);
			m_aCheckpointsTimes[m_iAddedCheckpoints++] = cCheck;
			return cCheck;
		}
		else 
		{
			return null;
		}
	}	
	//Ustawia czas bramki przyslany z sieci. Brakujace bramki do iTrackCheckpoint
	//wlacznie sa najpierw dodawane.
	public void SetCheckpointTimeNet(float fTime, int iCheckpoint, int iTrackCheckpoint)
    {
        // Example: two slots filled and iTrackCheckpoint 4 gives 4-2+1 = 3, so slots 2, 3 and 4
        // are created with fTime as non-lap entries, then slot 4 is forced and locked. An index
        // already filled adds nothing and is simply overwritten.
        if (iTrackCheckpoint >= 0 && iTrackCheckpoint < m_aCheckpointsTimes.length)
        {
            //Dodajemy ich tyle ile brakuje
            int iCheckpointsToAdd = iTrackCheckpoint - m_iAddedCheckpoints + 1;
            if (iCheckpointsToAdd > 0)
            {
                for (int i=0;i<iCheckpointsToAdd;i++)
                {
                	CheckpointTime cCheck = new CheckpointTime(fTime, false);
                    m_aCheckpointsTimes[m_iAddedCheckpoints++] = cCheck;
                }
            }
            
            m_aCheckpointsTimes[iTrackCheckpoint].ForceTime(fTime);
            m_aCheckpointsTimes[iTrackCheckpoint].SetTimeLocked();
		 }
    }   
    	
	public float GetResultTime()
	{
		// With an empty array the index is -1, which GetCheckpointTime answers with 0.0.
		return GetCheckpointTime(m_aCheckpointsTimes.length-1);
	}	
	
	public float GetLastLapTime()
	{
		// Scans from the newest entry down to index 1, past slots left empty by a loaded save.
		// Returns -1 when no lap checkpoint is found.
		for (int i=m_iAddedCheckpoints-1;i>0;i--)
		{
			 CheckpointTime time = m_aCheckpointsTimes[i];
			 if (time != null && time.IsLapCheckpoint()) return time.GetTime();
		}
		return -1.0f;		
	}
	
	
	public float GetCheckpointTime(int iCheckpoint)
	{		
		// 0.0 is returned for an out-of-range index and for a slot not yet filled.
		float fTime = 0.0f;
		if (m_aCheckpointsTimes.length > iCheckpoint && iCheckpoint >= 0 && m_aCheckpointsTimes[iCheckpoint] != null )
		{
			fTime = m_aCheckpointsTimes[iCheckpoint].GetTime();
		}

		return fTime;		
	}
	
    public int GetCheckpointsCount()
    {
        return m_aCheckpointsTimes.length;        
    }
    
    public int GetCheckpointsAddedCount()
    {        
        return m_iAddedCheckpoints;        
    }		
	
	public void SetResultTime(float fTime)
	{
		// Writes the last slot directly, as a lap entry, without advancing m_iAddedCheckpoints.
		if (m_aCheckpointsTimes[m_aCheckpointsTimes.length-1] == null)
		{
			m_aCheckpointsTimes[m_aCheckpointsTimes.length-1] = new CheckpointTime(fTime, true);
		}
		else
		{
			m_aCheckpointsTimes[m_aCheckpointsTimes.length-1].SetTime(fTime);
		}
	}
	
	public String GetCheckpointResult(int iCheckpoint)
	{		
		float fTime = GetCheckpointTime(iCheckpoint);		
		return RaceTimer.TimeToStringWithDNF(fTime);		
	}
	
    float GetBestTimeInCheckpoint(int nCheckPoint )
    {
    	float fBestTime = m_Race.m_RaceTracer.GetBestTimeInCheckpoint(nCheckPoint);      
    	CrashLogInfo("[TimeRaceCarTracer.GetAITimeInCheckpoint] fBestTime="+fBestTime+ "\n");    	  	
    	return fBestTime;
    }	
	
	public float GetOnTrackPos()
	{
		return 0.0f;
	}	
	
	public void UpdateOnFrame()
    {	  
		// Nothing runs when no HUD applies, not even the time bookkeeping.
		if (GetHUD() == null) return;
		
		float fTime = RallyGame.GetCurrentTrackModule().GetTime(); 		
		// Example: last update at 1.00 s, then frames at 1.05 s (skipped) and 1.12 s (updated,
		// last becomes 1.12).
		if (fTime - m_fLastHudUpdateTime > _TIME_BTW_HUD_UPDATE)
		{ 	
			UpdateHUD();
		    m_fLastHudUpdateTime = fTime;
		}			
    }
	
	/**
	 * Runs only after UpdateOnFrame found a HUD, and calls GetHUD again for each update, so that
	 * HUD must stay available.
	 */
	void UpdateHUD()
	{	      		
		TrackModule cTrack = RallyGame.GetCurrentTrackModule();
		
		if (cTrack.IsNetModule())
		{
			RaceNet cRace = (RaceNet)cTrack.GetRace();
            float fTimeToRaceEnd = cRace.GetTimeToRaceEnd(); 
                        
        	// A negative remaining time means no deadline, and null is passed to clear the
        	// display.
        	if (fTimeToRaceEnd >= 0.0f)
        	{
        		GetHUD().UpdateTimeToRaceEnd(RaceTimer.CalculateTimeAsVector(fTimeToRaceEnd));
        	}
        	else 
        	{
        		GetHUD().UpdateTimeToRaceEnd(null);
        	}
		}	
		
		GetHUD().UpdateBonusStaff();
		GetHUD().UpdateCompas();
	}	
	
	
	
//	---------------------------------- 
//	------------------------- Best respawn place
	
//	Warunki znalezienia miejsca spawnu:
// Odleglosc od ostatniego miejsca >= _MIN_DISTANCE_BTW_RESPAWNS
// Odleglosc od innych samochodow >= _MIN_DISTANCE_BTW_CARS
// Od ostatniej aktualizacji minelo >= 3s
// Samochod nie jest w wodzie i jest na drodze
// Wszystkie kola na ziemi
	
	void UpdateBestRespawnPlaces(CarInRace car)
	{
		if (car == null) return;
		
		float fTime = car.ODE_GetCurrentTime();
		// The timestamp below is stored even when no place is found, so after a rejected sample
		// the next try waits another three seconds.
		if (fTime - m_fLastRepawnUpdateTime < _MIN_TIME_BTW_RESPAWNS_UPDATE )
		{
			return;
		}

		m_fLastRepawnUpdateTime = fTime;
		
		if (m_aBestRespawnPlaces==null)
		{
			m_aBestRespawnPlaces = new Vector[3];	
			m_aBestRespawnPlaceDirs = new Vector[3];	
		}

		Vector vRespawn = CalculateRespawnPlace(car);
		if (vRespawn != null)
		{
			// The index moves only when the current slot is taken, so the first place goes to slot
			// 0 and later ones to 1, 2, 0, and so on, overwriting the oldest. Example: current 2,
			// occupied, gives (2+1)%3 = 0.
			if (m_aBestRespawnPlaces[m_iCurrentBestRespawnPlace] != null) 
		  	{	
		    	m_iCurrentBestRespawnPlace++;		    		
		    	m_iCurrentBestRespawnPlace %= m_aBestRespawnPlaces.length;
		  	}
			m_aBestRespawnPlaces[m_iCurrentBestRespawnPlace] = vRespawn;	  
          	m_aBestRespawnPlaceDirs[m_iCurrentBestRespawnPlace] = car.GetForwardVector();
		}
	}

	/**
	 * Returns the car's current position when every test passes, or null otherwise.
	 */
	private Vector CalculateRespawnPlace(CarInRace car)
	{
		if (car==null) return null;
		
		if (car.m_aPhysicsWheels == null) return null;
		
		Vector vCarPos = car.GetPosition();
		
		// Besides reading the previous place, this call records its slot in
		// m_iBestRespawnPlaceIndex. A new place must be at least _MIN_DISTANCE_BTW_RESPAWNS from
		// the last usable one.
		Vector vPreviousPlace = GetBestRespawnPlace(car);
		if (vPreviousPlace != null)
		{
			if (vPreviousPlace.Distance(vCarPos) < _MIN_DISTANCE_BTW_RESPAWNS  ) return null; 
		}

		//W wodzie nie tworzymy miejsca respawnu
		if (car.IsInWater()) return null;			

		//Samochod musi byc na drodze		
		if( !IsCarOnRoad(vCarPos)) return null;
		
		// Kazde z 4 kol musi stac na ziemi, na plaskim podlozu
		for (int wheel = 0 ; wheel < 4; wheel++)
     	{
			// Exactly wheels 0 to 3 are read, so the wheel array must hold at least four entries.
			if (car.m_aPhysicsWheels[wheel] == null) return null;
			if (car.m_aPhysicsWheels[wheel].m_bWheelOnGround == false ) return null; 
			// Rejects a contact normal whose component along Vector.Up is below 0.95, meaning
			// ground that is too steep. A null normal skips this test.
			if (car.m_aPhysicsWheels[wheel].m_vCarWheelNormal != null && car.m_aPhysicsWheels[wheel].m_vCarWheelNormal.Dot(Vector.Up) < 0.95f  ) return null; 
			//Dodajemy sobie z gory
			Vector Pos  = new Vector(car.m_aPhysicsWheels[wheel].m_vWheelGroundContactPos);
			// The contact point is lifted by 10 so IsAboveGround can trace down onto it. A zero
			// point stays zero, and IsAboveGround rejects it.
			if (!Pos.IsZero()) Pos.fY += 10;
 
			if (!IsAboveGround(Pos, car.m_aPhysicsWheels[wheel].m_ODEPart)) return null;			
     	} 		
		
		//Inne auta nie moga byc za blisko
		Vector vOtherCarPos = new Vector();
		// The car itself is skipped, and vOtherCarPos is reused to receive each other car's
		// position.
		for (int i=0; i<car.GetRace().GetDriversCount();i++)
		{
			RaceDriver driver = car.GetRace().GetDriver(i);
			if (driver != null && driver.GetCar() != null && driver.GetCar() != car)
			{
				driver.GetCar().GetPosition(vOtherCarPos);
				if (vCarPos.Distance(vOtherCarPos) < _MIN_DISTANCE_BTW_CARS  )
				{
					return null;
				}
			}
		}
		
		
		
		System.out.println("--- CalculateRespawnPlace +");
		
		//Wszystko sie zgadza, wiec zwracamy spawn place
		return vCarPos;
	}
	
		
	/**
	 * Starts at the newest slot and, while the place checked is too close to another car, steps
	 * backward with wraparound. It returns null on reaching an empty slot or getting back to the
	 * start. Example: current 1, and slots 1, 0 and 2 all blocked, so stepping from 2 to 1 returns
	 * null.
	 */
	Vector GetBestRespawnPlace(CarInRace car)
	{
		
		if (m_aBestRespawnPlaces==null) return null;
		
		Vector vOtherCarPos = new Vector();
		
		//Poszukojemy najlepszego spawnu zaczynajac od ostatniego, a potem ostatniego -1
	  	int iCheckedPos = m_iCurrentBestRespawnPlace;
	  	while (m_aBestRespawnPlaces[iCheckedPos] != null) //jesli jest
	  	{	    	

	      	boolean bCollided = false;
	      	//Test kolizji z innymi samochodami	
	      	for (int i=0; i<car.GetRace().GetDriversCount();i++)
			{
				RaceDriver driver = car.GetRace().GetDriver(i);
				if (driver != null && driver.GetCar() != null && driver.GetCar() != car)
				{
					driver.GetCar().GetPosition(vOtherCarPos);
					if (m_aBestRespawnPlaces[iCheckedPos].Distance(vOtherCarPos) < _MIN_DISTANCE_BTW_CARS )
					{
						bCollided = true;
						break;
					}
				}
			}
      	
	      	if (bCollided)
	      	{
		    	iCheckedPos--;
		    	if (iCheckedPos == -1)
		    	{
		    		iCheckedPos = m_aBestRespawnPlaces.length-1;
		    	}
		    	if (iCheckedPos == m_iCurrentBestRespawnPlace) return null;
	      	}
	      	else
	      	{
	      		//zapamietujemy index zwroconego miejsca
	      		m_iBestRespawnPlaceIndex = iCheckedPos;
	      		return m_aBestRespawnPlaces[iCheckedPos];
	      	}
	  	}
	  	return null;
	}
	
	/**
	 * Returns true for every position, so the road test in CalculateRespawnPlace never rejects a
	 * place.
	 */
	boolean IsCarOnRoad(Vector vCarPos)
	{
		return true;
	}
	
//	---------------------------------- 
//	------------------------- Checkpoints Sounds	
	String m_sCheckpointSoundRed = "DATA/Sounds/Checkpoint Red.wav";
	String m_sCheckpointSoundGreen = "DATA/Sounds/Checkpoint Green.wav";
	
	public void CheckpointSound(float fTime, float fBestTime)
	{
        // A best time of -1 means no reference yet and counts as a green improvement. A tie plays
        // the red sound.
        if (fTime < fBestTime || fBestTime== -1)
        {
            PlaySound2D(m_sCheckpointSoundGreen, false);
        }
        else
        {
        	PlaySound2D(m_sCheckpointSoundRed, false);
        }
	}
	
	
	public int GetCurrentLap()
	{
		return -1;
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TimeRaceCarTracer.SGLoadChunk]"+ "\n");
        FileChunk cFC = LoadChunk(cParentFC);
        	        
        // Fields are read only for chunk 1010, in exactly the order SGSaveChunk writes them.
        if (cFC.GetID() == 1010)
        {
        	m_Car = (CarInRace)cFC.LoadObjectRef();
        	m_Race = (Race)cFC.LoadObjectRef();
        	int iCheckpointTimes = cFC.LoadInt();
        	// The times themselves are not stored, so the slots come back null while the count is
        	// restored. This is why GetLastLapTime skips null entries.
        	m_aCheckpointsTimes = new CheckpointTime[iCheckpointTimes];
        	m_iAddedCheckpoints = cFC.LoadInt();
        	m_iCurrentBestRespawnPlace = cFC.LoadInt();
        	int iSpawns = cFC.LoadInt();
        	if (iSpawns >0 && m_aBestRespawnPlaces==null)
        	{
        		m_aBestRespawnPlaces = new Vector[3];		        	
        		m_aBestRespawnPlaceDirs = new Vector[3];	        	
        	}
        	for (int i=0;i<iSpawns;i++)
        	{
        		m_aBestRespawnPlaces[i] = cFC.LoadVector();
        		// Directions are not saved, so every loaded place gets a fixed direction along +X.
        		m_aBestRespawnPlaceDirs[i] = new Vector(1.0f, 0.0f, 0.0f);
			}
        	m_fLastRepawnUpdateTime = cFC.LoadFloat();
        	m_fLastHudUpdateTime = cFC.LoadFloat();
        	_TIME_BTW_HUD_UPDATE = cFC.LoadFloat();
        
        }        
        cFC.delete();	
    }
	
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
        FileChunk.Log("[TimeRaceCarTracer.SGSaveChunk]"+ "\n");
        
        FileChunk cFC = NewChunk(1010,cFCParent);
        cFC.SaveObjectRef(m_Car);
        cFC.SaveObjectRef(m_Race);
        cFC.SaveInt(m_aCheckpointsTimes.length);
        cFC.SaveInt(m_iAddedCheckpoints);
        cFC.SaveInt(m_iCurrentBestRespawnPlace);
        
    	// Counts the non-null places, then writes slots 0 to iSpawns-1. Only positions are
    	// written.
    	int iSpawns = 0;
    	if (m_aBestRespawnPlaces != null)
    	{
    		for (int i = 0; i<m_aBestRespawnPlaces.length; i++)
    		{
    			if (m_aBestRespawnPlaces[i]!=null)
    			{
    				iSpawns ++;
    			}
    		}
    		
    		cFC.SaveInt(iSpawns);

    		for (int i=0;i<iSpawns;i++)
    		{
            	cFC.SaveVector(m_aBestRespawnPlaces[i]);
    		}
    	}
    	else
    	{
    		cFC.SaveInt(iSpawns);
    	}
    	
        cFC.SaveFloat(m_fLastRepawnUpdateTime);
        
        cFC.SaveFloat(m_fLastHudUpdateTime);
        cFC.SaveFloat(_TIME_BTW_HUD_UPDATE);
        
        
        cFC.delete();
	}

	boolean IsAboveGround(Vector Pos, ControlObject obj)
	{
		
		if (Pos==null) return false;
		if (Pos.IsZero()) return false;
		
		// Traces straight down from Pos to 10 below the terrain height, ignoring obj. It fails on
		// no hit, on a hit Obstacle, or on a hit more than 10 above the terrain. Example: Pos.fY
		// 110, terrain 100, hit distance 5 gives a hit at 105, which is accepted.
		float fTerrainHeight = TerrainHeight(Pos.fX,Pos.fZ);
        Vector EndPos = new Vector(Pos.fX ,fTerrainHeight - 10.0f ,Pos.fZ);
		Collision Col = TraceForCollision(Pos,EndPos,obj);
      
		if (Col==null) return false;
		
		if( Col.Obstacle != null) return false;
     
		float fHitHeight = Pos.fY - Col.fDistance;
     
		if( fHitHeight - fTerrainHeight > 10.0f) return false;
     
		return true;
    }
}
