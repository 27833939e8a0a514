/*
 * Adapts the MSN client to the bot's CommLib interface. connect signs in through the shared
 * MessengerServerManager and, only on success, registers this object as a listener and stores the
 * credentials. incomingMessage wraps each incoming sender and text in an IM for the bound
 * callback, so bindCallback must come first. doPing reuses the stored credentials to sign in
 * again.
 */
package beldaVia;

import org.hn.sleek.jmml.IncomingMessageEvent;
import org.hn.sleek.jmml.MessengerClientAdapter;
import org.hn.sleek.jmml.MessengerServerManager;
import org.torvitro.bot2.commlib.CommLib;
import org.torvitro.bot2.commlib.CommLibCallback;
import org.torvitro.bot2.core.IM;
import org.torvitro.nukeutils.VerboseConsole;

public class MSNLib extends MessengerClientAdapter implements CommLib
{
	private CommLibCallback callback;
	private MessengerServerManager MSN;
	private String warningLevel;
	private String myScreenName;
	private String password;
	private boolean gotPing;
	
	public MSNLib()
	{
	}

	public void bindCallback(CommLibCallback callback)
	{
		this.callback = callback;
	}

	public boolean connect(String loggin, String password)
	{
		MSN = MessengerServerManager.getInstance();
        MSN.signIn(loggin, password, "NLN",true);

        // On a failed sign-in the method returns before adding the listener or storing
        // credentials, so the fields keep any values from an earlier successful connect.
        if (MSN.isConnected() == false)
        {
        	VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"MSNLib"+VerboseConsole.GRAY_TEXT()+": Failed to connect to MSN. ");
        	return(false);
        }
        
        MSN.addMessengerClientListener(this);
        myScreenName = loggin;
        this.password = password;
        
        return(true);
	}

	public void disconnect()
	{
		MSN.signOut();
	}

	/**
	 * Checks only the manager's connected flag, with no round trip. When it is down, it signs out
	 * first and then repeats connect with the stored screen name and password.
	 */
	public void doPing()
	{
        if (MSN.isConnected() == false)
        {
        	VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"MSNLib"+VerboseConsole.GRAY_TEXT()+": Ping failed, reconnecting. ");
        	MSN.signOut();
        	connect(myScreenName, password);
        }
        else
        {
        	VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"MSNLib"+VerboseConsole.GRAY_TEXT()+": Ping success.", 1);
        }
	}

	public String getWarningLevel()
	{
		return("N/A");
	}

	public String identifyProtocal()
	{
		return("MSN");
	}

	public void sendMessage(IM message)
	{
		MSN.sendMessage(message.screenName, message.message);
	}

	public void sendWarning(String screenName, boolean anonymous)
	{
		// not suported.
	}

	public void incomingMessage(IncomingMessageEvent inMsg)
	{
      VerboseConsole.println(VerboseConsole.BLUE_BACK()+"MSNLib"+VerboseConsole.GRAY_TEXT()+": Incomming IM.", 1);

      callback.handleIM(new IM(inMsg.getUserName(), stripFormat(inMsg.getMessage())));
	}	
	
	private String stripFormat(String in)
	{
		return(in);
	}
}
