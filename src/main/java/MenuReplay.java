/**
 * Base of the screens that watch a race through a car's camera: camera and effect options, and
 * the replay buttons. A spectating screen (m_bSpectate) watches a running race, so nothing is
 * played or stopped on show and hide.
 */
public abstract class MenuReplay extends RallyUserInterface
{
	static final int	ID_CAMERA	= 1301;
	static final int	ID_FX		= 1302;
	static final int	ID_PLAY		= 1303;
	static final int	ID_PAUSE	= 1304;
	static final int	ID_STOP		= 1305;
	static final int	ID_REWIND	= 1306;

	static final String[]	_FX_NAMES	= { "&MenuReplayFxNone&", "&MenuReplayFxBlackWhite&", "&MenuReplayFxSepia&", "&MenuReplayFxMotionBlur&" };

	int[]	m_aiCameras				= { 0, 1, 2, 3, 4 };
	int		m_nCurrCameraOption		= 0;
	int		m_nCurrFXOption			= 0;
	boolean	m_bSpectate				= false;

	/**
	 * The race tells the watching screen that a car's camera goes away.
	 */
	static void OnCarCameraDeleting( Camera cCamera )
	{
		UserInterface cUI = RallyGame.s_cMenuModule.GetCurrentUI();
		if( cUI instanceof MenuReplay && cUI.IsVisible() )
			((MenuReplay)cUI).CarCameraDeleting( cCamera );
	}

	public void Show()
	{
		super.Show();
		UpdateTitleAndSubtitle();
		if( !m_bSpectate )
			OnPlay();
		UpdateButtonsState();
	}

	public void Hide()
	{
		super.Hide();
		if( !m_bSpectate )
			OnStop();
	}

	int TranslateIdToInt( String sId )
	{
		if( sId.equals( "ID_BACK" ) )	return 101;
		if( sId.equals( "ID_CAMERA" ) )	return ID_CAMERA;
		if( sId.equals( "ID_FX" ) )		return ID_FX;
		if( sId.equals( "ID_PLAY" ) )	return ID_PLAY;
		if( sId.equals( "ID_PAUSE" ) )	return ID_PAUSE;
		if( sId.equals( "ID_STOP" ) )	return ID_STOP;
		if( sId.equals( "ID_REWIND" ) )	return ID_REWIND;
		return super.TranslateIdToInt( sId );
	}

	void OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand( cSender, nCommand );
		if( nCommand != 0 )
			return;
		switch( TranslateIdToInt( cSender.m_sId ) )
		{
		case ID_CAMERA:
			m_nCurrCameraOption = ( m_nCurrCameraOption + 1 ) % m_aiCameras.length;
			RefreshCameraOption();
			RefreshCameraInfo();
			break;
		case ID_FX:		OnFx( m_nCurrFXOption, true );	break;
		case 101:		OnBack();	break;
		case ID_PLAY:	OnPlay();	UpdateButtonsState();	break;
		case ID_PAUSE:	OnPause();	UpdateButtonsState();	break;
		case ID_STOP:	OnStop();	UpdateButtonsState();	break;
		case ID_REWIND:	OnRewind();	UpdateButtonsState();	break;
		}
	}

	/**
	 * Picks effect nOption, or the one after it with bNext; past the list, the first.
	 */
	void OnFx( int nOption, boolean bNext )
	{
		if( bNext )
			nOption++;
		if( nOption < 0 || nOption >= _FX_NAMES.length )
			nOption = 0;
		m_nCurrFXOption = nOption;
		((UIButton)GetElem( "ID_FX" )).SetText( _FX_NAMES[nOption] );
	}

	void RefreshCameraOption()
	{
		CarCamera cCamera = GetCamera();
		if( cCamera != null )
			cCamera.SetCameraType( m_aiCameras[m_nCurrCameraOption] );
	}

	void RefreshCameraInfo()
	{
		String sInfo = GetCamera() != null ? "&MenuReplayCamera" + m_aiCameras[m_nCurrCameraOption] + "&" : "";
		((UIStatic)GetElem( "ID_CAMERA_INFO" )).SetText( sInfo );
	}

	abstract CarCamera GetCamera();

	public abstract void CarCameraDeleting( Camera cCamera );

	abstract void UpdateButtonsState();

	abstract void UpdateTitleAndSubtitle();

	abstract void OnPause();

	abstract void OnPlay();

	abstract void OnStop();

	abstract void OnRewind();

	abstract void OnBack();
}
