/**
 * Base of the net screens that show a race and set its parameters: laps (closed tracks only),
 * weather and hour.
 */
public abstract class MenuNetWithMapSettings extends RallyUserInterface
{
	UIOptionsControlSelect	m_cLaps		= null;
	UIOptionsControlSelect	m_cWeather	= null;
	UIOptionsControlSelect	m_cDayTime	= null;

	public void OnInit()
	{
		super.OnInit();
		m_cLaps = (UIOptionsControlSelect)GetElem( "ID_LAPS" );
		// Lap options run from 1 to 9, each carrying its Integer count as data.
		for( int i = 1; i < 10; i++ )
			m_cLaps.AddOption( String.valueOf( i ), Integer.valueOf( i ) );
		m_cLaps.SetLabel( "&MenuArcadeLaps&" );
		m_cWeather = (UIOptionsControlSelect)GetElem( "ID_WEATHER" );
		// Weather options wrap around and pair each name with the type at the same index.
		m_cWeather.SetCycleOptions( true );
		for( int i = 0; i < Weather._WEATHER_TYPES.length; i++ )
			m_cWeather.AddOption( Weather._WEATHER_TYPES_NAMES[i], Weather._WEATHER_TYPES[i] );
		m_cWeather.SetLabel( "&MenuArcadeWeather&" );
		m_cDayTime = (UIOptionsControlSelect)GetElem( "ID_DAYTIME" );
		// Hour options run from 5:00 to 22:00, each carrying the hour as Integer data.
		for( int i = 5; i < 23; i++ )
			m_cDayTime.AddOption( i + ":00", Integer.valueOf( i ) );
		m_cDayTime.SetLabel( "&MenuArcadeDayTime&" );
		// Weather and hour start disabled; laps stay enabled unless EnableLapsButton says
		// otherwise.
		EnableEditRaceParams( false );
	}

	public void Show()
	{
		super.Show();
		UpdateTitleAndSubtitle();
		SetResultsButton();
		RefreshButtons();
	}

	void EnableLapsButton( boolean bEnable )
	{
		m_cLaps.SetDisabled( !bEnable );
	}

	void EnableEditRaceParams( boolean bEnable )
	{
		m_cWeather.SetDisabled( !bEnable );
		m_cDayTime.SetDisabled( !bEnable );
	}

	void UpdateRaceInfoFromMenu( RaceInfo cRace )
	{
		// Laps are read only for closed tracks; other races keep their lap count.
		if( cRace.m_bClosedTrack )
			cRace.m_nLapsCount = (Integer)m_cLaps.GetSelected().m_cData;
		cRace.m_sWeather	= (String)m_cWeather.GetSelected().m_cData;
		cRace.m_fHour		= (Integer)m_cDayTime.GetSelected().m_cData;
		// Runs after weather and hour have been set from the controls.
		cRace.SetupLightsOnByDefault();
	}

	/**
	 * The controls show the race's parameters, then the screen's data follows them.
	 */
	void UpdateMenuFromRaceInfo( RaceInfo cRace )
	{
		m_cLaps.SetSelectionByIntegerData( cRace.m_nLapsCount );
		m_cWeather.SetSelectionByStringData( cRace.m_sWeather );
		// The hour is truncated to match the integer option data, so 14.0 selects 14:00.
		m_cDayTime.SetSelectionByIntegerData( (int)cRace.m_fHour );
		UpdateAllData();
	}

	abstract void UpdateAllData();

	abstract void UpdateTitleAndSubtitle();

	abstract void SetResultsButton();

	abstract void RefreshButtons();
}
