/**
 * Sets up a custom race before it starts: lists the races of the "Custom" game logic and lets the
 * user pick laps, weather and time of day for the selected one. OnInit fills the option controls,
 * with separate summer and winter weather selectors. Show rebuilds the list, restores the last
 * selection and calls OnListButton, which loads the race's stored values into the controls, shows
 * the matching weather selector and updates the description. Any option change is written back
 * through SetParamsToRace. OnNext stores the race in both this menu's and MenuArcade's static
 * ms_cSelectedRace and opens UI 41.
 */
public class MenuUserRace extends RallyUserInterface
{
	static final int ID_DAYTIME						= 703;
	static final int ID_WEATHER						= 704;
	static final int ID_LAPS						= 705;
	
	/**
	 * Static, so it survives across menu instances; cleared by Show and OnBack, set by
	 * OnListButton and OnNext.
	 */
	static RaceInfo ms_cSelectedRace 		= null;

	public MenuUserRace()
	{
		m_sFile		 				=	"data\\menu\\scr\\UserRace.scr";	
	}
	
	UIListBoxCreateLan 	m_cListCustom		= null;
	/**
	 * Static list index restored on Show; OnInit resets it to 0.
	 */
	static int m_iSelectionCustom			= 0;
	UIOptionsControlSelect	m_cWeather		= null;
	UIOptionsControlSelect	m_cWeatherWinter= null;
	UIOptionsControlSelect	m_cLaps			= null;
	UIOptionsControlSelect	m_cDayTime		= null;
	
	public void OnInit() 
	{
		m_bUseCoolSprites 	= true;
		m_bUseSpark			= false;
		m_bShowTexts		= true;
		
		m_cListCustom 			= (UIListBoxCreateLan)this.GetElem("ID_CUSTOM_MAPS_LIST");
		
		super.OnInit();
		
		m_iSelectionCustom 	= 0;
		
		m_cLaps				= (UIOptionsControlSelect)this.GetElem("ID_LAPS");
		if ( m_cLaps != null )
		{
			// Laps options 1 to 9, each carrying its Integer value as data.
			for ( int i = 1; i < 10; i++ )
			{
				m_cLaps.AddOption(String.valueOf(i), new Integer(i));	
			}
			m_cLaps.SetLabel("&MenuArcadeLaps&");
		}
		
		m_cWeather 		= (UIOptionsControlSelect)this.GetElem("ID_WEATHER");
		m_cWeather.SetCycleOptions(true);

		// Both selectors carry the same data from Weather._WEATHER_TYPES and differ only in names,
		// so SetParamsToRace reads either one the same way.
		for ( int i = 0; i < Weather._WEATHER_TYPES.length; i++ )
			m_cWeather.AddOption(Weather._WEATHER_TYPES_NAMES[i], Weather._WEATHER_TYPES[i]);
			
		m_cWeather.SetLabel("&MenuArcadeWeather&");
		
		m_cWeatherWinter 		= (UIOptionsControlSelect)this.GetElem("ID_WEATHER_WINTER");
		m_cWeatherWinter.SetCycleOptions(true);

		for ( int i = 0; i < Weather._WEATHER_TYPES.length; i++ )
			m_cWeatherWinter.AddOption(Weather._WEATHER_TYPES_WINTER_NAMES[i], Weather._WEATHER_TYPES[i]);
			
		m_cWeatherWinter. SetLabel("&MenuArcadeWeather&");				
				
		m_cDayTime		= (UIOptionsControlSelect)this.GetElem("ID_DAYTIME");
		// Hours 5 to 22, shown as "5:00" to "22:00"; 12:00 is the default.
		for ( int i = 5; i < 23; i++ )
			m_cDayTime.AddOption(String.valueOf(i)+":00", new Integer(i));		
		m_cDayTime.SetSelectionByIntegerData(12);
		m_cDayTime.SetLabel("&MenuArcadeDayTime&");	
			
	}
	void UpdateList()
	{
		System.out.println("UPDATE LIST");
		RaceInfo cRace = null;
		
		if ( m_cListCustom != null )
		{
			// Without a Custom game logic, vRaces stays empty, the list gets no items and ID_NEXT
			// is disabled.
			java.util.Vector vRaces = new java.util.Vector();
			GameLogic cCustomLogic = RallyGame.GetGameLogic("Custom");
			if (cCustomLogic != null)
				vRaces = cCustomLogic.GetRacesList();
			
			UIListBox.ListSetItemCount(m_cListCustom, vRaces.size());
			
			for(int i = 0; i < vRaces.size(); i++)
			{
				cRace = (RaceInfo)vRaces.elementAt(i);
				UIMenuButtonCreateLan btn = (UIMenuButtonCreateLan)m_cListCustom.GetItem(i);
				btn.SetData(cRace);
				btn.SetAllTexts(cRace.m_sRaceName != null ? cRace.m_sRaceName : cRace.GetID());
				btn.SetRaceType(cRace.m_sRaceUAZType);
			}
			
	
			((UIButton)GetElem("ID_NEXT")).SetDisabled(vRaces.size() == 0);
		}
	}
	
