/*
 * Main menu screen. The constructor picks a layout by demo flag, and OnInit disables buttons
 * according to build flags and multiplayer permission. Each Show refreshes the movie, profile text
 * and optional buttons, rebuilds championship and tutorial data, and saves the profile.
 * OnUICommand turns the sender's id string into an int through TranslateIdToInt and dispatches it
 * to handlers. Most handlers set the RallyGame logic and ask the menu module to show another UI by
 * index. Dialog answers come back through OnYesFromDlg and OnNoFromDlg, keyed by the dialog id
 * passed when the dialog was opened.
 */
import java.io.File;

public class MenuMain
extends RallyUserInterface
{
    /**
     * Cleared on the first Show, so the logo fade starts only once per instance even though Show
     * runs every time the screen appears.
     */
    boolean m_bFirstTime = true		;
    UIStatic	m_cTitle		= null	;
    /**
     * Logo opacity, raised by BlendLogo in steps of 0.05 from 0 toward 1.
     */
    float	m_fTitleAlpha	= 0.0f	;

	UIStatic	m_cProfileInfo	= null	;

    UIWindowMovieLoop	m_cMovie	= null	;

	void OnCreate()
	{
		super.OnCreate();
	}

	public void OnInit()
	{
		// Assigned before super.OnInit(), so these values are already set when the base
		// initialisation runs.
		m_bUseCoolSprites	= true;
		m_bUseSpark	= false;
		m_bUseDigit	= false;
		m_bUseMeter	= false;

		super.OnInit();
        // The casts assume the layout defines these ids with these element types; the movie may be
        // null, and Show and Hide check for that.
        m_cMovie			= (UIWindowMovieLoop)	GetElem("ID_MOVIE"				);
		m_cProfileInfo		= (UIStatic)			GetElem("ID_INFO"				);

		// The flag blocks below only ever disable buttons and several can apply at once, so a
		// button ends disabled if any matching check hits.
		if (RallyGame.s_bDemoCebit)
		{
			((UIMenuButton)GetElem("ID_LEAGUE")).	SetDisabled(true);
			((UIMenuButton)GetElem("ID_MULTIPLAYER")).SetDisabled(true);
			((UIMenuButton)GetElem("ID_CHANGEPROFILE")).SetDisabled(true);
		}
		if (RallyGame.s_bBeta1)
		{
			((UIMenuButton)(GetElem("ID_LEAGUE"))).SetDisabled(true);
			((UIMenuButton)(GetElem("ID_MULTIPLAYER"))).SetDisabled(true);
		}
		if (RallyGame.s_bPublisherDemo)
		{
			((UIMenuButton)(GetElem("ID_MULTIPLAYER"))).SetDisabled(true);
		}
		if (RallyGame._bNoCareer) {
			((UIMenuButton)GetElem("ID_LEAGUE")).SetDisabled(true);
		}

		((UIStatic)GetElem("ID_GAME_VERSION")).SetText(NetGameVersion.GetShortName());
		((UIStatic)GetElem("ID_PATCH_VERSION")).SetText("&VersionPrefix&"+ExTools.GetPatchVersion());

        // This check is independent of the demo flags: multiplayer is disabled whenever the game
        // reports it is not allowed.
        if( !GameObject.IsMultiplayerAllowed())
		{
			((UIMenuButton)(GetElem("ID_MULTIPLAYER"))).SetDisabled(true);
		}

		if (RallyGame.s_bSinglePlayerDemo)
		{
			((UIMenuButton)(GetElem("ID_LEAGUE"))).SetDisabled(true);
			((UIMenuButton)(GetElem("ID_MULTIPLAYER"))).SetDisabled(true);
		}
		if (RallyGame.s_bMultiPlayerDemo)
		{
			((UIMenuButton)GetElem("ID_LEAGUE")).SetDisabled(true);
			((UIMenuButton)GetElem("ID_ARCADEMODE")).SetDisabled(true);
			((UIMenuButton)GetElem("ID_LOAD_REPLAY")).SetDisabled(true);
		}
	}

    MenuMain()
    {
		super();
		// The layout file is chosen once at construction, so later changes to s_bDemo1C do not
		// switch it.
		if (RallyGame.s_bDemo1C) {
			m_sFile	= "data\\menu\\scr\\MainMenuPress.scr";
		} else {
			m_sFile	= "data\\menu\\scr\\MainMenu.scr";
		}
    }

    void	OnUICommand( UIWindow	cSender, int	nCommand )
    {
		super.OnUICommand( cSender, nCommand );
		// 1: double click
		if(	nCommand	==	1 ) {
			GameObject.LogLine("-i-- Double Click -----" + cSender.m_sId );
		}

		// 0: command
		if(	nCommand	==	0 )
        {
			// Unknown ids translate to -1, which matches no case, so only the click log below runs
			// for them.
			int		nID	= TranslateIdToInt( cSender.m_sId );
            switch(	nID )
            {
				case	MENU_MAIN_PLAYERCAREER_ID:			OnCareer();
														break;
				case	MENU_MAIN_LEAGUE_ID:				
					// Music is stopped only before leaving for these handlers; the other cases
					// leave it playing.
					TryStopMusic();
					 										OnLeague();
														break;
				case	MENU_MAIN_SUPER_ARCADE_LEAGUE_ID:	OnSuperLeague();
														break;
				case	MENU_MAIN_CHANGE_PROFILE_ID:		
					TryStopMusic();
					OnChangeProfile();
														break;
				case	MENU_MAIN_ARCADE_ID:				
					TryStopMusic();
					OnArcade();
														break;
				// Quick-race ids are consecutive from MENU_MAIN_QUICKRACE_ID (211 to 215), and
				// each case passes its offset as the index.
				case	MENU_MAIN_QUICKRACE_ID+0:			OnQuickStart(0);
														break;
				case	MENU_MAIN_QUICKRACE_ID+1:			OnQuickStart(1);
														break;
				case	MENU_MAIN_QUICKRACE_ID+2:			OnQuickStart(2);
														break;
				case	MENU_MAIN_QUICKRACE_ID+3:			OnQuickStart(3);
														break;
				case	MENU_MAIN_QUICKRACE_ID+4:			OnQuickStart(4);
														break;

				case	MENU_MAIN_MULTIPLAYER_ID:			
					TryStopMusic();
					OnMultiplayer();
														break;
				case	MENU_MAIN_LOADREPLAY_ID:			
					TryStopMusic();
					OnLoadReplay();
		
														break;
    			case	MENU_MAIN_OPTIONS_ID:				OnOptions();
														break;
    			case	MENU_MAIN_GARAGE_ID:				OnGarage();
														break;
				case	MENU_TUTORIAL_RESET_ID:				OnTutorialReset(getClass().getName());	//show again help for this screen
														break;
				case	MENU_MAIN_CLOSE_ID:					OnClose();
														break;
            }
			// Logged for every command 0, including ids that matched no case.
			GameObject.LogLine("-i--  Click -----" + cSender.m_sId );
        }

		// 5: selection
        if(	nCommand	==	5	)
			GameObject.LogLine("-i--  Sel -----" + cSender.m_sId +" z menu " + 
			((UIMenuButton)cSender).GetMenu().m_sId);

		// 6: selection double click
        if(	nCommand	==	6 )
			GameObject.LogLine("-i--  Sel_dbClick -----" + cSender.m_sId +" z menu " + 
			((UIMenuButton)cSender).GetMenu().m_sId);
    }

	/**
	 * Returns true when the replay directory holds at least one regular file whose name ends with
	 * the replay extension; a missing directory gives false, and subdirectories are skipped.
	 */
	boolean	IsReplayAvailable()
	{
		java.io.File cDir = new java.io.File(ReplayManager._REPLAY_DIR);

		if (!cDir.exists()) 
			return false;
		
		java.io.File[] tFiles = cDir.listFiles();

		java.util.Vector vProperFiles = new java.util.Vector();
		String sFileExt = ReplayManager._XR_REPLAY_EXT;

		for(int i=0; i<tFiles.length; i++)
		{
			if (tFiles[i].isFile()) {
				if(tFiles[i].getName().endsWith(sFileExt))
					vProperFiles.addElement(tFiles[i]);
			}
		}

		if (vProperFiles.size() > 0)
			return true;

		return false;
	}

	public void	Show()
	{
        super.Show();
        // The fade is started only on the first Show, because BlendLogo keeps rescheduling itself
        // once started.
        if (m_bFirstTime) {
            m_bFirstTime = false;
            BlendLogo();
        }

		if (null != m_cMovie)
		{
			m_cMovie.PlayAVI();
		}

		UpdateProfileInfo();

		// Music starts only once the screen has been initialised.
		if (m_bInited) TryPlayMusic();


		// Skipped when s_bDemo1C is set, which leaves the super league and replay buttons as the
		// layout defines them.
		if (!RallyGame.s_bDemo1C)
		{
			System.out.println("Check Championship available");

			// RallyLeague logic is selected and the profile reloaded before the query, so
			// championship 1's availability is read from current profile data.
			RallyGame.SetGameLogic("RallyLeague", false);
			RallyGame.ms_CurrentPlayer.LoadProfile();
												if (RallyGame.ms_CurrentPlayer.s_cChampInfo.InChampionshipAvailable(1))
												{
													GetElem("ID_SUPER_LEAGUE").Show();
													GetElem("ID_SUPER_LEAGUE_BACK").Show();
												}
												else
												{
													GetElem("ID_SUPER_LEAGUE").Hide();
													GetElem("ID_SUPER_LEAGUE_BACK").Hide();
												}

												if (IsReplayAvailable())
												{
													GetElem("ID_LOAD_REPLAY").Show();
													GetElem("ID_LOAD_REPLAY_BACK").Show();
												}
												else
												{
													GetElem("ID_LOAD_REPLAY").Hide();
													GetElem("ID_LOAD_REPLAY_BACK").Hide();
												}
		}


		// Runs on every Show: it creates the championship and tutorial data with championship 0
		// selected, saves the profile, then sets the current championship number to -1.
		Player player = RallyGame.ms_CurrentPlayer;
		player.CreateChampionship();
		player.SetCurrentChampionshipNum(0);

		player.CreateTutorialForPlayer();

		RallyGame.SavePlayerProfile();

		RallyGame.ms_CurrentPlayer.SetCurrentChampionshipNum(-1); 
		if (null != RallyGame.ms_CurrentPlayer
			&& RallyGame.ms_CurrentPlayer.m_Tutorial.HasTutorialFor(getClass().getName()))
		{
			// The tutorial is keyed by this object's runtime class name, so a subclass would look
			// up its own entry.
			GameTutorialField tutorial = RallyGame.ms_CurrentPlayer.m_Tutorial.GetTutorialFieldFor(getClass().getName());
			tutorial.m_bIsShown = true;

			HelpDialog(_HELP_DLG_ID, "&TutorialTitle&", tutorial.m_sHelpText, null, null, null, false, "ID_OK");
		}
	}

	public void	Hide()
	{
        super.Hide();
		if (null != m_cMovie)
		{
			m_cMovie.StopAVI();
		}
	}

	/**
	 * Builds three lines: the profile name, the realism name and the progress text. Progress is
	 * the first parameter of every GameProgress keyword in data/profiles/<name>/Info.scr,
	 * concatenated. Example: one keyword with "42%" gives "Name\n<realism>\n42%". A missing file
	 * gives "0.0%". A file that exists but fails to parse logs an error and leaves the progress
	 * line empty.
	 */
	void	UpdateProfileInfo()
	{
		if (null == m_cProfileInfo) return;

		String sProfile	= RallyGame.ms_CurrentPlayer.GetName();

		String sProgress ="";

		String sProfilePath	= "data/profiles/" + sProfile;

		String sInfoPath = sProfilePath + "/" + "Info.scr";

		java.io.File cFile = new java.io.File(sInfoPath);
		if (cFile.exists())
		{
			ParseKeyword Key;

			ParseKeyword	Root	= GameObject.ParseFile(sInfoPath);
			if( Root != null )
			{
				for(Key = Root; Key != null; Key	= Key.GetNext())
				{
					if (Key.Equals("GameProgress"))
					{
						sProgress = sProgress + Key.GetSParam(0);
					}
				}
				// Frees the parsed keyword tree once every keyword has been scanned.
				Root.delete();
			}
			else GameObject.CrashLogError("Missing file " + sInfoPath);
		}
		else
			sProgress = "0.0%";

		String sText = sProfile + "\n" +
		RallyGame.s_RealismSettings.GetRealismName(RallyGame.ms_CurrentPlayer.GetRealism()) + "\n" +
		sProgress;

	    m_cProfileInfo.SetText(sText);

		// This element is optional in the layout, hence the null check.
		UIStatic txtCurrentProfileName = (UIStatic)GetElem("ID_CURRENT_PROFILE");
		if (txtCurrentProfileName != null) {
			txtCurrentProfileName.SetText(RallyGame.ms_CurrentPlayer.GetName());
		}
	}

	static int	Shift = 0;

	/**
	 * Each id is compared by independent ifs, so at most one should match and unknown ids return
	 * -1. Example: "MENU_QUICKRACE_3" gives 211 + 3 = 214.
	 */
	int	TranslateIdToInt(String sId)
    {
	    final int   MENU_QUICKRACE_0_ID	= MENU_MAIN_QUICKRACE_ID + 0;
	    final int   MENU_QUICKRACE_1_ID	= MENU_MAIN_QUICKRACE_ID + 1;
	    final int   MENU_QUICKRACE_2_ID	= MENU_MAIN_QUICKRACE_ID + 2;
	    final int   MENU_QUICKRACE_3_ID	= MENU_MAIN_QUICKRACE_ID + 3;
	    final int   MENU_QUICKRACE_4_ID	= MENU_MAIN_QUICKRACE_ID + 4;


		int		nID	= -1;
		if( sId.equals( MENU_MAIN_QUIT_ID_NAME	) )	nID	= MENU_MAIN_CLOSE_ID;
		if( sId.equals( MENU_MAIN_ARCADE_ID_NAME ) ) nID	= MENU_MAIN_ARCADE_ID;
		if( sId.equals( MENU_MAIN_LOADREPLAY_ID_NAME ) ) 
											nID = MENU_MAIN_LOADREPLAY_ID;
		if( sId.equals( MENU_MAIN_OPTIONS_ID_NAME ) ) nID	= MENU_MAIN_OPTIONS_ID;
		if( sId.equals( MENU_MAIN_LEAGUE_ID_NAME ) ) nID	= MENU_MAIN_LEAGUE_ID;
		if( sId.equals( MENU_MAIN_CHANGE_PROFILE_ID_NAME ) ) nID	= MENU_MAIN_CHANGE_PROFILE_ID;
		if( sId.equals( MENU_MAIN_MULTIPLAYER_ID_NAME ) ) nID	= MENU_MAIN_MULTIPLAYER_ID;
		if( sId.equals( MENU_QUICKRACE_0_ID_NAME ) ) nID	= MENU_QUICKRACE_0_ID;
		if( sId.equals( MENU_QUICKRACE_1_ID_NAME ) ) nID	= MENU_QUICKRACE_1_ID;
		if( sId.equals( MENU_QUICKRACE_2_ID_NAME ) ) nID	= MENU_QUICKRACE_2_ID;
		if( sId.equals( MENU_QUICKRACE_3_ID_NAME ) ) nID	= MENU_QUICKRACE_3_ID;
		if( sId.equals( MENU_QUICKRACE_4_ID_NAME ) ) nID	= MENU_QUICKRACE_4_ID;
		if( sId.equals( MENU_MAIN_SUPER_ARCADE_LEAGUE_ID_NAME ) )	
											nID	= MENU_MAIN_SUPER_ARCADE_LEAGUE_ID;
		if( sId.equals( MENU_MAIN_GARAGE_ID_NAME ) )			nID	= MENU_MAIN_GARAGE_ID;
		if( sId.equals( MENU_TUTORIAL_RESET_ID_NAME ) )			nID	= MENU_TUTORIAL_RESET_ID;

		return	nID;
    }

	void	BlendLogo()
	{
        // Each call adds 0.05 and schedules itself again 0.1 s later, so starting from 0 the fade
        // takes about 20 steps, roughly two seconds. The timer keeps running even when no title
        // element is set.
        if (m_fTitleAlpha < 1.00f ) {
            m_fTitleAlpha += 0.05f;
			if (m_cTitle != null) {
				m_cTitle.SetAlpha( m_fTitleAlpha );
			}
            CallMethodIn( "BlendLogo", 0.1f );	
        }
    }

 // Opens the profile chooser, or the demo notice in demo builds.
 void	OnChangeProfile()
 {
		if (RallyGame.s_bDemo || RallyGame.s_bDemoCebit)
		{
			ThisIsDemoDlg();
		}
		else
		{
			MenuChoosePlayer cMenu	= (MenuChoosePlayer)RallyGame.s_cMenuModule.GetUI(1);
			RallyGame.s_cMenuModule.ShowUI(1);
			cMenu.ChangingProfile();
		}
 }

 /**
  * With s_bDemo set, the "Demo" logic is installed. Otherwise the current logic is kept unless it
  * is absent, is not RallyLeague or was made for a replay; in those cases the car meshes are
  * removed before the logic is replaced. Both paths continue into OnCareer.
  */
 void	 OnLeague()
 {
	if (RallyGame.s_bDemoCebit)	
		ThisIsDemoDlg();

	if (RallyGame.s_bDemo)
	{
		RemoveCarMeshes();
		RallyGame.SetGameLogic("Demo", false);
		OnCareer();
	}
	else
	{
		GameLogic logic = RallyGame.GetGameLogic();
		if (logic == null
			|| !logic.GetID().equals("RallyLeague")
			|| logic.m_bForReplay)
		{
			RemoveCarMeshes();

			RallyGame.SetGameLogic("RallyLeague", false);
		}
		OnCareer();
	}
 }
 /**
  * Only switches the module to UI 22; replay selection happens there.
  */
 void	OnLoadReplay()
 {
	RallyMainMenuModule module = (RallyMainMenuModule)GetModule();
	module.ShowUI(22);
 }

 /**
  * Same sequence as OnCareer except that it selects championship 1. Unlike OnLeague, a RallyLeague
  * logic flagged for replay is kept here.
  */
 void	OnSuperLeague()
 {
	MenuSelectRegion.m_nSelectedRegion = 1;
	GameLogic logic = RallyGame.GetGameLogic();
	if (logic == null
		|| !logic.GetID().equals("RallyLeague"))
	{
		RallyGame.SetGameLogic("RallyLeague", false);
	}

	Player player = RallyGame.ms_CurrentPlayer;
	player.SetCurrentChampionshipNum(1);

	// Track paths are refreshed from the player's nObjectOnMap setting before UI 61 is shown.
	MenuOptionsVideo.UpdateRacesTrkPaths(RallyGame.ms_CurrentPlayer.GetSettings(false).nObjectOnMap);

	RallyMainMenuModule module = (RallyMainMenuModule)GetModule();
	module.ShowUI(61);
 }

 void	OnCareer()
 {
	MenuSelectRegion.m_nSelectedRegion = 1;
    GameLogic logic = RallyGame.GetGameLogic();
	if (logic == null
		|| !logic.GetID().equals("RallyLeague"))
	{
		RallyGame.SetGameLogic("RallyLeague", false);
	}

	Player player = RallyGame.ms_CurrentPlayer;
	player.SetCurrentChampionshipNum(0);

	MenuOptionsVideo.UpdateRacesTrkPaths(RallyGame.ms_CurrentPlayer.GetSettings(false).nObjectOnMap);

	RallyMainMenuModule module = (RallyMainMenuModule)GetModule();
	module.ShowUI(61);
 }

 /**
  * The steps run in order: demo guard, clear career cars, then a garage check. An empty garage
  * opens a dialog whose Yes leads to the garage through OnYesFromDlg. Next the SingleRace logic is
  * installed unless the current one is SingleRace and not made for a replay. With _bNoCareer set,
  * AllRaces is applied before track paths are refreshed and UI 67 is shown.
  */
 void	OnArcade()
 {
	if (RallyGame.s_bDemo)
	{
		ThisIsDemoDlg();
		return;
	}

	MenuSelectCar.ClearCareerCars();

	Player player = RallyGame.ms_CurrentPlayer;
    java.util.Vector  vCars = RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile();
	if (vCars.size() < 1)
	{
		YesNoDialog( MENU_MAIN_DLG_YES, "&&NoCarAvalonTitle&&", "&&NoCarAvalonText&&", "&&MenuGoToGarage&&", null, null, true, "ID_YES" );		
		return;
	}

    GameLogic logic = RallyGame.GetGameLogic();
    if (logic == null
        || !logic.GetID().equals("SingleRace")
		|| logic.m_bForReplay)
    {
//remove car object
		RemoveCarMeshes();

        RallyGame.SetGameLogic("SingleRace", false);
    }

	if (RallyGame._bNoCareer) {
		((RallyGame) RallyGame.cSingleton).AllRaces();
	}

	MenuOptionsVideo.UpdateRacesTrkPaths(RallyGame.ms_CurrentPlayer.GetSettings(false).nObjectOnMap);

	RallyGame.s_cMenuModule.ShowUI(67);
 }

 void	RemoveCarMeshes()
 {
	RallyGame.s_cMenuModule.RemoveBossCar();
	RallyGame.s_cMenuModule.RemoveCar();
 }

 /**
  * Applies the same empty-garage prompt as OnArcade but leaves the game logic unchanged before
  * showing UI 34.
  */
 void	OnMultiplayer()
 {
	 if (RallyGame.s_bDemoCebit)
	 {
		 ThisIsDemoDlg();
		 return;
	 }

	 if (RallyGame.s_bDemo)
	 {
		 ThisIsDemoDlg();
		 return;
	 }

    java.util.Vector  vCars = RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile();
	if (vCars.size() < 1)
	{
		YesNoDialog( MENU_MAIN_DLG_YES, "&&NoCarAvalonTitle&&", "&&NoCarAvalonText&&", "&&MenuGoToGarage&&", null, null, true, "ID_YES" );		
	}
	else
	{
		RallyMainMenuModule module = (RallyMainMenuModule)GetModule();
		module.ShowUI(34);
	}
 }

 void	OnClose()
 {
	HideButtons();
	// The quit dialog uses MENU_MAIN_DLG_ID with ID_NO as its default button; Escape also routes
	// here.
	YesNoDialog( MENU_MAIN_DLG_ID, "&&MenuMainDlgQuitTitle&&", "&&MenuMainDlgQuitQuestion&&", null, null, null, true, "ID_NO" );
 }
 void	OnKeyEscape()
 {
	 OnClose();
 }

 void	HideButtons()
 {
 }

 void	ShowButtons()
 {
 }

 void	LoadReplay(String sReplay)
 {
	 ReplayManager.LoadAndExecuteReplay( sReplay );
 }

 void	OnGarage()
 {
	RallyMainMenuModule module = (RallyMainMenuModule)GetModule();
	module.ShowUI(11, new Integer(0));
 }

 void	OnOptions()
 {
	RallyMainMenuModule module = (RallyMainMenuModule)GetModule();
	module.ShowUI(3, new Integer(0));
 }

/**
 * The dialog id tells which prompt was answered: 33 opens the garage (UI 11), the help dialog
 * restores the buttons, and 0 requests Quit by name through CallOnFrameEnd rather than calling it
 * directly.
 */
void OnYesFromDlg(int nID)
{
	super.OnYesFromDlg(nID);
	switch(nID)
	{
	case	MENU_MAIN_DLG_YES:
			{
				RallyMainMenuModule	module	= (RallyMainMenuModule)GetModule();
				module.ShowUI( 11, new Integer(0) );
			}
			break;
	  case  MENU_MAIN_DLG_HELP_ID:
		  ShowButtons();
		  break;
	case	MENU_MAIN_DLG_ID:	
		{
		    CallOnFrameEnd( "Quit" );
		}break;
	}
}

    /**
     * DemoRace and DemoCar are parallel arrays: quick-start index i pairs race i with car i.
     */
    String[] DemoRace={   
						"Karelia_Troffy" 
					,	"Karelia_Sprint" 
					};


    String[] DemoCar={	  
						"4UP1"
					,	"4UH1"

    				};
	int 		MaxDemoRaces=5;

    public void OnQuickStart(int IndexToStart)
    {

	if (IndexToStart < 0)
	{
		return;
	}

	// The index must be below MaxDemoRaces (5) and both array lengths (2), so only 0 and 1 start a
	// race. Example: MENU_QUICKRACE_3 passes 3, and 3 >= 2 returns silently.
	if (IndexToStart >= MaxDemoRaces || IndexToStart >= DemoRace.length || IndexToStart >= DemoCar.length)
	{
		return;
	}

	System.out.println("==OnQuickStart");

	// SingleRace logic is set unconditionally, then the race and car names are stored before
	// ExecuteRaceSingle reads the game state.
	RallyGame.SetGameLogic("SingleRace", false);
	RallyGame.m_sRaceToStart	= DemoRace[IndexToStart];
	RallyGame.m_sTestCar		= DemoCar[IndexToStart];
	RallyGame.ExecuteRaceSingle(null, 0);
  }

    public void	Quit()
    {
	// With either player-demo flag set, an OutroModule created by name is activated and this
	// module is deactivated. Otherwise the module is told OnExitGame before the game exits.
	if( RallyGame.s_bSinglePlayerDemo || RallyGame.s_bMultiPlayerDemo )
	{
		OutroModule cOutro	= (OutroModule)CreateObject( "OutroModule" );
		cOutro.Activate();
		GetModule().Deactivate();
	}else{
		((RallyMainMenuModule)GetModule()).OnExitGame();
	    GameObject.ExitGame();
	}
    }
	
	void OnNoFromDlg(int nID)
    {
        // Both the quit dialog and the help dialog restore the buttons on No.
        super.OnNoFromDlg	(nID);
		switch(nID)
		{
            case MENU_MAIN_DLG_ID:
			    ShowButtons();
                break;
            case MENU_MAIN_DLG_HELP_ID:
			    ShowButtons();
				break;
             default:
                break;
		};
    }

	/**
	 * Dialog id for the empty-garage prompt; it must differ from MENU_MAIN_DLG_ID (0) and
	 * MENU_MAIN_DLG_HELP_ID (2) so the dialog handlers can tell the prompts apart.
	 */
	static final int	MENU_MAIN_DLG_YES		= 33;

	/**
	 * These names are compared against sender ids, so they must equal the element ids in the
	 * layout script.
	 */
	static final String	MENU_QUICKRACE_0_ID_NAME	= "MENU_QUICKRACE_0";
	static final String	MENU_QUICKRACE_1_ID_NAME	= "MENU_QUICKRACE_1";
	static final String	MENU_QUICKRACE_2_ID_NAME	= "MENU_QUICKRACE_2";
	static final String	MENU_QUICKRACE_3_ID_NAME	= "MENU_QUICKRACE_3";
	static final String	MENU_QUICKRACE_4_ID_NAME	= "MENU_QUICKRACE_4";

	static final String	MENU_MAIN_QUIT_ID_NAME		= "ID_QUIT";
	static final String	MENU_MAIN_OPTIONS_ID_NAME	= "ID_OPTIONS";
	static final String	MENU_MAIN_LEAGUE_ID_NAME	= "ID_LEAGUE";
	static final String	MENU_MAIN_CHANGE_PROFILE_ID_NAME	= "ID_CHANGEPROFILE";
	static final String	MENU_MAIN_MULTIPLAYER_ID_NAME		= "ID_MULTIPLAYER";

	static final String	MENU_MAIN_LOADREPLAY_ID_NAME	= "ID_LOAD_REPLAY";
	static final String	MENU_MAIN_ARCADE_ID_NAME	= "ID_ARCADEMODE";
	static final String	MENU_MAIN_SUPER_ARCADE_LEAGUE_ID_NAME	= "ID_SUPER_LEAGUE";	
	static final String	MENU_MAIN_GARAGE_ID_NAME	= "ID_GARAGE";


	static final String	MENU_TUTORIAL_RESET_ID_NAME	= "ID_TUTORIAL_RESET";

	static final int	MENU_MAIN_DLG_ID			= 0;
	static final int	MENU_MAIN_DLG_HELP_ID		= 2;
	/**
	 * Command ids only need to be distinct from each other and from -1, which TranslateIdToInt
	 * returns for unknown ids; the quick-race block occupies 211 to 215.
	 */
	static final int	MENU_MAIN_CLOSE_ID			= 113;

	static final int	MENU_MAIN_LOADREPLAY_ID		= 236;
	static final int	MENU_MAIN_OPTIONS_ID		= 116;

	static final int	MENU_TUTORIAL_RESET_ID		= 221;

	static final int	MENU_MAIN_LEAGUE_ID				= 233;
	static final int	MENU_MAIN_CHANGE_PROFILE_ID		= 234;
	static final int	MENU_MAIN_MULTIPLAYER_ID		= 235;
	static final int	MENU_MAIN_QUICKRACE_ID			= 211;
	static final int	MENU_MAIN_SUPER_ARCADE_LEAGUE_ID	= 220;
	static final int	MENU_MAIN_ARCADE_ID				= 115;		
	static final int	MENU_MAIN_GARAGE_ID				= 103;
	static final int	MENU_MAIN_PLAYERCAREER_ID		= 114;
}
