/**
 * A solo-race hub menu that turns button ids into commands and opens the quick race, own race or
 * user race screens. Both Show overloads reload the player's additional garage file into
 * ms_vCareerCars. All three race handlers stop with dialog 33 when that list is empty, and
 * answering Yes opens screen 11 with 67. The race handlers and Close save the player profile
 * before they switch screens.
 */
public class MenuSoloRace extends RallyUserInterface
{
	MenuSoloRace()
	{
		m_sFile 		= "data\\menu\\scr\\SoloRace.scr";	
	}

	public void OnCreate()
	{
		super.OnCreate( );
	}
	
	public void OnInit()
	{
		super.OnInit();
		m_bUseCoolSprites = true;
		m_bUseSpark = false;
		m_bUseDigit = false;
		m_bUseMeter = false;
	}
	
	/**
	 * These are the numbers that TranslateIdToInt returns for the string ids below; 221 is used
	 * for the tutorial reset.
	 */
	static final int ID_BACK			= 123;
	static final int ID_QUICK_RACE	= 124;
	static final int ID_MY_RACE		= 125;
	static final int ID_USER_RACE		= 126;	
	
	static final String STR_ID_BACK			= "ID_BACK";
	static final String STR_ID_QUICK_RACE	= "ID_QUICK_RACE";
	static final String STR_ID_MY_RACE 	= "ID_MY_RACE";
	static final String STR_ID_USER_RACE 	= "ID_USER_RACE";

	static int m_nSelectedRegion = 1;
	/**
	 * This is separate from MenuSelectCar.ms_vCareerCars. The race handlers read it, so one of the
	 * Show overloads must run before any of them.
	 */
	static java.util.Vector ms_vCareerCars = null;
	public void Show(Object cData)
	{
		ms_vCareerCars = RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile();		
		super.Show(cData);
	}	
	
	public void Show()
	{
		ms_vCareerCars = RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile();		
		super.Show();
		
		// Only the overload without arguments starts music here.
		TryPlayMusic();
	}

	void OnUICommand( UIWindow cSender, int nCommand  )
	{
		super.OnUICommand( cSender, nCommand );

		if( nCommand == 1 )
	 	{
			GameObject.LogLine("-i-- Double Click -----" + cSender.m_sId );
		}	
		
		if( nCommand == 0 )
		{
			int nID = -1;
				
			System.out.println( "Command = "+cSender.m_sId );
			nID = TranslateIdToInt(cSender.m_sId);
			
			switch( nID )
			{			
			
				// Back stops the music before closing, but OnKeyEscape calls Close directly.
				case ID_BACK:
					TryStopMusic();
					OnBack();				
				break;

				case ID_QUICK_RACE:					
					OnQuickRace();								
				break;				

				case ID_MY_RACE:
					OnMyRace();	
				break;
				
				case ID_USER_RACE:
					OnUserRace();
				break;

				case 221:
					OnTutorialReset( this.getClass().getName() );
				break;
		
			}			
				
			GameObject.LogLine("-i--  Click -----" + cSender.m_sId );
		}
	}

	void OnKeyEscape()
	{		
		Close();
	}

	void OnUserRace()
	{
		// With no cars in the list, the screen shows dialog 33 instead of continuing, and
		// OnYesFromDlg handles its Yes answer.
		if(ms_vCareerCars.size() < 1)
		{
			YesNoDialog(33,"&&NoCarAvalonTitle&&","&&NoCarAvalonText&&","&&MenuGoToGarage&&",null,null,true,"ID_YES");
			return;
		}

		RallyGame.SavePlayerProfile();		
		((RallyMainMenuModule)GetModule()).ShowUI( 79 );

	}

	void OnMyRace()
	{
		if(ms_vCareerCars.size() < 1)
		{
			YesNoDialog(33,"&&NoCarAvalonTitle&&","&&NoCarAvalonText&&","&&MenuGoToGarage&&",null,null,true,"ID_YES");
			return;
		}

		// The type is set to 1 before the switch, and the next screen is 77, or 42 when interface
		// forcing is on.
		MenuSvoyaGonkaType.m_nSelectedType = 1;
		RallyGame.SavePlayerProfile();		
		if( !RallyGame.m_bInterfaceForce )
			((RallyMainMenuModule)GetModule()).ShowUI( 77 );
		else
			((RallyMainMenuModule)GetModule()).ShowUI( 42 );
			
	}

	void OnQuickRace()
	{
		System.out.println("RallyGame.ms_CurrentPlayer.m_Garage.GetCarsList().size() = " + RallyGame.ms_CurrentPlayer.m_Garage.GetCarsList().size());
		if(ms_vCareerCars.size() < 1)
		{
			YesNoDialog(33,"&&NoCarAvalonTitle&&","&&NoCarAvalonText&&","&&MenuGoToGarage&&",null,null,true,"ID_YES");
			return;
		}
		RallyGame.SavePlayerProfile();						
		((RallyMainMenuModule)GetModule()).ShowUI( 69 );

	}
	
	void OnYesFromDlg(int nID)
	{
		// The base class handles the answer first, and only dialog 33 is acted on here.
		super.OnYesFromDlg(nID);
		switch(nID)
		{
			case 33:
			((RallyMainMenuModule)GetModule()).ShowUI( 11,new Integer(67));
			break;
		}
	}

	
	void OnBack()
	{	
		Close();
	}
	
	void Close()
	{
				
		RallyGame.SavePlayerProfile();				
		((RallyMainMenuModule)GetModule()).ShowUI( 0 );
			
	}

	/**
	 * Ids that are not listed give -1, which matches no case in OnUICommand.
	 */
	int TranslateIdToInt( String sID )
	{
		if( sID.equals(STR_ID_BACK) )
			return ID_BACK;
	
		if( sID.equals(STR_ID_MY_RACE) )
			return ID_MY_RACE;

		if( sID.equals(STR_ID_QUICK_RACE) )
			return ID_QUICK_RACE;
		
		if( sID.equals(STR_ID_USER_RACE) )
			return ID_USER_RACE;
			
		if( sID.equals("ID_TUTORIAL_RESET") )
			return 221;
			
		return -1;
	}
}
