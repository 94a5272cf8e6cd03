/*
 * Starts the game with System.err captured and checks that opening the profiles screen prints no
 * "Missing screen file". It then checks that the main menu's info text begins with the player's
 * name and that ID_OPTIONS leads to screen 3.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class StartTest
{
	@Test
	public void StartsAtMainMenuWithProfileAndOpensProfilesAndOptions() throws Exception
	{
		PrintStream cErr = System.err;
		ByteArrayOutputStream cBytes = new ByteArrayOutputStream();
		System.setErr( new PrintStream( cBytes ) );
		try
		{
			GameRun.Start();
			GameRun.Do( "click ID_CHANGEPROFILE" );
		}
		finally
		{
			System.setErr( cErr );
		}
		assertEquals( 1, GameRun.Screen() );
		assertFalse( cBytes.toString().contains( "Missing screen file" ) );
		GameRun.Do( "screen 0" );
		assertTrue( GameRun.Ui() instanceof MenuMain );
		assertTrue( GameRun.Text( "ID_INFO" ).startsWith( "Player\n" ) );
		GameRun.Do( "click ID_OPTIONS" );
		assertEquals( 3, GameRun.Screen() );
	}
}
