/**
 * Small tools of the game: the installed patch.
 */
public class ExTools
{
	static final String	_PATCH_VERSION	= "1.02";

	static String GetPatchVersion()
	{
		return _PATCH_VERSION;
	}
}
