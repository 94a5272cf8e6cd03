/*
 * Hosts a network game. The player builds an ordered list of races from the standard or custom
 * catalogue, edits settings for each chosen race and starts a server. Element ids are mapped to
 * integers in TranslateIdToInt and dispatched in OnUICommand, and many actions are deferred with
 * CallOnFrameEnd. m_vSelectedRaces is the shared model: UpdateList fills the list boxes from it,
 * and RefreshSelectedRacesFromMenu rebuilds it from the selected list box after every command.
 * MapInfoList persists it. Which list is active is read from frame visibility, so the order of
 * SetSelection calls decides which list ends up active.
 */
import java.util.Vector;

public class MenuNetCreateGame extends MenuNetWithMapSettings
{
	/**
	 * List identifiers used by SetSelection, SetSelectedList and GetSelectedList; _NONE means
	 * neither list frame is visible.
	 */
	static final int _NONE = 0;
	static final int _LIST_SELECTED = 1;
	static final int _LIST_ALL = 2;

	/**
	 * Ids produced by TranslateIdToInt for clicks on the two list areas, kept apart from the
	 * 300–304 command ids.
	 */
	static final int ID_LIST_SELECTED_BTN = 604;
	static final int ID_LIST_ALL_BTN = 605;
	static final int ID_TAB_STANDARD = 606;
	static final int ID_TAB_CUSTOM = 607;

 
	/**
	 * Saved in Hide and replayed in Show so the menu reopens on the same list and items.
	 */
	private int m_nPrevListActive = _LIST_ALL;
	private int m_nPrevListAllSel = 0;
	private int m_nPrevListSelectedSel = 0;

	/**
	 * Holds ID_TAB_STANDARD or ID_TAB_CUSTOM and decides which catalogue m_cList shows and
	 * UpdateList reads.
	 */
	private int m_nTab = ID_TAB_STANDARD;

	public MenuNetCreateGame()
	{
		m_sFile = "data\\menu\\scr\\NetCreateGame.scr";
	}
	int m_iLastChampionshipSelection = -1;

	/**
	 * m_cList is an alias for m_cListChamp or m_cListCustom, matching m_nTab, and is not a widget
	 * of its own.
	 */
	UIListBoxCreateLan m_cList = null;
	UIListBoxCreateLan m_cListSelected = null;
	UIListBoxCreateLan m_cListChamp = null;
	UIListBoxCreateLan m_cListCustom = null;

	UIButton m_cBtnStartGame = null;
	UIButton m_cAddRemoveMap = null;
	UIButton m_cBtnDefaultMapSettings = null;

	/**
	 * The visibility of these frames is the only record of which list is active.
	 */
	UIWindow m_cFrameAll = null;
	UIWindow m_cFrameSelected = null;

	/**
	 * RaceInfo entries chosen for the server, in order; Show replaces it with the saved list.
	 */
	Vector m_vSelectedRaces = new Vector<>();

	final static int MENU_START_GAME_ID           = 300;
	final static int MENU_ADD_REMOVE_MAP_ID       = 301;
	final static int MENU_SELECT_CARS_ID          = 302;
	final static int MENU_SERVER_SETTINGS_ID      = 303;
	final static int MENU_DEFAULT_MAP_SETTINGS_ID = 304;

