/*
 * Runs the screen shown while spectating a network race, reusing the replay menu's camera and
 * effect options and adding driver switching and a chat panel. Show loads the player's saved
 * camera and effect options, rebuilds the race's spectator, shows the spectator HUD, links the
 * chat edit to the chat manager and starts a 0.2-second timer for RefreshDriverNickAndPos. Hide
 * writes the options back to the profile, stops that timer and lets the spectator resume tracking.
 * Left and right clicks on the car button cycle the observed driver forward or backward at frame
 * end. OnInit must run before Show, since Show and the chat methods use the elements it fetches.
 */
import java.util.ArrayList;

public class MenuSpectate extends MenuReplay implements IChat
{
	static final int ID_CAR							= 1308;
	
	int						m_nCurrDriver 			= 0;
	RaceDriver		 	m_cCurrDriver			= null;
	UIStatic		 	m_cDriverText			= null;	
	UIEditWithHistory		m_cChatEdit				= null;
	
	MenuSpectate()
	{
		m_sFile		 		=	"data\\menu\\scr\\Spectate.scr";	
		m_bSpectate			= true;
				
	}
	
	public void Show()
	{
		super.Show();
		// A stored option of -1, or one at or past the end of m_aiCameras, falls back to the last
		// camera; with 4 cameras, a saved 7 becomes 3.
		m_nCurrCameraOption 	= RallyGame.ms_CurrentPlayer.m_iSpectateCameraOption;
		if ( m_nCurrCameraOption == -1 || m_nCurrCameraOption >= m_aiCameras.length )
			m_nCurrCameraOption 	= m_aiCameras.length - 1;
		
		OnFx(RallyGame.ms_CurrentPlayer.m_iSpectatePPFxOption, false);	
		if (RallyGame.s_cCurrentRace instanceof RaceNet)
		{
			RaceNet cRace = (RaceNet)RallyGame.s_cCurrentRace;	
			// The spectator is deleted first and recreated only if IsSpectator is false; the
			// spectator GetSpectator returns afterwards then has tracking stopped, until Hide
			// calls ContinueTrackingCar.
			cRace.DeleteSpectator();
				if ( !cRace.IsSpectator() )		
				{
					cRace.CreateSpectator();	
				}else
					cRace.GetSpectator().StartTrackingCar();
					
			cRace.GetSpectator().StopTrackingCar();
			cRace.GetSpectatorHUD().Show();
			
		}
		HideLoadingText();
		
		// Chat is wired only when a chat manager exists: the edit shares the manager's history,
		// and this menu registers as the current chat menu before the list is rebuilt.
		if (RaceNet.s_cChatManager != null)
		{
			m_cChatEdit.SetHistory(RaceNet.s_cChatManager.m_aChatHistory);	
			RaceNet.s_cChatManager.SetCurrChatMenu(this);	
			UpdateChatList();
		}
		
		RefreshCameraOption();		
		
		RefreshCameraInfo();
		
		// The timer is cleared before it is scheduled again, so showing the menu again does not
		// register RefreshDriverNickAndPos twice.
		DisableCallMethod("RefreshDriverNickAndPos");	
		CallMethodEvery("RefreshDriverNickAndPos", 0.2f);		
		
	}
	
	public void Hide()
	{
		super.Hide();
		// Options are written back only after OnInit has run, so an uninitialised menu never
		// overwrites the saved profile values.
		if (m_bInited)
		{
			RallyGame.ms_CurrentPlayer.m_iSpectatePPFxOption 			= m_nCurrFXOption;
			RallyGame.ms_CurrentPlayer.m_iSpectateCameraOption 		= m_nCurrCameraOption;	
			
			RallyGame.ms_CurrentPlayer.SaveProfile();
		}
		
		DisableCallMethod("RefreshDriverNickAndPos");
		
		if (RallyGame.s_cCurrentRace instanceof RaceNet)
		{
			RaceNet cRace = (RaceNet)RallyGame.s_cCurrentRace;	
			if ( cRace.GetSpectator() != null)
				cRace.GetSpectator().ContinueTrackingCar();
			cRace.GetSpectatorHUD().Hide();
		}
			// Clears any half-typed chat text and unchecks the edit when the menu closes.
			OnEditEsc();
			if (m_cChatEdit != null)
				m_cChatEdit.SetCheck(false);
	}
	
