/**
 * Base of the game's menu screens: shared ids, effect flags, dialogs, menu music, tutorial reset
 * and loading progress.
 */
public class RallyUserInterface extends UserInterface
{
	/**
	 * The single menu track shared by all screens; TryPlayMusic plays it and TryStopMusic logs its
	 * name.
	 */
	static final String	_MENU_MUSIC		= "data/sounds/music/Menu.ogg";
	static final int	_DEMO_DLG_ID	= 1;
	static final int	_HELP_DLG_ID	= 32;

	/**
	 * Static, so a screen opened later sees music started by another screen and does not start it
	 * a second time.
	 */
	static boolean				ms_bMusicPlaying	= false;
	// The open dialog: the screen that opened it answers it.
	static RallyUserInterface	ms_cDlgOwner		= null;
	/**
	 * -1 means no dialog is pending; AnswerDialog sets it back to -1.
	 */
	static int					ms_nDlgID			= -1;
	static String				ms_sDlgText			= null;

	boolean	m_bUseCoolSprites	= false;
	boolean	m_bUseSpark			= true;
	boolean	m_bUseDigit			= true;
	boolean	m_bUseMeter			= true;
	boolean	m_bShowTexts		= false;
	boolean	m_bShowBackground	= true;

	/**
	 * Only the two ids shown map to numbers; any other id, such as "ID_OK", gives -1.
	 */
	int TranslateIdToInt( String sId )
	{
		if( sId.equals( "ID_BUTTON" ) )
			return 202;
		if( sId.equals( "ID_TUTORIAL_RESET" ) )
			return 221;
		return -1;
	}

	/**
	 * Only one dialog can be pending: a second call before AnswerDialog replaces owner, id and
	 * text, so only the latest gets an answer.
	 */
	void YesNoDialog( int nID, String sTitle, String sText, String sYes, String sNo, String sThird, boolean bModal, String sDefault )
	{
		ms_cDlgOwner	= this;
		ms_nDlgID		= nID;
		ms_sDlgText		= sText;
		GameObject.LogLine( "Dialog " + nID + " " + sTitle + " " + sText + " default " + sDefault );
	}

	void HelpDialog( int nID, String sTitle, String sText, String sYes, String sNo, String sThird, boolean bModal, String sDefault )
	{
		YesNoDialog( nID, sTitle, sText, sYes, sNo, sThird, bModal, sDefault );
	}

	void ThisIsDemoDlg()
	{
		YesNoDialog( _DEMO_DLG_ID, "&ThisIsDemoTitle&", "&ThisIsDemoText&", null, null, null, true, "ID_OK" );
	}

	/**
	 * All three fields are cleared before the handler runs, so a handler that opens a new dialog
	 * keeps it pending instead of having it wiped. With no pending dialog, nothing is called.
	 */
	static void AnswerDialog( boolean bYes )
	{
		RallyUserInterface cOwner = ms_cDlgOwner;
		int nID = ms_nDlgID;
		ms_cDlgOwner	= null;
		ms_nDlgID		= -1;
		ms_sDlgText		= null;
		if( cOwner == null )
			return;
		if( bYes )
			cOwner.OnYesFromDlg( nID );
		else
			cOwner.OnNoFromDlg( nID );
	}

	/**
	 * These default handlers only log the answer; a screen reacts to an answer by overriding them.
	 */
	void OnYesFromDlg( int nID )
	{
		GameObject.LogLine( "Dialog " + nID + " yes" );
	}

	void OnNoFromDlg( int nID )
	{
		GameObject.LogLine( "Dialog " + nID + " no" );
	}

	/**
	 * One menu music plays for all screens. Returns true when it was stopped and starts now.
	 */
	boolean TryPlayMusic()
	{
		// Returns false when music already plays or the current player's settings disable it.
		if( ms_bMusicPlaying || RallyGame.ms_CurrentPlayer.GetSettings( false ).bDisableMusic )
			return false;
		GameObject.PlaySound2D( _MENU_MUSIC, true );
		ms_bMusicPlaying = true;
		return true;
	}

	void TryStopMusic()
	{
		if( !ms_bMusicPlaying )
			return;
		GameObject.LogLine( "Music stopped " + _MENU_MUSIC );
		ms_bMusicPlaying = false;
	}

	/**
	 * Shows the help of the screen again.
	 */
	void OnTutorialReset( String sScreen )
	{
		// A screen without an entry gets no dialog. The entry is marked shown, so HasTutorialFor
		// then reports false for it.
		GameTutorialField cField = RallyGame.ms_CurrentPlayer.m_Tutorial.GetTutorialFieldFor( sScreen );
		if( cField == null )
			return;
		cField.m_bIsShown = true;
		HelpDialog( _HELP_DLG_ID, "&TutorialTitle&", cField.m_sHelpText, null, null, null, false, "ID_OK" );
	}

	void OnLoadingProgress( float fProgress )
	{
		// The cast truncates: a progress of 0.999 logs 99%.
		GameObject.LogLine( "Loading " + (int)(fProgress * 100) + "%" );
	}

	void HideLoadingProgress()
	{
		// Both hide methods do nothing on a screen that lacks the element.
		UIWindow cProgress = GetElem( "ID_LOADING_PROGRESS" );
		if( cProgress != null )
			cProgress.Hide();
	}

	void HideLoadingText()
	{
		UIWindow cText = GetElem( "ID_LOADING_TEXT" );
		if( cText != null )
			cText.Hide();
	}
}
