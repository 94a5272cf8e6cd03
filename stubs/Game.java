// Plain stand-in for the engine's game object and force-feedback devices, not the engine.
import java.util.HashMap;

public class Game extends GameObject
{
	static Game cSingleton;
	static boolean _bSafeMode;

	HashMap<Integer, Boolean> m_aFFBDisabled = new HashMap<>();

	public void FFB_SetDisabled(int nDevice, boolean bDisabled)
	{
		m_aFFBDisabled.put(nDevice, bDisabled);
		LogLine("force feedback " + nDevice + (bDisabled ? " off" : " on"));
	}
}
