/*
 * Test helper that drives the game the way the engine does. Start wipes the profiles folder and
 * resets the static state shared by GameObject, the modules, the controls and the dialogs, then
 * builds a RallyGame and runs one frame, so every test begins from the same first start. Do then
 * sends engine commands one frame apart, and Screen, Ui and Text read back the menu module's
 * current screen.
 */
import java.io.File;
import java.nio.file.Files;

/**
 * Runs the game as the engine does, from a fresh engine state and no profile, and sends it
 * engine commands.
 */
class GameRun
{
	static void Start() throws Exception
	{
		Delete( new File( "data/profiles" ) );
		GameObject.ms_aCalls.clear();
		GameObject.ms_aFrameEnd.clear();
		GameObject.ms_aExpr.clear();
		GameObject.ms_bExit = false;
		GameObject.ms_nFrame = 0;
		GameModule.ms_aModules.clear();
		ControlObject.ms_aObjects.clear();
		Game._bSafeMode = false;
		Player.s_cChampInfo = new ChampInfo( new boolean[0] );
		RallyUserInterface.ms_bMusicPlaying = false;
		RallyUserInterface.AnswerDialog( false );
		new RallyGame();
		Engine.Frame();
	}

	static void Do( String... aLines ) throws Exception
	{
		for( String sLine : aLines )
		{
			// A limit of three parts keeps any spaces inside the third argument, and each command
			// gets its own frame so its effects settle before the next one runs.
			Engine.Run( sLine.split( "\\s+", 3 ) );
			Engine.Frame();
		}
	}

	static void WriteFile( String sPath, String sText ) throws Exception
	{
		new File( sPath ).getParentFile().mkdirs();
		Files.write( new File( sPath ).toPath(), sText.getBytes() );
	}

	static void Delete( File cFile )
	{
		// listFiles gives null for a plain file or a missing path, which ends the recursion; the
		// delete result is ignored.
		File[] aFiles = cFile.listFiles();
		if( aFiles != null )
			for( File cChild : aFiles )
				Delete( cChild );
		cFile.delete();
	}

	static int Screen()
	{
		return RallyGame.s_cMenuModule.m_nCurrUI;
	}

	static UserInterface Ui()
	{
		return RallyGame.s_cMenuModule.GetCurrentUI();
	}

	static String Text( String sId )
	{
		// The cast means the id must name a UIStatic element on the current screen.
		return ((UIStatic)Ui().GetElem( sId )).GetText();
	}
}
