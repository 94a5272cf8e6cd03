import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void StartsAtMainMenuWithProfileAndOpensOptions() throws Exception
	{
		GameRun.Start();
		assertEquals( 0, GameRun.Screen() );
		assertTrue( GameRun.Ui() instanceof MenuMain );
		assertTrue( GameRun.Text( "ID_INFO" ).startsWith( "Player\n" ) );
		GameRun.Do( "click ID_OPTIONS" );
		assertEquals( 3, GameRun.Screen() );
	}
}