	public void OnInit()
	{
		super.OnInit();
		m_bShowBackground 							= false;
		m_cDriverText								= (UIStatic)this.GetElem("ID_CAR_TEXT");	
		// Show, OnEditEnter and the chat list methods use m_cChatEdit and m_cListBox without null
		// checks, so the script must define these elements.
		m_cChatEdit 							= (UIEditWithHistory)GetElem("ID_MSG_EDIT");
		m_cChatEdit.m_sAllowedRussian 		 	= "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюя";
		m_cListBox								= (UIListBox)GetElem("ID_LISTBOX");
	}
	
	int TranslateIdToInt(String sId)
	{
	if(sId.equals("ID_CAR"))
			return ID_CAR;
			
		return super.TranslateIdToInt(sId);
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender,nCommand);
		
		// button clicked
		if(nCommand == 0)
		{
			// Clicking the car button while typing unchecks the chat edit before the driver is
			// switched.
			if (UserInterface.GetActiveEdit() == m_cChatEdit)
				m_cChatEdit.SetCheck(false);	
				
			int nID = TranslateIdToInt(cSender.m_sId);
			switch (nID)	
			{
				case ID_CAR:
					// OnCar runs at frame end, outside this UI command dispatch.
					CallOnFrameEnd("OnCar");
				break;
			
			}
		}
		
		// right mouse button clicked
		if(nCommand == 9)
		{
			if (UserInterface.GetActiveEdit() == m_cChatEdit)
				m_cChatEdit.SetCheck(false);	
				
			int nID = TranslateIdToInt(cSender.m_sId);
			switch (nID)	
			{
				case ID_CAR:
					CallOnFrameEnd("OnCarRMB");
				break;
				
			}
		}

		// edit enter
		if(nCommand == 3)
		{
			OnEditEnter();
		}