	public void OnInit()
	{
		super.OnInit();

		m_bUseCoolSprites = true;
		m_bUseSpark = false;
		m_bShowTexts = true;

		m_cListSelected = (UIListBoxCreateLan)GetElem( "ID_SELECTED_MAPS_LIST" );

		m_cListChamp = ((UIListBoxCreateLan)GetElem( "ID_CHAMP_MAPS_LIST" ));
		m_cListCustom = ((UIListBoxCreateLan)GetElem( "ID_CUSTOM_MAPS_LIST" ));
		// Starts on the champ list to match the initial standard tab.
		m_cList = m_cListChamp;

		m_cFrameAll = GetElem( "ID_FRAME_LIST_B" );
		m_cFrameSelected = GetElem( "ID_FRAME_LIST_A" );

		m_cBtnStartGame = ((UIButton)GetElem( "ID_START_GAME" ));
		m_cBtnDefaultMapSettings = ((UIButton)GetElem( "ID_DEFAULT_MAP_SETTINGS" ));
		m_cAddRemoveMap  = ((UIButton)GetElem( "ID_ADD_REMOVE_MAP" ));

		// The custom tab is only usable when custom races exist
		GameLogic cCustomLogic = RallyGame.GetGameLogic( "Custom" );
		if( cCustomLogic == null || cCustomLogic.GetRacesList() == null || cCustomLogic.GetRacesList().size() == 0 )
		{
			UIButton cBtnCustom =  (UIButton)GetElem( "ID_TAB_CUSTOM" );
			cBtnCustom.SetDisabled( true );
		}

	}


	/**
	 * All three catalogue list ids map to ID_LIST_ALL_BTN, so a click in either tab's list
	 * activates the all-races side; unknown ids fall through to the base class.
	 */
	int TranslateIdToInt( String sId )
	{
		if( sId.equals( "ID_LIST_SELECTED_MAPS_BTN" ) ) return ID_LIST_SELECTED_BTN;

		if( sId.equals( "ID_ALL_MAPS_LIST" ) || sId.equals( "ID_CHAMP_MAPS_LIST" ) || sId.equals( "ID_CUSTOM_MAPS_LIST" ) ) return ID_LIST_ALL_BTN;

		if( sId.equals( "ID_BACK" ) ) return 101;
		if( sId.equals( "ID_START_GAME" ) ) return MENU_START_GAME_ID;
		if( sId.equals( "ID_SELECT_CARS" ) ) return MENU_SELECT_CARS_ID;
		if( sId.equals( "ID_ADD_REMOVE_MAP" ) ) return MENU_ADD_REMOVE_MAP_ID;
		if( sId.equals( "ID_SERVER_SETTINGS" ) ) return MENU_SERVER_SETTINGS_ID;
		if( sId.equals( "ID_DEFAULT_MAP_SETTINGS" ) ) return MENU_DEFAULT_MAP_SETTINGS_ID;
		if( sId.equals( "ID_TAB_CUSTOM" ) ) return ID_TAB_CUSTOM; 
		if( sId.equals( "ID_TAB_STANDARD" ) ) return ID_TAB_STANDARD; 
		if( sId.equals( "ID_TUTORIAL_RESET" ) ) return 221;

		return super.TranslateIdToInt( sId );
	}

	/**
	 * Set by a double-click so that the next click command from the selected-maps button is
	 * swallowed and does not switch lists again.
	 */
	boolean m_bDblClk = false;

	/**
	 * The base handler runs first. Command 1 with id 202 schedules OnListButtonDblClick, and
	 * command 0 dispatches clicks. After either, m_vSelectedRaces is resynced from the selected
	 * list box.
	 */
	void OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand( cSender, nCommand );
		int nId = TranslateIdToInt( cSender.m_sId );

