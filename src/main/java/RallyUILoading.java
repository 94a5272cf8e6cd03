/**
 * Screen 43: the loading screen with its progress.
 */
public class RallyUILoading extends RallyUserInterface
{
	RallyUILoading()
	{
		m_sFile = "data\\menu\\scr\\Loading.scr";
	}

	void OnLoadingProgress( float fProgress )
	{
		super.OnLoadingProgress( fProgress );
		((UIStatic)GetElem( "ID_LOADING_PROGRESS" )).SetText( (int)(fProgress * 100) + "%" );
	}
}