		// edit escape
        if(nCommand == 4)
        {
			OnEditEsc();
		}
	
	}
	
	void OnCar()
	{
		RaceNet cRace = (RaceNet)RallyGame.GetCurrentTrackModule().GetRace();	
		Spectator cSpectator = cRace.GetSpectator();
		RaceDriver cPrevDriver = cSpectator.GetCurrObservedDriver();
		cSpectator.ChangeWatchingCamera();
		// Camera option and info are refreshed only when the observed driver really changed; if
		// ChangeWatchingCamera keeps the same driver, nothing is refreshed.
		if ( cPrevDriver != cSpectator.GetCurrObservedDriver() )
		{
			RefreshCameraOption();	
			RefreshCameraInfo();	
		}
	}

	void OnCarRMB()
	{
		RaceNet cRace = (RaceNet)RallyGame.GetCurrentTrackModule().GetRace();	
		Spectator cSpectator = cRace.GetSpectator();
		RaceDriver cPrevDriver = cSpectator.GetCurrObservedDriver();
		cSpectator.ChangeWatchingCameraBackward();
		if ( cPrevDriver != cSpectator.GetCurrObservedDriver() )
		{
			RefreshCameraOption();	
			RefreshCameraInfo();	
		}
	}
	
	void UpdateButtonsState()
	{
		
	}
	
	void RefreshDriverNickAndPos()
	{
		RaceNet cRace = (RaceNet)RallyGame.GetCurrentTrackModule().GetRace();	
		Spectator cSpectator = cRace.GetSpectator();
		// Returns early while there is no spectator or observed driver; the 0.2-second timer keeps
		// calling, so the label fills in once a driver is observed.
		if ( cSpectator == null || cSpectator.GetCurrObservedDriver()==null)
			return;
		int nPlace = cSpectator.GetCurrObservedDriver().GetPlace();
		// A place of 3 gives " ( 3. )"; a place of zero or less adds nothing.
		String sPlace = ((nPlace>0)?(" ( "+String.valueOf(nPlace)+". )") : "");
		NetPlayerInfo cInfo = cRace.GetPlayerInfoList().GetPlayerInfoByDriver(cSpectator.GetCurrObservedDriver());
		// The label keeps its previous text when the driver has no player info entry.
		if (cInfo != null)
			m_cDriverText.SetText(cInfo.GetNick() + sPlace);	
	}
	
	/**
	 * Returns the observed driver's car camera and refreshes the nick label on the way; returns
	 * null when there is no spectator, driver or car.
	 */
	CarCamera GetCamera()
	{
		RaceNet cRace = (RaceNet)RallyGame.GetCurrentTrackModule().GetRace();	
		Spectator cSpectator = cRace.GetSpectator();
		if ( cSpectator == null || cSpectator.GetCurrObservedDriver()==null)
			return null;
		
		RefreshDriverNickAndPos();
		if ( cSpectator.GetCurrObservedDriver().m_Car!=null )
			return cSpectator.GetCurrObservedDriver().m_Car.GetCamera();
		else
			return null;	
	}
		
	/**
	 * Camera option and info are recomputed so they follow whatever GetCamera returns once the
	 * deleted camera is gone.
	 */
	public void CarCameraDeleting(Camera cCamera)
	{
		RefreshCameraOption();	
		RefreshCameraInfo();			
	}


	
	void OnKeyEscape()
	{
		OnBack();	
	}	
	
	void OnPause()
	{
		//не доступно
	}

	void OnPlay()
	{
		//не доступно
	}

	void OnStop()
	{
		//не доступно
	}

	void OnRewind()
	{
		//не доступно
	}

	void OnBack()
	{
		if (UserInterface.GetActiveEdit() == m_cChatEdit)
			m_cChatEdit.SetCheck(false);
			
		 // Outside a network track module, Back does nothing. A RaceNet whose local driver has
		 // finished goes to UI 47 and runs RefreshMenuPostRace at frame end; every other case
		 // shows UI 46.
		 if (RallyGame.GetCurrentTrackModule().IsNetModule())
		 {
			RaceNet cRace = (RallyGame.s_cCurrentRace instanceof RaceNet)?(RaceNet)RallyGame.s_cCurrentRace:null;
			if ( cRace != null && cRace.IsLocalDriverFinishedRace() )
			{
				((RallyMainMenuModule)GetModule()).ShowUI(47);	
				if ( cRace.m_Module != null )
					cRace.m_Module.CallOnFrameEnd("RefreshMenuPostRace");
			}
			else
				((RallyMainMenuModule)GetModule()).ShowUI(46);
		 }
	}
	
	/**
	 * The chat manager's last message number at the last list rebuild; GetLastChatMsgNumber reads
	 * it.
	 */
	int m_nLastChatMsgNumber = 0;
	