		if( nCommand == 1 )
		{
			// Returns before the final RefreshSelectedRacesFromMenu; the deferred MoveRace updates
			// the vector itself.
			if( nId == 202 ) {
				m_bDblClk = true;
				CallOnFrameEnd( "OnListButtonDblClick" );
				return;
			}

		}
		if( nCommand == 0 )
		{

			switch( nId ) {
			case ID_LIST_SELECTED_BTN:
				if( m_bDblClk ) {
					m_bDblClk = false;
				}  else {
					SetSelectedList( _LIST_SELECTED );
					UpdateButtons();
				}
				break;

			case ID_LIST_ALL_BTN:
				SetSelectedList( _LIST_ALL );
				UpdateButtons();
				break;

			case ID_TAB_CUSTOM: {
					// Points m_cList at the other widget, refills it from the custom catalogue and
					// selects item 0, which also shows the all-frame if the list is not empty.
					if( m_nTab != ID_TAB_CUSTOM )
					{
						m_cListChamp.Hide();
						m_cListCustom.Show();
						m_cList = m_cListCustom;

						m_nTab = ID_TAB_CUSTOM;
						UpdateList( _LIST_ALL );
						SetSelection( _LIST_ALL, 0 );
					}
				} break;

			case ID_TAB_STANDARD: {
					if( m_nTab != ID_TAB_STANDARD )
					{
						m_cListChamp.Show();
						m_cListCustom.Hide();
						m_cList = m_cListChamp;

						m_nTab = ID_TAB_STANDARD;
						UpdateList( _LIST_ALL );
						SetSelection( _LIST_ALL, 0 );
					}
				} break;

			// The active list is picked from the list box the sender belongs to, and OnListButton
			// runs at frame end.
			case 202:
				if( cSender.IsChildOf( m_cList ) ) { SetSelectedList( _LIST_ALL ); }
				if( cSender.IsChildOf( m_cListSelected ) ) { SetSelectedList( _LIST_SELECTED ); }
				CallOnFrameEnd( "OnListButton" );
				break;

			case MENU_START_GAME_ID: CallOnFrameEnd( "OnStartGame" ); break;

			case MENU_ADD_REMOVE_MAP_ID: OnAddRemoveMap();   break;
			case MENU_SELECT_CARS_ID: OnSelectCars();   break;
			case MENU_SERVER_SETTINGS_ID: OnServerSettings();  break;
			case MENU_DEFAULT_MAP_SETTINGS_ID: OnDefaultMapSettings(); break;

			case 221: OnTutorialReset(getClass().getName()); break;

			case 101: OnBack(); break;

			// Any other id counts as a settings change, and the description is refreshed at frame
			// end.
			default:
				CallOnFrameEnd( "UpdateDescAfterSettingsChange" );

				break;

			}

			GameObject.LogLine("-i--  Click -----" + cSender.m_sId );
		}

