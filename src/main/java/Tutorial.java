/*
 * Holds the help entries, each a screen name and its help text. Load clears the list, then adds
 * one entry for each Tutorial keyword of the file, so reloading adds no duplicates; if the file
 * cannot be parsed the list stays empty. Lookups return the first entry whose screen matches.
 */
import java.util.Vector;

/**
 * The player's help entries, one a screen, listed in data/tutorial/Tutorials.scr.
 */
public class Tutorial
{
	static final String	_TUTORIAL_FILE	= "data/tutorial/Tutorials.scr";

	Vector	m_aFields	= new Vector();

	void Load()
	{
		m_aFields.clear();
		ParseKeyword cRoot = GameObject.ParseFile( _TUTORIAL_FILE );
		if( cRoot == null )
		{
			GameObject.CrashLogError( "Unable to parse " + _TUTORIAL_FILE + "\n" );
			return;
		}
		for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
			if( cKey.Equals( "Tutorial" ) )
				m_aFields.add( new GameTutorialField( cKey.GetSParam( 0 ), cKey.GetSParam( 1 ) ) );
		cRoot.delete();
	}

	GameTutorialField GetTutorialFieldFor( String sScreen )
	{
		// A later entry for the same screen is never found, because the first match returns.
		for( int i = 0; i < m_aFields.size(); i++ )
		{
			GameTutorialField cField = (GameTutorialField)m_aFields.elementAt( i );
			if( cField.m_sScreen.equals( sScreen ) )
				return cField;
		}
		return null;
	}

	/**
	 * True while the screen has a help entry not yet shown.
	 */
	boolean HasTutorialFor( String sScreen )
	{
		GameTutorialField cField = GetTutorialFieldFor( sScreen );
		return cField != null && !cField.m_bIsShown;
	}
}
