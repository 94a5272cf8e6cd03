/**
 * The demo builds' closing module: shown once, then the game ends.
 */
public class OutroModule extends GameModule
{
	public void Activate()
	{
		super.Activate();
		GameObject.LogLine( "Outro" );
		GameObject.ExitGame();
	}
}
