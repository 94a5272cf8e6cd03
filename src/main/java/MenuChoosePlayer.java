/**
 * Screen 1: choosing the player profile.
 */
public class MenuChoosePlayer extends RallyUserInterface
{
	boolean	m_bChangingProfile	= false;

	/**
	 * Marks that a profile change is under way and logs the current player's name.
	 */
	void ChangingProfile()
	{
		m_bChangingProfile = true;
		GameObject.LogLine( "Changing profile of " + RallyGame.ms_CurrentPlayer.GetName() );
	}
}
