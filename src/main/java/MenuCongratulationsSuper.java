/**
 * Menu screen whose layout comes from the script path set in the constructor. OnInit looks up the
 * ID_TEXT static after the base init runs. OnUICommand logs double clicks (command 1) and
 * dispatches only plain commands (0). A sender whose id is ID_OK maps to 1601, and OnOk then asks
 * the owning RallyMainMenuModule to show UI 0.
 */
public class MenuCongratulationsSuper
extends RallyUserInterface
{

	String		m_sText	= null;
	UIStatic	m_cText		= null;

	final static String	MENU_CONGRATULATIONS_OK = "ID_OK";

	//		command constants:
	final static int	MENU_CONGRATULATIONS_OK_ID	= 1601;

	void	OnCreate(){
		super.OnCreate();
	}

	public void	OnInit()
	{
		super.OnInit();
		m_cText		= (UIStatic)	GetElem("ID_TEXT");
	}


	MenuCongratulationsSuper()
	{
		super();
		m_sFile	= "data\\menu\\scr\\CongratulationsSuper.scr";
	}

	void	OnUICommand( UIWindow	cSender, int	nCommand )
	{
		super.OnUICommand( cSender, nCommand );

		// 1: double click
		if(	nCommand	==	1 ) {
			GameObject.LogLine("-i-- Double Click -----" + cSender.m_sId );
		}

		// 0: command
		if(	nCommand	!=	0 )
			return;
		int		nID	= -1;

		if( cSender.m_sId.equals( MENU_CONGRATULATIONS_OK ) )	{ nID	= MENU_CONGRATULATIONS_OK_ID;		}

		switch(	nID )
		{
			case	MENU_CONGRATULATIONS_OK_ID:
				OnOk();
				break;
			default:		break;
		}
	}

	void	OnOk()
	{
		((RallyMainMenuModule)GetModule()).ShowUI(0);
	}

	public void Show()
	{
		super.Show();
	}
}
