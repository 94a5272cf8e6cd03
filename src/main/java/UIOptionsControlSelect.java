/*
 * A selectable option list. The first option added becomes the selection, and each change of
 * selection rewrites the text as the label, a space and the option's text. SetLabel reapplies the
 * current selection, so the text shows the new label at once; before any option exists it only
 * stores the label.
 */
import java.util.Vector;

/**
 * An options control: a label and a list of options, each a text with its data; its text shows
 * the label and the selected option.
 */
public class UIOptionsControlSelect extends UIStatic
{
	static class Option
	{
		String	m_sText;
		Object	m_cData;
	}

	Vector	m_aOptions		= new Vector();
	int		m_nSelected		= -1;
	boolean	m_bCycle		= false;
	String	m_sLabel		= "";

	void AddOption( String sText, Object cData )
	{
		Option cOption = new Option();
		cOption.m_sText = sText;
		cOption.m_cData = cData;
		m_aOptions.add( cOption );
		if( m_nSelected < 0 )
			SetSelection( 0 );
	}

	Option GetSelected()
	{
		return m_nSelected < 0 ? null : (Option)m_aOptions.elementAt( m_nSelected );
	}

	void SetSelection( int nOption )
	{
		// An index out of range is ignored, and the previous selection stays.
		if( nOption < 0 || nOption >= m_aOptions.size() )
			return;
		m_nSelected = nOption;
		SetText( m_sLabel + " " + GetSelected().m_sText );
	}

	void SetSelectionByIntegerData( int nData )
	{
		// The loop does not stop at a match, so the last match wins: with data 1, 2, 1 and nData
		// 1, option 2 ends up selected.
		for( int i = 0; i < m_aOptions.size(); i++ )
			if( Integer.valueOf( nData ).equals( ((Option)m_aOptions.elementAt( i )).m_cData ) )
				SetSelection( i );
	}

	void SetSelectionByStringData( String sData )
	{
		for( int i = 0; i < m_aOptions.size(); i++ )
			if( ((Option)m_aOptions.elementAt( i )).m_cData.equals( sData ) )
				SetSelection( i );
	}

	/**
	 * The flag is only stored here.
	 */
	void SetCycleOptions( boolean bCycle )
	{
		m_bCycle = bCycle;
	}

	void SetLabel( String sLabel )
	{
		m_sLabel = sLabel;
		SetSelection( m_nSelected );
	}
}
