/**
 * A control bound to an analog axis of a device (a joystick or wheel).
 */
public class InputSettingAnalog extends InputSetting
{
	int	m_iDevice	= 0;

	InputSettingAnalog( String sAction, String sAxis, int iDevice )
	{
		super( sAction, sAxis );
		m_iDevice = iDevice;
	}
}
