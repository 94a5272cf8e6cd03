/**
 * A car-selection screen that reuses the car-shop menu to choose a car for a single race and then
 * start that race. The chosen car's ID and list number are written to the script variables
 * SelectCarSelectedID and SelectCarSelectedList whenever the player leaves with Next or Back, and
 * Show() reads them back to highlight the same car again. Show(Object) records which screen opened
 * this one, and OnBack returns there. OnNextArcade makes the chosen car the human driver of
 * MenuArcade.ms_cSelectedRace, shows the loading screen, saves the profile, releases the menu car
 * and runs the race.
 */
public class MenuSelectCar extends MenuCarShop
{
	public MenuSelectCar()
	{
		m_sFile = "data\\menu\\scr\\SelectCar.scr";
		m_bCanShowCar = true;
		m_bForceReloadOnShow = false;
		m_BkgName = "data\\menu\\scr\\Back_SelectCar.scr";
		// With this false, Show() searches a copy of MenuCarShop.ms_vCareerCarsAlex instead of the
		// dealer's available cars when it restores the last selection.
		m_bUseShopCars = false;
	}	

	static java.util.Vector ms_vCareerCars = null;

	/**
	 * This stays -1 until Show(Object) stores the caller's screen id, and OnBack passes it to
	 * ShowUI.
	 */
	int m_nCaller=-1;
	static final int ID_NEXT = 601;
	static final int ID_GARAGE = 602;
	
	void OnNext(){
		OnNextArcade();
	}

	public void TryToGoBack()
	{
		OnBack();
	}
	
	public void OnNextArcade()
	{		
		// Without a chosen race there is nothing to start, so it returns without saving the
		// selection.
		if( MenuArcade.ms_cSelectedRace == null)
		{
			return;
		}	
		
		CarInfo cCarInfo = GetSelectedCarInfo();
		
		// The ID is wrapped in single quotes so the script stores it as a string, and Show()
		// restores the selection from these two variables.
		GameObject.EvaluateExpression( "SelectCarSelectedID := '" + cCarInfo.GetID() + "'" );
		GameObject.EvaluateExpression( "SelectCarSelectedList := " + GetSelectedList() );
					
		RaceInfo cRace = MenuArcade.ms_cSelectedRace;
		cRace.ClearDrivers();
		DriverInfo cDrv = cRace.AddDriverHuman(cCarInfo);
		cDrv.m_sName= RallyGame.ms_CurrentPlayer.GetName();
		GameObject.CrashLogTest( "STARTING ARCADE" );				
		((RallyMainMenuModule)GetModule()).ShowUI( 43 );

		GameLogic.SetCurRaceInfo( cRace );
			
		((RallyUILoading)((RallyMainMenuModule)GetModule()).GetCurrentUI()).OnLoadingProgress( 0.0f );
		
		// This renders one frame with the zero-progress loading screen before the profile save,
		// mesh release and precache flush that follow.
		ForceRender();	

		RallyGame.SavePlayerProfile();
		RemoveCarMesh();
		Precache.Flush();
		
		RallyGame.ExecuteRaceSingle( cRace, -1 );
	}
		
	void RemoveCarMesh()
	{
		if( RallyGame.s_cMenuModule.m_cMenuCar3D != null )
		{
			RallyGame.s_cMenuModule.m_cMenuCar3D.ReloadMesh(null,null,this);
		}	
	}
	
	void UpdateList( int nList  )
	{
		if( m_cPlayerCars != null )
		{
			// Every player car is repaired before the base class rebuilds the list.
			for( int i=0;i<m_cPlayerCars.size();i++ )
			{
				((CarInfo)m_cPlayerCars.elementAt(i)).Repair();
			}
		}
		
		super.UpdateList(nList);
	}
	
	void UpdatePlayerCash()
	{
	
	}
	
	void HideCarMesh()
	{
		if( RallyGame.s_cMenuModule.m_cMenuCar3D != null )
		{
			RallyGame.s_cMenuModule.HideCar();
		}	
	}
	UIButton m_cBtnNext = null;
	UIButton m_cBtnBack = null;
	public void OnInit()
	{
		super.OnInit();
		m_cBtnNext	= (UIButton)GetElem("ID_NEXT");					
		m_cBtnBack	= (UIButton)GetElem("ID_BACK");					
	}
	
	/**
	 * Ids that are not listed give -1, and OnUICommand acts only on ID_NEXT and ID_GARAGE.
	 */
	int TranslateIdToInt( String sId )
	{
		int nID = -1;
		
		if( sId.equals("ID_BACK") )
		{	
			return 502;
		}
		
		if( sId.equals("ID_NEXT") )
		{
			return ID_NEXT;
		}
		
		if( sId.equals("ID_BUTTON") )
		{
			return 202;
		}
		
		if( sId.equals("ID_GARAGE") )
		{
			return ID_GARAGE;
		}
		if( sId.equals("ID_TUTORIAL_RESET") )
		{
			return 221;
		}
		return nID;
	}

	void OnUICommand( UIWindow cSender, int nCommand  )
	{
		super.OnUICommand( cSender, nCommand );

		if( nCommand == 1 )
	 	{
			GameObject.LogLine("-i-- Double Click -----" + cSender.m_sId );
		}	
		
		// Command 0 is a click and command 1 is a double click, which is only logged; the base
		// class handles both first.
		if( nCommand == 0 )
		{
			int nID = TranslateIdToInt(cSender.m_sId);
			switch( nID )
			{
				case ID_NEXT:
					OnNext();
				break;		
				case ID_GARAGE:
					OnGarage();
				break;		
			}
		}
	}
	
