/*
 * Checks Settings: the video settings script round trip, the copy constructor, safe mode, the
 * player profile, loading an older settings chunk, saving on quit, and force feedback during
 * races. ScriptSettings builds a Settings whose script path points into a temporary folder, so the
 * shipped data files are only read. Tests that use GameRun.Start depend on the profile and engine
 * state it resets.
 */
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest
{
	@Rule
	public TemporaryFolder m_cDir = new TemporaryFolder();

	Settings ScriptSettings( String sName )
	{
		Settings cSet = new Settings( false );
		// Pointing the script path at the temporary folder keeps SaveScript away from the real
		// data folder.
		cSet._SETTINGS_FILE = new File( m_cDir.getRoot(), sName ).getPath();
		return cSet;
	}

	@Test
	public void VideoScriptReadsBackWhatItWrites() throws Exception
	{
		Settings cSet = ScriptSettings( "video.scr" );
		cSet.nCarQuality = Settings.CARQ_LOW;
		cSet.nShadows = 1;
		cSet.bDecameshes = false;
		cSet.SaveScript();
		Settings cRead = ScriptSettings( "video.scr" );
		// A second object reads the same file, so the values come from the script and not from
		// memory.
		cRead.LoadScript();
		assertEquals( Settings.CARQ_LOW, cRead.nCarQuality );
		assertEquals( 1, cRead.nShadows );
		assertFalse( cRead.bDecameshes );
	}

	@Test
	public void CopyKeepsTapesPhysicsBeforeACoDriverIsSet()
	{
		Settings cSet = new Settings( false );
		cSet.bTapesPhysics = false;
		Settings cCopy = new Settings( cSet );
		assertFalse( cCopy.bTapesPhysics );
		// Copying before a co-driver version is set keeps the version null and the tapes physics
		// flag false.
		assertNull( cCopy.sCoDriverVersionID );
	}

	@Test
	public void ShippedScriptHoldsTheDefaultsAndMissingFileKeepsValues() throws Exception
	{
		Settings cShipped = new Settings( true );
		Settings cDefaults = ScriptSettings( "missing.scr" );
		cDefaults.nShadows = 1;
		// Loading a missing script leaves the value set before it, 1.
		cDefaults.LoadScript();
		assertEquals( 1, cDefaults.nShadows );
		cDefaults.nShadows = 2;
		cDefaults.SaveScript();
		// Saving with shadows set to 2 writes exactly the shipped data/VideoSettingsXR.scr, so
		// those bytes match the defaults.
		assertEquals( new String( java.nio.file.Files.readAllBytes( new File( "data/VideoSettingsXR.scr" ).toPath() ) ),
			new String( java.nio.file.Files.readAllBytes( new File( cDefaults._SETTINGS_FILE ).toPath() ) ) );
		assertEquals( cDefaults.nMaterialQuality, cShipped.nMaterialQuality );
	}

	@Test
	public void SafeModeOverridesTheScript() throws Exception
	{
		// The flag is static, so the finally block clears it for the tests that follow.
		Game._bSafeMode = true;
		try
		{
			// Even with the shipped script loaded, safe mode forces low car quality, no shadows
			// and no decal meshes.
			Settings cSet = new Settings( true );
			assertEquals( Settings.CARQ_LOW, cSet.nCarQuality );
			assertEquals( 0, cSet.nShadows );
			assertFalse( cSet.bDecameshes );
		}
		finally
		{
			Game._bSafeMode = false;
		}
	}

	@Test
	public void ProfileKeepsPlayerAndSettingsAcrossStarts() throws Exception
	{
		GameRun.Start();
		Player cPlayer = RallyGame.ms_CurrentPlayer;
		cPlayer.m_iSpectateCameraOption = 2;
		cPlayer.GetSettings( false ).nCoDriverDistance = 9;
		cPlayer.GetSettings( false ).bGhostOpponents = false;
		RallyGame.SavePlayerProfile();
		// A new Player of the same name reads back the saved camera option and settings.
		cPlayer = new Player( "Player" );
		cPlayer.LoadProfile();
		assertEquals( 2, cPlayer.m_iSpectateCameraOption );
		assertEquals( 9, cPlayer.GetSettings( false ).nCoDriverDistance );
		assertFalse( cPlayer.GetSettings( false ).bGhostOpponents );
		// Input setting 8 keeps its name "R" across the save and load.
		assertEquals( "R", cPlayer.GetSettings( false ).GetInputSettingsSingle().GetInputSetting( 8 ).GetName() );
	}

	@Test
	public void OlderChunkWithoutCoDriverSettingsAndUnknownVersionLoad() throws Exception
	{
		GameRun.Start();
		Settings cOld = new Settings( false );
		cOld.nCoDriverDistance = 7;
		cOld.sCoDriverVersionID = "GONE";
		FileChunk cRoot = FileChunk.CreateRoot();
		// Chunk 2002 is built by hand: input settings, three booleans and the co-driver version,
		// with no co-driver distance.
		FileChunk cFC = GameObject.NewChunk( 2002, cRoot );
		cOld.GetInputSettingsSingle().SaveChunk( cFC );
		cFC.SaveBool( false );
		cFC.SaveBool( true );
		cFC.SaveBool( true );
		cFC.SaveString( cOld.sCoDriverVersionID );
		cFC.delete();
		Settings cSet = new Settings( false );
		cSet.LoadChunk( cRoot );
		assertFalse( cSet.b3dCarsInMenu );
		// The missing distance falls back to the default, and the unknown version "GONE" is read
		// as "EN".
		assertEquals( Settings._DEFAULT_CODRIVER_DISTANCE, cSet.nCoDriverDistance );
		assertEquals( "EN", cSet.sCoDriverVersionID );
	}

	@Test
	public void QuitSavesEverySettingAndTurnsForceFeedbackOff() throws Exception
	{
		GameRun.Start();
		Game cGame = Game.cSingleton;
		assertEquals( Boolean.TRUE, cGame.m_aFFBDisabled.get( 0 ) );
		// Deleting the audio and controller scripts first means their presence afterwards shows
		// that quitting wrote them.
		new File( "data/audiosettings.scr" ).delete();
		new File( "data/controllers.scr" ).delete();
		// Force feedback turned on for the controls menu is off again after quitting.
		RallyGame.ms_CurrentPlayer.GetSettings( false ).EnableFFBForControlsMenu();
		GameRun.Do( "click ID_QUIT", "yes" );
		assertTrue( GameObject.ms_bExit );
		assertTrue( new File( "data/audiosettings.scr" ).exists() );
		assertTrue( new File( "data/controllers.scr" ).exists() );
		assertTrue( new File( "data/videosettings.scr" ).exists() );
		assertEquals( Boolean.TRUE, cGame.m_aFFBDisabled.get( 0 ) );
	}

	@Test
	public void RaceEnablesForceFeedbackOnlyWhenItIsOn() throws Exception
	{
		GameRun.Start();
		// With force feedback off the race leaves it disabled; turning it on before the next quick
		// race enables it.
		RallyGame.ms_CurrentPlayer.GetSettings( false ).GetInputSettingsSingle().bForceFeedback = false;
		GameRun.Do( "yes", "click MENU_QUICKRACE_0" );
		assertEquals( Boolean.TRUE, Game.cSingleton.m_aFFBDisabled.get( 0 ) );
		RallyGame.ms_CurrentPlayer.GetSettings( false ).GetInputSettingsSingle().bForceFeedback = true;
		GameRun.Do( "click MENU_QUICKRACE_1" );
		assertEquals( Boolean.FALSE, Game.cSingleton.m_aFFBDisabled.get( 0 ) );
	}

	@Test
	public void GarageFileGivesCareerCarsWithParts() throws Exception
	{
		GameRun.Start();
		// Without a garage file no career cars are loaded.
		assertEquals( 0, RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile().size() );
		GameRun.WriteFile( "data/profiles/Player/Garage.scr", "Car(\"4UP1\")\nPart(\"Turbo\")\nCar(\"4UH1\")\n" );
		java.util.Vector vCars = RallyGame.ms_CurrentPlayer.LoadAdditionalGarageFile();
		assertEquals( 2, vCars.size() );
		// A Part line attaches to the car named just before it, so 4UP1 carries Turbo.
		assertEquals( "Turbo", ((CarInfo)vCars.elementAt( 0 )).GetMountedPartsList().get( 0 ) );
	}
}
