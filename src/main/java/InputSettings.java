/**
 * The controls of one player: default bindings, kept in the profile's chunk 2002.
 */
public class InputSettings
{
	/**
	 * Action name of the respawn binding, which sits at index 8 of the defaults.
	 */
	static final String	_RESPAWN_ACTION	= "Respawn";

	boolean			bForceFeedback	= true;
	InputSetting[]	m_aSettings		= null;

	/**
	 * Default bindings of player nPlayer: the analog axes on that player's device, then the keys.
	 * Index 8 is the respawn key.
	 */
	InputSettings( int nPlayer )
	{
		// Players are numbered from 1, so player 1 uses device 0.
		int iDevice = nPlayer - 1;
		m_aSettings = new InputSetting[] {
			new InputSettingAnalog( "Steer", "X", iDevice ),
			new InputSettingAnalog( "Throttle", "Y", iDevice ),
			new InputSettingAnalog( "Brake", "Z", iDevice ),
			new InputSetting( "Handbrake", "Space" ),
			new InputSetting( "GearUp", "A" ),
			new InputSetting( "GearDown", "Z" ),
			new InputSetting( "Camera", "C" ),
			new InputSetting( "LookBack", "B" ),
			new InputSetting( _RESPAWN_ACTION, "R" ) };
	}

	InputSetting GetInputSetting( int i )
	{
		return m_aSettings[i];
	}

	void SaveChunk( FileChunk cFC )
	{
		// Layout: force-feedback flag, setting count, then for each setting its analog flag,
		// action and key, followed by the device number only for analog ones. LoadChunk reads in
		// exactly this order, so both methods must change together.
		cFC.SaveBool( bForceFeedback );
		cFC.SaveInt( m_aSettings.length );
		for( int i = 0; i < m_aSettings.length; i++ )
		{
			boolean bAnalog = m_aSettings[i] instanceof InputSettingAnalog;
			cFC.SaveBool( bAnalog );
			cFC.SaveString( m_aSettings[i].m_sAction );
			cFC.SaveString( m_aSettings[i].m_sKey );
			if( bAnalog )
				cFC.SaveInt( ((InputSettingAnalog)m_aSettings[i]).m_iDevice );
		}
	}

	void LoadChunk( FileChunk cFC )
	{
		bForceFeedback = cFC.LoadBool();
		// The saved count and order replace the defaults entirely, so indexes seen by
		// GetInputSetting follow the saved list.
		m_aSettings = new InputSetting[cFC.LoadInt()];
		for( int i = 0; i < m_aSettings.length; i++ )
		{
			boolean bAnalog = cFC.LoadBool();
			String sAction = cFC.LoadString();
			String sKey = cFC.LoadString();
			// The device integer is present only after an analog entry.
			if( bAnalog )
				m_aSettings[i] = new InputSettingAnalog( sAction, sKey, cFC.LoadInt() );
			else
				m_aSettings[i] = new InputSetting( sAction, sKey );
		}
	}
}
