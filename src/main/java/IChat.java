/**
 * A screen that shows the net chat: the chat manager tells its current chat screen of new lines.
 */
public interface IChat
{
	void SendChatMsg( String sText );
	void OnNewChatMsg( String sText, Vector vColor );
	boolean UsesMsgTTL();
	void UpdateChatList();
	int GetLastChatMsgNumber();
	void HideChatWindow();
	void ShowChatWindow();
	void CreateNetProblemIndicator();
}
