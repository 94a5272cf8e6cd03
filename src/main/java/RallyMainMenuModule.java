import java.util.Hashtable;

/**
 * The menu module: creates the menu screens and shows them by number. Numbers of screens that are
 * not part of this program are only recorded.
 */
public class RallyMainMenuModule extends GameModule
{
	static final int	_SPECTATE_UI				= 90;
	static final int	_CONGRATULATIONS_SUPER_UI	= 91;
	static final Object[][]	_SCREENS	= {
		{ 0, "MenuMain" }, { 1, "MenuChoosePlayer" }, { 41, "MenuSelectCar" }, { 43, "RallyUILoading" },
		{ 67, "MenuSoloRace" }, { 75, "MenuNetCreateGame" }, { 76, "MenuNetCreateGame" }, { 79, "MenuUserRace" },
		{ _SPECTATE_UI, "MenuSpectate" }, { _CONGRATULATIONS_SUPER_UI, "MenuCongratulationsSuper" } };

	static int	m_nPrevUI	= -1;

	Hashtable	m_aScreens		= new Hashtable();
	int			m_nCurrUI		= -1;
	MenuCar3D	m_cMenuCar3D	= new MenuCar3D();
	boolean		m_bCarVisible	= true;

	RallyMainMenuModule()
	{
		for( int i = 0; i < _SCREENS.length; i++ )
		{
			UserInterface cUI = (UserInterface)CreateObject( (String)_SCREENS[i][1] );
			cUI.m_cModule = this;
			cUI.Load();
			m_aScreens.put( _SCREENS[i][0], cUI );
		}
	}

	public void Activate()
	{
		super.Activate();
		RallyGame.ms_CurrentPlayer.GetSettings( false ).DisableFFBForMenu();
		if( m_nCurrUI < 0 )
			ShowUI( 0 );
	}

	UserInterface GetUI( int nUI )
	{
		return (UserInterface)m_aScreens.get( nUI );
	}

	UserInterface GetCurrentUI()
	{
		return GetUI( m_nCurrUI );
	}

	void ShowUI( int nUI )
	{
		ShowUI( nUI, null, false );
	}

	void ShowUI( int nUI, Object cData )
	{
		ShowUI( nUI, cData, true );
	}

	void ShowUI( int nUI, Object cData, boolean bWithData )
	{
		UserInterface cOld = GetCurrentUI();
		if( cOld != null )
			cOld.Hide();
		m_nPrevUI = m_nCurrUI;
		m_nCurrUI = nUI;
		UserInterface cUI = GetUI( nUI );
		if( cUI == null )
			GameObject.LogLine( "Screen " + nUI + " has no screen here" + (bWithData ? ", data " + cData : "") );
		else if( bWithData )
			cUI.Show( cData );
		else
			cUI.Show();
	}

	void HideCar()
	{
		m_bCarVisible = false;
	}

	void RemoveCar()
	{
		m_cMenuCar3D.ReloadMesh( null, null, null );
	}

	void RemoveBossCar()
	{
		GameObject.LogLine( "Boss car removed" );
	}

	/**
	 * Quitting saves every setting and turns force feedback off.
	 */
	void OnExitGame()
	{
		Settings cSettings = RallyGame.ms_CurrentPlayer.GetSettings( false );
		cSettings.SaveSettings();
		cSettings.DisableFFB();
	}

	/**
	 * Runs at frame end after a net race ended on the server: the next race of the server's game
	 * infos starts.
	 */
	void NetDeleteCurrentRaceAndCreateServer()
	{
		RallyGame.DeleteCurrentRace();
		RaceInfo cRace = ServerCreator.cServerInfo.NextGame();
		if( cRace == null )
		{
			ShowUI( ServerCreator.cServerInfo.IsInternet() ? 76 : 75 );
			return;
		}
		ShowUI( 43 );
		RallyGame.ExecuteNetRace( ServerCreator.cServerInfo, cRace );
	}
}