//Method overwrite from IChat
	void OnEditEnter()
	{
		String sText = m_cChatEdit.GetText();
		// Empty text is ignored; after sending, the edit is cleared and checked again at frame end
		// through CheckEdit.
		if (sText.length()>0) 
		{
			SendChatMsg(sText);
			m_cChatEdit.SetText("");
			CallOnFrameEnd("CheckEdit");
		}
	}

  	void CheckEdit()
  	{
  		m_cChatEdit.SetCheck(true);
  	}

	void OnEditEsc()
	{
		if (m_cChatEdit != null)
  			m_cChatEdit.SetText("");
	}
	
	public void SendChatMsg(String sText)
	{
		// Text is sent only when the current race is a RaceNetBaseHud; otherwise it is dropped.
		RaceNet cRace = (RallyGame.s_cCurrentRace instanceof RaceNetBaseHud)?(RaceNet)RallyGame.s_cCurrentRace:null;

		if (cRace != null)
			cRace.NewChatMsg(sText);
	}
	
	UIListBox m_cListBox = null;

	public void OnNewChatMsg(String sText, Vector vColor)
	{
		AddChatMsg(sText, vColor);
		m_cListBox.EnsureVisible(m_cListBox.GetItemCount() - 1);
	}
	
	void AddChatMsg(NetChatMsg cMsg)
	{
		AddChatMsg(cMsg.m_sText, cMsg.m_vColor);
	}

	public boolean UsesMsgTTL()
	{
		return false;
	}
	
	void AddChatMsg(String sText, Vector vColor)
	{
		// Null and empty texts are skipped; after Text.Get, any result that starts and ends with &
		// is also dropped.
		if ( sText == null )
			return;
		if ( sText.length() == 0 )
			return;
			
			sText = Text.Get(sText);
			
			if ( sText.startsWith("&") && sText.endsWith("&") )
				return;
		
		// Each message removes at most one line but can add several; at the cap, a message split
		// into 3 lines removes 1 and adds 3.
		if (m_cListBox.GetItemCount() >= RaceNet.s_cChatManager.m_nMaxMsgs)
		{
			m_cListBox.RemoveItem(0);
		}
		
		// ID_LIST_SIZE only measures: its GetTextLines splits the message, and each line becomes
		// its own item, coloured from the vector's X, Y and Z.
		UIStatic cStatic =  (UIStatic)GetElem("ID_LIST_SIZE");
			
		String[] sTab = cStatic.GetTextLines(sText);
		for (int i = 0; i < sTab.length; i++)
		{
			int item = m_cListBox.AddItem(sTab[i], null);
			m_cListBox.GetItem(item).SetTextAllColors(vColor.fX, vColor.fY, vColor.fZ);
		}
	}
	
	public void UpdateChatList()
	{
		// The list is rebuilt from history only in a RaceNet race, but scrolling and the last
		// message number update in every case, so s_cChatManager must not be null here.
		RaceNet cRace = (RallyGame.s_cCurrentRace instanceof RaceNet)?(RaceNet)RallyGame.s_cCurrentRace:null;
		
		if (cRace != null)
		{
			m_cListBox.Clear();
			ArrayList cChatMsgs						= RaceNet.s_cChatManager.GetMsgsHistory();
			for (int i = 0; i < cChatMsgs.size(); i++)
			{
				NetChatMsg cMsg = (NetChatMsg)cChatMsgs.get(i);
				AddChatMsg(cMsg);
			}
		}
		m_cListBox.EnsureVisible(m_cListBox.GetItemCount() - 1);
		m_nLastChatMsgNumber = RaceNet.s_cChatManager.m_nLastMsgNumber;
	}
	
	public int GetLastChatMsgNumber() 
	{
		return m_nLastChatMsgNumber;
	}
	
	public void HideChatWindow(){}

	public void ShowChatWindow(){}
	
	public void CreateNetProblemIndicator(){}
	
//End ov overwrite
	void UpdateTitleAndSubtitle()
	{
		String sRealism= null;
		
		// Cancels any pending retry, then the else branch schedules another call in 0.1 s until
		// race info with server settings exists.
		DisableCallMethod("UpdateTitleAndSubtitle");
		
		if (GameLogic.GetCurRaceInfo() != null && GameLogic.GetCurRaceInfo().m_cServerSettings  != null)
		{
				sRealism =RallyGame.s_RealismSettings.GetRealismName(GameLogic.GetCurRaceInfo().m_cServerSettings.m_nDamageRealismLevel);
			((UIStatic)GetElem("ID_TITLE")).SetText(RallyGame.s_cGameLogic.GetName() + " "+ sRealism + "  ");
			((UIStatic)GetElem("ID_SUB_TITLE")).SetText("&"+GameLogic.GetCurRaceInfo().m_sCupID+"_NAME& - " + GameLogic.GetCurRaceInfo().GetName());
		}	
		else
		{
			((UIStatic)GetElem("ID_TITLE")).SetText(RallyGame.s_cGameLogic.GetName());
			if (GameLogic.GetCurRaceInfo() != null)
				((UIStatic)GetElem("ID_SUB_TITLE")).SetText("&"+GameLogic.GetCurRaceInfo().m_sCupID+"_NAME& - " + GameLogic.GetCurRaceInfo().GetName());
			CallMethodIn("UpdateTitleAndSubtitle", 0.1f);
		}
	}


}
