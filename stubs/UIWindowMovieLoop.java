// Plain stand-in for the engine's looping movie element (no video device: logged), not the engine.
public class UIWindowMovieLoop extends UIWindow
{
	boolean m_bPlaying;

	void PlayAVI()
	{
		m_bPlaying = true;
		GameObject.LogLine("movie play " + m_sId);
	}

	void StopAVI()
	{
		m_bPlaying = false;
		GameObject.LogLine("movie stop " + m_sId);
	}
}