	void UpdateButtons()
	{
	}

	void SetActiveCar()
	{
	
	}
	
	void OnBack()
	{
		CarInfo cCarInfo = GetSelectedCarInfo();

		GameObject.EvaluateExpression( "SelectCarSelectedID := '" + cCarInfo.GetID() + "'" );
		GameObject.EvaluateExpression( "SelectCarSelectedList := " + GetSelectedList() );

		HideCarMesh();

		// The screen returns to its caller unless the previous UI was 53 or 42. In that case it
		// goes to 71, or to 42 with the forced race when interface forcing is on.
		if( (RallyMainMenuModule.m_nPrevUI != 53) &&
			(RallyMainMenuModule.m_nPrevUI != 42) 
			)
			RallyGame.s_cMenuModule.ShowUI(m_nCaller);
		else
		{
			if( !RallyGame.m_bInterfaceForce )
				((RallyMainMenuModule)GetModule()).ShowUI(71);
			else
				((RallyMainMenuModule)GetModule()).ShowUI(42,MenuArcade.ms_cForceRace);
		}			
	}
	
	void OnGarage()
	{
		((RallyMainMenuModule)GetModule()).ShowUI( 11,new Integer(41 ) );
	}
	
	boolean bMusicWasStopped = false;
	public void Show(Object cData)
	{
		// cData must be an Integer, and it is read before super.Show so the caller is known before
		// the base screen appears.
		m_nCaller = ((Integer)cData).intValue();
		super.Show(cData);

		bMusicWasStopped = TryPlayMusic();
	}
	
	public void Show()
	{
		// The career cars are reloaded from the player's garage file each time the screen is
		// shown.
		LoadCareerCars();

		ProcessVisScript("data/logiccommon/MenuVis/MenuSelectCar.vis");

		super.Show();

		m_cBtnNext.SetText("&MenuNext&");

		
		
		System.out.println("LAST CARS");
		for(int q = 0; q < MenuCarShop.ms_vCareerCarsAlex.size(); q++ )
		{
			System.out.println("CAR = " + ( (CarInfo)MenuCarShop.ms_vCareerCarsAlex.get(q)).m_sID );
		}
		
		
		// ------ Select last info------------
		String sLastCarID = "";
		// The list number is stored as a float and truncated here. Only list 2 is restored: a
		// saved ID matching the third car gives nCar 2 and SetSelection(2,2,false), and an ID that
		// is not found leaves nCar at 0. An empty ID selects the first car of list 2.
		int nLastList = (int)(GameObject.EvaluateExpressionGeneric( "SelectCarSelectedList" )).GetValueFloat();
		sLastCarID = GameObject.EvaluateExpressionGeneric( "SelectCarSelectedID" ).GetValueString();
		
	
		
		int nCar = 0;

		if( (sLastCarID != null) && (sLastCarID.length() > 0) )
		{
		
			switch( nLastList )
			{
				case 2:
				{
					java.util.Vector vCars = null;
					if(m_bUseShopCars)
					{
						vCars = m_cCarDealer.GetAvailableCarsList();
					}
					else
					{
						vCars = new java.util.Vector();
						vCars.addAll(MenuCarShop.ms_vCareerCarsAlex);	
					}
					
					for( int j=0;j<vCars.size();j++)
					{
						if( ((CarInfo)vCars.elementAt(j)).GetID().equals(sLastCarID) )
						{
							nCar = j;
							break;						
						}				
					}
					
					SetSelection(2,nCar,false);							
		
				}
				break;
			}
		}		
		else
		{
			SetSelection(2,0,false);			
		}
		
		((UIControlObject)GetElem ("ID_NEXT")).SetFocus(true);
	}

	static void ClearCareerCars()
	{
		ms_vCareerCars = null;
	}

	void LoadCareerCars()
	{
		ms_vCareerCars = RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile();
	}
	
	void DisableButtons()
	{
		String sId = "";
		// Category i is paired with the radio button ID_CATEGORY_BTN_i. The loop logs and stops at
		// the first missing button, so later buttons stay enabled.
		for( int i=0;i<m_GroupsList.size();i++)
		{			
			sId = (String)m_GroupsList.elementAt(i);
			String sBtnID = "ID_CATEGORY_BTN_" + String.valueOf(i);
			UIRadioButton cButton = (UIRadioButton)GetElem( sBtnID );
			if( cButton == null )
			{
				GameObject.CrashLogErrorD( "can't find button " + sBtnID + " for category " + sId );
				break;
			}
			cButton.SetDisabled(true);						
		}
	}
	
	

	void UpdateAllData()
	{
		CarInfo cCarInfo = GetSelectedCarInfo();
		if(cCarInfo != null)
		{
			// Status 2 follows whether parts are mounted. Status 1 with three parts becomes 2,
			// status 2 with no parts becomes 1, and status 0 with no parts stays 0.
			if( (cCarInfo.GetStatus( ) != 2) && (cCarInfo.GetMountedPartsList().size() > 0) )
			{
				cCarInfo.SetStatus( 2 );
			}

			if( (cCarInfo.GetStatus( ) == 2) && (cCarInfo.GetMountedPartsList().size() == 0) )
			{
				cCarInfo.SetStatus( 1 );
			}
		}
		
		super.UpdateAllData();
		
	}
	
	
	String GetVisScriptWithCar()
	{
		return "data/logiccommon/MenuVis/MenuSelectCarWithCar.vis";
	}
	
}