		RefreshSelectedRacesFromMenu();
	}


	void UpdateDescAfterSettingsChange()
	{
		UpdateRaceInfoFromMenu();
		UpdateAllData();
	}


	/**
	 * Selects nItem only when it is in range, showing that list's frame and hiding the other. An
	 * out-of-range index, such as -1 on an empty list, hides only that list's frame. The last
	 * successful call therefore leaves its list active.
	 */
	void SetSelection( int nList, int nItem )
	{
		switch( nList )
		{
		case _LIST_SELECTED:

			if( m_cListSelected.GetItemCount() > nItem && nItem >= 0 )
			{
				m_cListSelected.SetSelection(nItem);
				m_cFrameSelected.Show();
				m_cFrameAll.Hide();
			} else
			{
				m_cFrameSelected.Hide();
			}

			break;

		case _LIST_ALL:

			if( m_cList.GetItemCount() > nItem && nItem >= 0 )
			{
				m_cList.SetSelection(nItem);
				m_cFrameSelected.Hide();
				m_cFrameAll.Show();
			} else
			{
				m_cFrameAll.Hide();
			}
			break;

		default:
			m_cFrameAll.Hide();
			m_cFrameSelected.Hide();
			break;

		}
		// UpdateAllData is scheduled with zero delay rather than called directly.
		CallMethodIn( "UpdateAllData", 0.0f );

	}


	/**
	 * The selected frame is shown only if it has items, so choosing an empty selected list leaves
	 * GetSelectedList at _NONE. Editing race parameters is enabled only for a non-empty selected
	 * list.
	 */
	void SetSelectedList( int nList )
	{
		switch( nList )
		{
		case _LIST_SELECTED:

			if( m_cListSelected.GetItemCount() > 0 )
			{
				m_cFrameSelected.Show();
			}
			m_cFrameAll.Hide();

			((UIStatic)GetElem( "ID_FRAME_TITLE" )).SetText(Text.Get( "&MenuNetCreateGame_OptionsTitle&" ) );

			break;

		case _LIST_ALL:
			m_cFrameSelected.Hide();
			m_cFrameAll.Show();

			((UIStatic)GetElem( "ID_FRAME_TITLE" )).SetText(Text.Get( "&MenuNetCreateGame_OptionsTitleDefault&" ) );


			break;

		default:
			m_cFrameSelected.Hide();
			m_cFrameAll.Hide();
			break;

		}
		System.out.println( "SET SELECTED LIST = " + nList );

		EnableEditRaceParams( nList == _LIST_SELECTED && m_cListSelected.GetItemCount() > 0 );

		UpdateAllData();
	}


	/**
	 * Returns -1 before OnInit has found the frames. The all-frame is checked first, so it wins if
	 * both frames are visible.
	 */
	int GetSelectedList()
	{
		if( m_cFrameAll == null ) return -1;
		if( m_cFrameAll.IsVisible() ) return _LIST_ALL;
		if( m_cFrameSelected.IsVisible() ) return _LIST_SELECTED;
		return _NONE;
	}


	static void ForceNextMap()
	{
		// The menu module is activated first so the scheduled call can run.
		if( !RallyGame.s_cMenuModule.m_bActive ) RallyGame.s_cMenuModule.Activate();
		RallyGame.s_cMenuModule.CallOnFrameEnd( "NetDeleteCurrentRaceAndCreateServer" );
	}


	/**
	 * Consumed by the next Show, which clears it and schedules OnStartGame.
	 */
	static boolean s_bForceExecuteServer = false;
	static void ForceExecuteServer( boolean bInternet, boolean bDedicated, String sPassword )
	{
		s_bForceExecuteServer = true;
		ServerCreator.Init( bInternet, bDedicated, sPassword );
		RallyGame.s_cMenuModule.ShowUI( bInternet ? 76 : 75 );
	}



	//------------------------------------------------------------------------------------------------------------------------------
	//-----------------------------STARTING SERVER PART-----------------------------------------------------------------------------

	void OnStartGame()
	{
		// Nothing to host without a selected race.
		if( m_vSelectedRaces.size() <= 0 ) return;

		TryStopMusic();
		if( RallyGame.s_cMenuModule.m_cMenuCar3D != null )
			RallyGame.s_cMenuModule.m_cMenuCar3D.ReloadMesh(null, null, this);
		Precache.Flush();

		// Saving first writes pending menu edits into the current RaceInfo and resyncs the vector,
		// so the server receives the edited values.
		SaveSelectedRaces();
		MenuOptionsVideo.UpdateRacesTrkPaths( 0 );

		ServerCreator.cServerInfo.ClearGameInfos();

		// One game info per selected race, in list order.
		for( int i=0; i<m_vSelectedRaces.size(); i++ )
		{
			RaceInfo cRaceInfo = (RaceInfo)m_vSelectedRaces.elementAt( i );
			NetGameRunningInfo cGameInfo = ServerCreator.cServerInfo.AddGameInfo();

			cGameInfo.SetRace(cRaceInfo);
		}

		ServerCreator.cServerInfo.ClearAvailableCars();
		if( !CreateServer() ) YesNoDialog( _CREATING_SERVER_FAILED_DLG_ID, "&MenuDlgNetErrorTitle&", "&MenuDlgCreateServerFailed&", null, null, null, false, "ID_OK" );
	}


	final static int _CREATING_SERVER_FAILED_DLG_ID = 0;

	/**
	 * Dialog 29 is the confirmation opened by OnDefaultMapSettings; accepting it resets the
	 * selected race's settings.
	 */
	void OnYesFromDlg( int nId )
	{
		super.OnYesFromDlg( nId );
		switch( nId )
		{

		case 29:
			DefaultMapSettings();
			break;
		}
	}


	/**
	 * On success shows UI 43, starts the first game and runs the race; on failure returns false
	 * and changes no UI, leaving error handling to the caller.
	 */
	static boolean CreateServer()
	{
		if( ServerCreator.CreateServer() )
		{
			RallyGame.s_cMenuModule.ShowUI( 43 );
			RaceInfo cRace = ServerCreator.cServerInfo.StartGame();
			RallyGame.ExecuteNetRace( ServerCreator.cServerInfo, cRace );
			return true;
		}
		return false;
	}


	/**
	 * Menu values go into m_cSelectedRaceInfo before the vector is rebuilt and saved, otherwise
	 * the last edits would be lost.
	 */
	void SaveSelectedRaces()
	{
		UpdateRaceInfoFromMenu();
		RefreshSelectedRacesFromMenu();
		MapInfoList cMapInfoList = new MapInfoList( m_vSelectedRaces );
		cMapInfoList.Save();
	}


	/**
	 * The selected list's items carry the vector's own RaceInfo objects (see UpdateList), so edits
	 * made through them survive this rebuild.
	 */
	void RefreshSelectedRacesFromMenu()
	{
		m_vSelectedRaces.removeAllElements();
		if( m_cListSelected != null ) {
			for( int i=0; i < m_cListSelected.GetItemCount(); i++ )
			{
				RaceInfo cRaceInfo = (RaceInfo)m_cListSelected.GetItem( i ).GetData();
				m_vSelectedRaces.add( cRaceInfo );
			}
		} else return;
		
		
	}


	void OnAddRemoveMap()
	{
		MoveRace();
		UpdateButtons();
	}


	void OnDefaultMapSettings()
	{
		// The reset applies only when a race from the selected list is being edited.
		if( !m_bEditSelectedRaceInfo ) return;
		if( m_cSelectedRaceInfo==null ) return;

		YesNoDialog( 29, "&MenuNetCreateGameDefaultWarningTitle&", "&MenuNetCreateGameDefaultWarningText&", "&MenuOK&", "&MenuCancel&", null, true, "ID_YES" );
	}


	/**
	 * Looks up the race with the same ID in the catalogue currently shown and copies its network
	 * parameters into the edited race. If the current tab lacks that ID, nothing changes.
	 */
	void DefaultMapSettings()
	{
		for( int i=0; i<m_cList.GetItemCount(); i++ )
		{
			RaceInfo cRaceInfo = (RaceInfo)m_cList.GetItem(i).GetData();
			if(cRaceInfo != null && m_cSelectedRaceInfo.GetID().equals(cRaceInfo.GetID()))
			{
				m_cSelectedRaceInfo.UpdateNetParams( cRaceInfo );
				UpdateMenuFromRaceInfo();
				break;
			}
		}
	}


	void OnSelectCars()
	{
		SaveSelectedRaces();
		((RallyMainMenuModule)GetModule()).ShowUI( 37 );
	}


	void OnServerSettings()
	{

	}


	void OnListButtonDblClick()
	{
		MoveRace();
		UpdateButtons();

	}


	/**
	 * The active list decides the direction: all-list adds, selected-list removes.
	 */
	void MoveRace()
	{
		System.out.println( "MOVE RACE" );
		UIMenuButtonCreateLan cSelected = null;
		if( GetSelectedList() == _LIST_ALL ) {
			System.out.println( "HERE1" );
			cSelected = (UIMenuButtonCreateLan)m_cList.GetSelected();

			if( cSelected != null )
			{
				RaceInfo cRace = (RaceInfo)cSelected.GetData();
				// Races already selected, matched by ID, are not added twice.
				if( cRace == null || IsSelected( cRace ) ) {
					return;
				}

				try {
					// A clone is stored so that editing the selected copy leaves the catalogue
					// entry unchanged.
					m_vSelectedRaces.addElement( cRace.clone() );
				} catch (CloneNotSupportedException e)   {
					e.printStackTrace();
				}

				UpdateList(  _LIST_SELECTED );
				int nSelectionOnAll =  m_cList.GetSelection();
				UpdateList( _LIST_ALL );
				SetSelection( _LIST_SELECTED, m_cListSelected.GetItemCount()-1 );
				// Selecting the all-list last keeps it active. When that selection succeeds, the
				// removal block below is skipped.
				SetSelection( _LIST_ALL, nSelectionOnAll );
			}
		}
		if( GetSelectedList() == _LIST_SELECTED ) {
			System.out.println( "HERE2" );
			cSelected = (UIMenuButtonCreateLan)m_cListSelected.GetSelected();
			int nSelected =  m_cListSelected.GetSelection();

			if( cSelected != null )
			{
				RaceInfo cRace = (RaceInfo)cSelected.GetData();

				// Every entry with the clicked race's ID is removed.
				for( int i=0; i<m_vSelectedRaces.size(); i++ )
				{

					if( cRace.GetID().equals( ((RaceInfo)m_vSelectedRaces.elementAt(i)).GetID() )) {
						m_vSelectedRaces.removeElementAt( i );
					}
				}

				UpdateList( _LIST_SELECTED );
				int nSelectionOnAll =  m_cList.GetSelection();
				// Clamps to the new last index. Removing index 2 of 3 items gives 2 items, so the
				// selection becomes 1. Removing the only item gives -1, which SetSelection treats
				// as out of range and hides the selected frame.
				if( nSelected >= m_cListSelected.GetItemCount() ) nSelected = m_cListSelected.GetItemCount() - 1;
				UpdateList( _LIST_ALL );
				SetSelection( _LIST_ALL, nSelectionOnAll );
				// The selected list is set last so it stays active after a removal.
				SetSelection( _LIST_SELECTED, nSelected );

				return;
			}
		}
	}


	void RefreshButtons()
	{
	}


	public void Show()
	{
		RallyGame.s_cMenuModule.HideCar();
		SetTextPosFlags( ESpriteText.VERT_TOP | ESpriteText.HORIZ_MIDDLE );

		MapInfoList cMapInfoList = new MapInfoList();
		cMapInfoList.Load();
		// The in-memory selection is replaced by the saved list every time the menu is shown.
		m_vSelectedRaces = cMapInfoList.GetMapInfoVector();

		// Re-points m_cList at the widget for the current tab.
		if( m_nTab == ID_TAB_STANDARD ) m_cList = m_cListChamp;
		else m_cList = m_cListCustom; 

		if( m_bInited ) {
			UpdateList( _LIST_ALL );
			UpdateList( _LIST_SELECTED );

			// Restore the previously active list last so its frame stays visible
			if( m_nPrevListActive == _LIST_ALL ) {
				SetSelection( _LIST_SELECTED, m_nPrevListSelectedSel );
				SetSelection( _LIST_ALL, m_nPrevListAllSel );
			} else {
				SetSelection( _LIST_ALL, m_nPrevListAllSel );
				SetSelection( _LIST_SELECTED, m_nPrevListSelectedSel );
			}
			UpdateMenuFromRaceInfo();
		}

		super.Show();

		// Refreshes the description and buttons for whatever selection was restored.
		OnListButton();

		if( m_bInited ) TryPlayMusic();

		ProcessVisScript( "data/logiccommon/MenuVis/MenuRaceSelection.vis" );

		m_cBtnStartGame.SetFocus( true );

		UIMenu cMenu = (UIMenu)GetElem("ID_MENU");
		cMenu.Show();

		HideLoadingProgress();

		// A server start requested through ForceExecuteServer runs once this menu is shown.
		if( s_bForceExecuteServer )
		{
			s_bForceExecuteServer = false;
			CallOnFrameEnd( "OnStartGame" );
		}

	}


	public void Hide()
	{
		super.Hide();
		// Nothing is remembered before init, since the lists may not exist yet.
		if( !m_bInited ) return;

		if( m_cList != null ) {
			m_nPrevListActive = GetSelectedList();
			m_nPrevListAllSel = m_cList.GetSelection();
			m_nPrevListSelectedSel = m_cListSelected.GetSelection();
		}
	}


	/**
	 * Resizes the list box to its source and fills each item's data and text. The selected list
	 * receives the vector's own objects.
	 */
	void UpdateList( int nList )
	{
		System.out.println( "UPDATE LIST" );
		switch( nList ) {
		case _LIST_SELECTED: {
				if( m_cListSelected != null ) {
					UIListBox.ListSetItemCount(m_cListSelected, m_vSelectedRaces.size() );
					UIMenuButtonCreateLan btn = null;
					for( int i=0; i<m_vSelectedRaces.size(); i++ )
					{
						RaceInfo cRace = (RaceInfo)m_vSelectedRaces.elementAt(i);
						btn = (UIMenuButtonCreateLan)m_cListSelected.GetItem(i);
						btn.SetData( cRace );
						btn.SetAllTexts( cRace.m_sRaceName != null ? cRace.m_sRaceName : cRace.GetID() );
					}

				}
			} break;
		case _LIST_ALL:
			if( m_cList != null ) {
				Vector vRaces = null;
				System.out.println( "get races" );
				if( m_nTab == ID_TAB_STANDARD ) vRaces = RallyGame.GetGameLogic().GetRacesList();
				else if( m_nTab == ID_TAB_CUSTOM ) {
					GameLogic cCustomLogic = RallyGame.GetGameLogic( "Custom" );
					if( cCustomLogic != null ) vRaces = cCustomLogic.GetRacesList();
				}
				// With no catalogue for the tab, the list is left as it was.
				if( vRaces == null ) return;
				UIMenuButtonCreateLan btn = null;
				RaceInfo cRace = null;
				System.out.println( "SET LIST SIZE" );
				UIListBox.ListSetItemCount(m_cList, vRaces.size() );

				System.out.println( "RUN CYCLE" );
				for( int i=0; i<vRaces.size(); i++ )
				{
					cRace = (RaceInfo)vRaces.elementAt(i);

					// Unavailable races, and all but the first three in the publisher demo, are skipped
					int nAvailability = cRace.GetAvailabilityState();
					// The count was set to the full catalogue size, so a skipped index keeps its
					// slot but gets no data or text here.
					if( nAvailability == 0 || (RallyGame.s_bPublisherDemo && i > 2)) continue;

					btn = (UIMenuButtonCreateLan)m_cList.GetItem(i);

					btn.SetData( cRace );
					btn.SetAllTexts( cRace.m_sRaceName != null ? cRace.m_sRaceName : cRace.GetID() );
					btn.SetRaceType( cRace.m_sRaceUAZType );
				}

			} break;
		}

		System.out.println( "UPDATE LIST FISISHED" );
	}


	/**
	 * Matches by ID rather than identity, because selected entries are clones.
	 */
	boolean IsSelected( RaceInfo cRace )
	{
		for( int i=0; i<m_vSelectedRaces.size(); i++ )
		{
			if( cRace.GetID().equals(((RaceInfo)m_vSelectedRaces.elementAt(i)).GetID()) ) return true;
		}

		return false;
	}


	void OnLoadingProgress( float fProgress )
	{
		UIMenu cMenu = (UIMenu)GetElem("ID_MENU");
		cMenu.Hide();
		super.OnLoadingProgress( fProgress );
	}


	/**
	 * Saves the selection before switching to UI 34.
	 */
	void OnBack()
	{
		SaveSelectedRaces();
		((RallyMainMenuModule)GetModule()).ShowUI( 34 );
		Precache.Flush();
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
		UpdateAllData();
		UpdateButtons();
	}


	/**
	 * Returns null when no list is active or the active list has no selection.
	 */
	RaceInfo GetSelectedRaceInfo()
	{
		UIButton cSelected = null;
		if( GetSelectedList() == _LIST_SELECTED ) cSelected = m_cListSelected.GetSelected();
		else if( GetSelectedList() == _LIST_ALL ) cSelected = m_cList.GetSelected();

		if( cSelected != null )
		{
			return (RaceInfo)cSelected.GetData();
		}
		return null;
	}


	void UpdateAllData()
	{
		RaceInfo cRace = GetSelectedRaceInfo();

		// Publishes the selected race, possibly null, under "CurrSelectedRace" for the vis
		// scripts.
		GameObject.AddExpressionObject( cRace, "CurrSelectedRace" );

		UpdateDescription(cRace);

		if (cRace != null)
		{
			// Laps can be edited only for a closed-track race in a non-empty selected list.
			EnableLapsButton(cRace.m_bClosedTrack && GetSelectedList() == _LIST_SELECTED && m_cListSelected.GetItemCount() > 0);
		}
		else
			EnableLapsButton(false);
	}


	/**
	 * The Add/Remove label and its state follow the active list; Add is disabled for a race that
	 * is already selected. Start needs at least one selected race.
	 */
	void UpdateButtons()
	{
		RaceInfo cRace = GetSelectedRaceInfo();

		switch( GetSelectedList() ) {
		case _LIST_SELECTED:
			m_cAddRemoveMap.SetText( "&MenuNetCreateGame_RemoveMap&" );
			if( cRace != null ) m_cAddRemoveMap.SetDisabled( false );
			else m_cAddRemoveMap.SetDisabled( true );
			break;

		case _LIST_ALL:
			m_cAddRemoveMap.SetText( "&MenuNetCreateGame_AddMap&" );
			if( cRace == null || IsSelected( cRace ) ) m_cAddRemoveMap.SetDisabled( true );
			else m_cAddRemoveMap.SetDisabled( false );
			break;

		default:
			m_cAddRemoveMap.SetDisabled( true );
			break;
		}


		CheckUpdateRaceInfo();

		m_cBtnStartGame.SetDisabled( m_vSelectedRaces.size() <= 0 );

		m_cBtnDefaultMapSettings.SetDisabled( !m_bEditSelectedRaceInfo );
	}


	/**
	 * These track which RaceInfo the menu controls edit. Editing is on only when that race comes
	 * from the selected list.
	 */
	boolean m_bEditSelectedRaceInfo = false;
	RaceInfo m_cSelectedRaceInfo = null;

	void  CheckUpdateRaceInfo()
	{
		// When the selection has changed, the menu values are flushed into the old race before the
		// new one is loaded; the reverse order would overwrite the old race's edits.
		if( m_cSelectedRaceInfo == GetSelectedRaceInfo() ) return;
		UpdateRaceInfoFromMenu();
		UpdateMenuFromRaceInfo();
	}


	void UpdateRaceInfoFromMenu()
	{
		if( m_bEditSelectedRaceInfo && m_cSelectedRaceInfo!=null ) UpdateRaceInfoFromMenu( m_cSelectedRaceInfo );
	}


	void UpdateMenuFromRaceInfo()
	{
		m_cSelectedRaceInfo = GetSelectedRaceInfo();
		// A race picked from the all-list is shown but not editable, so UpdateRaceInfoFromMenu
		// will not write into the catalogue.
		m_bEditSelectedRaceInfo = m_cSelectedRaceInfo != null && GetSelectedList() == _LIST_SELECTED;

		if( m_cSelectedRaceInfo != null ) UpdateMenuFromRaceInfo( m_cSelectedRaceInfo );

	}


	void UpdateDescription(RaceInfo cRace)
	{

		// A race-specific description script runs when a race is selected, otherwise a no-race
		// script.
		if (cRace != null)
		{
			ProcessVisScript("data/logiccommon/raceVis_Arcade.def");
		}
		else
			ProcessVisScript("data/logiccommon/MenuVis/MenuNetCreateGame_NoRace.vis");
	}


	String GetCurRaceVarName()
	{
		// For a game logic ID "X" this returns "X_CurRace".
		return RallyGame.GetGameLogic().GetID() + "_CurRace";
	}

	String GetCurRaceVarNameSelected()
	{
		return RallyGame.GetGameLogic().GetID() + "_CurRaceSelected";
	}


	/**
	 * Builds the title from the game logic name and the realism name for the damage level in saved
	 * server settings.
	 */
	void UpdateTitleAndSubtitle()
	{
		NetServerSettings cServerSettings = new NetServerSettings();
		cServerSettings.Load();
		String sRealism = RallyGame.s_RealismSettings.GetRealismName( cServerSettings.m_nDamageRealismLevel );
		( (UIStatic)GetElem( "ID_TITLE" ) ).SetText( RallyGame.s_cGameLogic.GetName() + " " + sRealism + "  " );
	}

}
