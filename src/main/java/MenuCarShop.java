/*
 * Base for car-choosing screens. Show takes the career car list, runs the background vis script,
 * and fills the list box either from the dealer's available cars or from the career cars. It then
 * asks the subclass to update cash and buttons. Picking a list item (command 202 from a child of
 * the list) goes through SetSelection. SetSelection records the list, moves the selection, lets
 * the subclass set the active car and rewrites the info text, and can show the car's vis script.
 * The back button (502) and Escape both return to main menu UI 0.
 */
import java.util.Vector;

/**
 * Base of the car screens: the car list, the selected car and its data. List 2 holds the
 * player's career cars, list 1 the dealer's cars.
 */
public abstract class MenuCarShop extends RallyUserInterface
{
	static final int	_LIST_SHOP		= 1;
	static final int	_LIST_CAREER	= 2;

	/**
	 * Static, so it is shared by every car screen, and each Show overwrites it.
	 */
	static Vector	ms_vCareerCarsAlex	= new Vector();

	String		m_BkgName				= null;
	boolean		m_bCanShowCar			= false;
	boolean		m_bForceReloadOnShow	= false;
	boolean		m_bUseShopCars			= true;
	Vector		m_GroupsList			= new Vector();
	Garage		m_cCarDealer			= new Garage();
	Vector		m_cPlayerCars			= null;
	UIListBox	m_cCarsList				= null;
	int			m_nSelectedList			= _LIST_CAREER;

	public void OnInit()
	{
		super.OnInit();
		m_cCarsList = (UIListBox)GetElem( "ID_CARS_LIST" );
	}

	public void Show()
	{
		// The career cars loaded by the screen before this call are the ones listed.
		ms_vCareerCarsAlex = MenuSelectCar.ms_vCareerCars;
		m_cPlayerCars = ms_vCareerCarsAlex;
		ProcessVisScript( m_BkgName );
		super.Show();
		// Without shop cars the buttons are disabled and only the career cars are listed.
		if( !m_bUseShopCars )
			DisableButtons();
		UpdateList( m_bUseShopCars ? _LIST_SHOP : _LIST_CAREER );
		UpdatePlayerCash();
		UpdateButtons();
	}

	void OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand( cSender, nCommand );
		// Only command 0 is handled here; other commands stop after the base class.
		if( nCommand != 0 )
			return;
		switch( TranslateIdToInt( cSender.m_sId ) )
		{
			case 502:
				TryToGoBack();
				break;
			case 202:
				if( cSender.IsChildOf( m_cCarsList ) )
					SetSelection( m_nSelectedList, m_cCarsList.GetSelection(), true );
				break;
		}
	}

	void OnKeyEscape()
	{
		TryToGoBack();
	}

	void TryToGoBack()
	{
		((RallyMainMenuModule)GetModule()).ShowUI( 0 );
	}

	void UpdateList( int nList )
	{
		// A null career list is shown as an empty list.
		Vector vCars = nList == _LIST_CAREER ? m_cPlayerCars : m_cCarDealer.GetAvailableCarsList();
		if( vCars == null )
			vCars = new Vector();
		UIListBox.ListSetItemCount( m_cCarsList, vCars.size() );
		for( int i = 0; i < vCars.size(); i++ )
		{
			CarInfo cCar = (CarInfo)vCars.elementAt( i );
			UIButton cItem = m_cCarsList.GetItem( i );
			cItem.SetData( cCar );
			cItem.SetAllTexts( cCar.GetID() );
		}
	}

	void SetSelection( int nList, int nCar, boolean bShowCar )
	{
		m_nSelectedList = nList;
		// An out-of-range index leaves the selection unchanged, but the active car and data are
		// still refreshed.
		if( nCar >= 0 && nCar < m_cCarsList.GetItemCount() )
			m_cCarsList.SetSelection( nCar );
		SetActiveCar();
		UpdateAllData();
		if( bShowCar && m_bCanShowCar )
			ProcessVisScript( GetVisScriptWithCar() );
	}

	int GetSelectedList()
	{
		return m_nSelectedList;
	}

	CarInfo GetSelectedCarInfo()
	{
		UIButton cItem = m_cCarsList.GetSelected();
		// Returns null when nothing is selected. Otherwise it returns the CarInfo stored on the
		// item by UpdateList.
		return cItem == null ? null : (CarInfo)cItem.GetData();
	}

	/**
	 * Shows the selected car with its status and mounted parts.
	 */
	void UpdateAllData()
	{
		CarInfo cCar = GetSelectedCarInfo();
		UIStatic cInfo = (UIStatic)GetElem( "ID_CAR_INFO" );
		if( cInfo != null )
			cInfo.SetText( cCar == null ? "" : cCar.GetID() + " status " + cCar.GetStatus() + " parts " + cCar.GetMountedPartsList() );
	}

	abstract void UpdateButtons();

	abstract void SetActiveCar();

	abstract void UpdatePlayerCash();

	abstract void DisableButtons();

	abstract String GetVisScriptWithCar();
}