	int TranslateIdToInt(String sId)
	{
		if(sId.equals("ID_BACK"))
			return 101;
		if(sId.equals("ID_ROLLBACK"))
			return 209;
		if(sId.equals("ID_NEXT"))
			return 100;
		if(sId.equals("ID_WEATHER"))
			return ID_WEATHER;
		if(sId.equals("ID_DAYTIME"))
			return ID_DAYTIME;
		if(sId.equals("ID_LAPS"))
			return ID_LAPS;
		
		return super.TranslateIdToInt(sId);
	}	

    void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		int nID = TranslateIdToInt(cSender.m_sId);

		// double click on the maps list
        if((nCommand == 1)&&(nID == 202))
		{    
			CallOnFrameEnd("OnListButtonDblClick");
			return;
		}

		// button clicked
        if(nCommand == 0)
		{
			switch( nID )
			{
				case 100:	OnNext();		break;
				case 101:	OnBack();		break;
				
				case 202:	CallOnFrameEnd("OnListButton");	break;
				// The three option controls share OnParamsChanged, run at frame end.
				case ID_DAYTIME:
				case ID_WEATHER:
				case ID_LAPS:		CallOnFrameEnd("OnParamsChanged"); break;
			}

			GameObject.LogLine("-i--  Click -----"+cSender.m_sId);
		}
	}

	void OnParamsChanged()
	{
		// Changes made before any race is selected stay only in the controls.
		if ( ms_cSelectedRace != null )
		{
			SetParamsToRace(ms_cSelectedRace);	
			UpdateDescription(ms_cSelectedRace);	
		}
	}

	public void Show(Object cObject)
	{
		super.Show(cObject);
	}
	
	public void Show()
	{
		// Show does nothing before OnInit, since it uses the controls OnInit fetches.
		if(!m_bInited)
			return;
			
		ms_cSelectedRace	=	null;
			
		RallyGame.ms_CurrentPlayer.UpdateArcadeAvailableRaces();
		UpdateList();
		super.Show();
		
		m_cListCustom.SetSelection(m_iSelectionCustom);
		
		// Every option is enabled here; OnListButton then disables laps again when the race's
		// m_bClosedTrack is false.
		m_cLaps.SetDisabled(false);
		m_cDayTime.SetDisabled(false);
		m_cWeather.SetDisabled(false);
		m_cWeatherWinter.SetDisabled(false);
		
		OnListButton();
		
		ShowButtons();
		TryPlayMusic();	
		
		UIButton but;
		but = (UIButton)GetElem("ID_TAB_STANDARD");
		if (but != null)
			but.SetDisabled(false);
		
		but = (UIButton)GetElem("ID_TAB_CUSTOM");
		if (but != null)
			but.SetDisabled( !AreCustomRacesAvailable() );			
						
		but = (UIButton)GetElem("ID_NEXT");
		if (but != null)
			but.SetFocus(true);	
		
	}

	boolean AreCustomRacesAvailable()
	{
		GameLogic cCustomLogic = RallyGame.GetGameLogic("Custom");
		// True only for a non-null, non-empty race list.
		if (cCustomLogic != null)
			if ( cCustomLogic.GetRacesList() != null && cCustomLogic.GetRacesList().size() > 0 )
				return true;
			else
				return false;
		else
			return false;			
			
		
	}
	
	void OnListButtonDblClick()
	{
		OnNext();
	}
	
	void OnNext()
	{
		RaceInfo cRace 	= 	null;
		UIMenuButton SelectedBtn = null;
			
		SelectedBtn = (UIMenuButton)m_cListCustom.GetSelected();
		// Without a selected list item, nothing is saved or shown.
		if(SelectedBtn == null)
			return;

		m_iSelectionCustom 		= m_cListCustom.GetSelection();
	
		cRace = (RaceInfo)SelectedBtn.GetData();

		RallyGame.SavePlayerProfile();
		
		ms_cSelectedRace 	= cRace;
		// The race gets the current control values after being shared with MenuArcade, then UI 41
		// opens with argument 79.
		MenuArcade.ms_cSelectedRace = cRace;	
		
		SetParamsToRace(ms_cSelectedRace);
		RallyGame.s_cMenuModule.ShowUI(41, new Integer(79));
	}
	
	void SetParamsToRace(RaceInfo cRace)
	{
		Object cWeather, cDayTime, cLaps;
		// Snowy races read the winter selector; either way the data is a weather type string.
		cWeather 	= cRace.IsSnowy() ?  m_cWeatherWinter.GetSelected().m_cData : m_cWeather.GetSelected().m_cData;
		cDayTime 	= m_cDayTime.GetSelected().m_cData;
		cLaps 		= m_cLaps.GetSelected().m_cData;
		
		cRace.m_fHour			= ((Integer)cDayTime).floatValue();
		
		cRace.m_sWeather		= (String)cWeather;
		cRace.m_nLapsCount		= (Integer)cLaps;
		
		// Runs last, after hour, weather and laps are stored in the race.
		cRace.SetupLightsOnByDefault();
		
		
	}
	
	void GetParamsFromRace(RaceInfo cRace)
	{
		// Only the weather selector matching IsSnowy is visible; the hour is truncated, so 14.5
		// selects 14:00.
		if ( cRace.IsSnowy() )
		{
			this.m_cWeather.Hide();
			this.m_cWeatherWinter.Show();
			
			m_cWeatherWinter.SetSelectionByStringData(cRace.m_sWeather);
		}
		else
		{
			this.m_cWeather.Show();
			this.m_cWeatherWinter.Hide();
			
			m_cWeather.SetSelectionByStringData(cRace.m_sWeather);
		
		}
		m_cDayTime.SetSelectionByIntegerData((int)cRace.m_fHour);
		m_cLaps.SetSelectionByIntegerData(cRace.m_nLapsCount);
	}
	
	void HideButtons()
	{
		
	}
	
	void ShowButtons()
	{
		UIMenu cMenu			=	(UIMenu)GetElem("ID_MENU");	
		cMenu.Show();
	}
	
	public void Hide()
	{
		super.Hide();
	}
	
	void OnYesFromDlg(int nDialogID)
	{
		super.OnYesFromDlg(nDialogID);
		
		switch(nDialogID)
		{
			// Dialog 2 answered yes shows the ID_MENU element again.
			case 2:
				ShowButtons();
				break;
		}
	}

	void OnNoFromDlg(int nDialogID)
	{
		super.OnNoFromDlg(nDialogID);
	}

	void OnRollback()
	{
		// Demo builds show the demo dialog instead of UI 33.
		if ( RallyGame.s_bDemo )
			ThisIsDemoDlg();
		else
			((RallyMainMenuModule)GetModule()).ShowUI(33);
	}
	
	void OnBack()
	{
		// Clears the selection and saves the profile before UI 67 is shown.
		ms_cSelectedRace	=	null;
		RallyGame.SavePlayerProfile();
		((RallyMainMenuModule)GetModule()).ShowUI(67);
	}
	
	void OnKeyEscape()
	{
		OnBack();
	}


	
	void SetResultsButton()
	{
	}
	
	void OnListButton()
	{
		RaceInfo cRace 	= 	null;
		
		UIMenuButton SelectedBtn = null;
		
		SelectedBtn = (UIMenuButton)m_cListCustom.GetSelected();
		if ( SelectedBtn == null )
			return;
		m_iSelectionCustom = m_cListCustom.GetSelection();
		cRace = (RaceInfo)SelectedBtn.GetData();	
		
		GetParamsFromRace(cRace);
		
		if ( m_cLaps != null )
			m_cLaps.SetDisabled(!cRace.m_bClosedTrack);
		
		// Registers the race under the expression name "CurrSelectedRace".
		GameObject.AddExpressionObject(cRace, "CurrSelectedRace");
		
		UIStatic cTrackName = (UIStatic)GetElem("ID_TRACK_NAME");
		cTrackName.SetText(Text.Get(cRace.GetName()));
		
		UpdateDescription(cRace);
		
		ms_cSelectedRace = cRace;
	}

	void UpdateDescription(RaceInfo cRace)
	{
		// The description is shown by processing the race's own vis script.
		ProcessVisScript(cRace.GetVisScriptPath());	
	}

}
