/*
 * Adapts a Yahoo Session to the bot's CommLib interface. The session and its listener are created
 * once, and connect, disconnect and reset reuse them. Incoming messages reach messageReceived,
 * which treats any message from the bot's own login as a ping reply. Every other message is
 * stripped of bracket escapes and HTML by deFormat and handed to the bound callback as an IM.
 * doPing checks the link by sending a message to itself and waiting on this object's monitor for
 * messageReceived to signal the reply. With no reply, it reconnects.
 */
package beldaVia;

import java.io.IOException;

import org.torvitro.bot2.commlib.CommLib;
import org.torvitro.bot2.commlib.CommLibCallback;
import org.torvitro.bot2.core.IM;
import org.torvitro.nukeutils.VerboseConsole;

import ymsg.network.AccountLockedException;
import ymsg.network.LoginRefusedException;
import ymsg.network.Session;
import ymsg.network.event.SessionAdapter;
import ymsg.network.event.SessionErrorEvent;
import ymsg.network.event.SessionEvent;
import ymsg.network.event.SessionExceptionEvent;

public class YahooLib extends SessionAdapter implements CommLib
{
	private CommLibCallback callback;
	private Session session;
	private String loggin, password;
	/**
	 * Set on the session's listener thread by messageReceived and read by doPing after its wait;
	 * it is the only outcome a ping has.
	 */
	private boolean gotPing;
	
	public YahooLib()
	{
		session = new Session(); 
		// The listener is registered once here, so it stays attached across later reset and
		// connect calls.
		session.addSessionListener(this);
	}

	public void bindCallback(CommLibCallback callback)
	{
		this.callback = callback;
	}

	
	public boolean connect(String loggin, String password)
	{
		// Credentials are stored before the login attempt, so doPing can retry them even when this
		// attempt fails.
		this.loggin = loggin;
		this.password = password;

		try
		{
			session.login(loggin, password);
			// status 2 means the session is logged on
			if (session.getSessionStatus() == 2)
			{
	            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Successfull connection to Yahoo server.", 1);
	            return(true);
			}
			else
			{
	            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Failed to connect to Yahoo server!", 1);
	            // The session is reset after a login that ends in another status, so the next
	            // connect can call login again.
	            session.reset();
	            return(false);
			}
		}
		catch (java.lang.IllegalStateException e)
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Failed to connect to Yahoo server. Allready connected!", 1);
            return(false);
		}
		catch (IOException e)
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Failed to connect to Yahoo server!", 1);
            return(false);
		}
		catch (AccountLockedException e)
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Failed to connect to Yahoo server. Account locked!", 1);
            return(false);
		}
		catch (LoginRefusedException e)
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Failed to connect to Yahoo server. Loggin refused!", 1);
            return(false);
		}
	}

	public void disconnect()
	{
		try
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Disconnecting from Yahoo server.", 1);
			session.logout();
		}
		catch (Exception e)
		{
            // doesn't much matter, we were leaving anyways...			
		}
	}

	/**
	 * Errors are logged and swallowed, so callers never see a failed send; for doPing a failed
	 * send shows up only as a missing reply.
	 */
	public void sendMessage(IM message)
	{
		try
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Sending IM.", 1);
            session.sendMessage(message.screenName, message.message);
		}
		catch (Exception e)
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": IM send failed for some reason.", 1);
		}
	}

	public void sendWarning(String screenName, boolean anonymous)
	{
        VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Yahoo protocal does not support warnings.", 1);
	}

	public String getWarningLevel()
	{
		return("N/A");
	}

	public String identifyProtocal()
	{
		return("Yahoo");
	}

	/**
	 * Blocks the caller for up to 3000 ms. Without a reply in that time, it logs out, resets the
	 * session and logs in again with the stored credentials.
	 */
	public void doPing()
	{
		gotPing = false;
        VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Sending self addressed ping.", 1);
        sendMessage(new IM(loggin, "PING!"));
        
		try
		{
			synchronized(this)
			{
				// The wait ends on notifyAll or after 3000 ms. An interrupt is ignored and treated
				// like a timeout, so the result depends only on gotPing.
				this.wait(3000);			
			}
		}
		catch (InterruptedException e) {}

        VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Ping wait over.", 1);
		
		if (gotPing == true)
		{
			VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Ping success.", 1);
			// Cleared again so a true left over from this ping cannot count for the next; doPing
			// also clears it at the start.
			gotPing = false;
		}
		else
		{
            VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Failed ping. Attempting to reconnect.", 3);
            disconnect();
            session.reset();
            connect(loggin, password);
		}
	}

    /**
     * Buzzes pass the raw message to the callback, with no deFormat and no check for the bot's own
     * login.
     */
    public void buzzReceived(SessionEvent msg)
    {
      VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Incomming IM.", 1);
      callback.handleIM(new IM(msg.getFrom(), msg.getMessage()));
    }

    public void messageReceived(SessionEvent msg)
    {
        VerboseConsole.println(VerboseConsole.BLUE_BACK()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Incomming IM.", 1);

        // The comparison ignores case; for example a login "Bot" matches a sender "bot". A message
        // from the own login is never forwarded to the callback.
        if (msg.getFrom().toUpperCase().equals(loggin.toUpperCase()))
        {
        	gotPing = true;
    		// gotPing is set before notifyAll, so doPing already sees true when its wait returns.
    		synchronized(this)
    		{
    			this.notifyAll();
    		}
        }
        else
        {
        	callback.handleIM(new IM(msg.getFrom(), deFormat(msg.getMessage())));
        }
    }
    
    public void errorPacketReceived(SessionErrorEvent e)
    {
        VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Error! " + e.getCode(), 1);
    }
    
    public void inputExceptionThrown(SessionExceptionEvent e)
    {
        VerboseConsole.println(VerboseConsole.BLUE_TEXT()+"YahooLib"+VerboseConsole.GRAY_TEXT()+": Error in the input thread! " + e.getException(), 1);
    }
    
    /**
     * Removes every run from '[' through the next 'm', then strips HTML through dehtmlify. For
     * example, in "a[1mb" the 'a' is kept, '[' starts the escape, '1' is skipped, 'm' ends it
     * unkept and 'b' is kept, giving "ab". An unclosed '[' drops the rest of the text.
     */
    private String deFormat(String in)
    {
    	StringBuffer out = new StringBuffer();
    	boolean inEscape = false;
    	
    	for (int i = 0; i < in.length(); i++)
    	{
    		char c = in.charAt(i);
    		if (inEscape)
    		{
    			if (c == 'm')
    				inEscape = false;
    		}
    		else
    		{
    			if (c == '[')
    				inEscape = true;
    			else
    				out.append(c);
    		}
    	}
    	
  		return(dehtmlify(out.toString()));
    }
    
    /**
     * Drops everything from '<' to the next '>', so an unclosed '<' drops the rest; "<b>a &amp;
     * b</b>" gives "a & b".
     */
    private String dehtmlify(String input)
    {
    	// ugly html removal hack
    	String ret = new String();
    	boolean copying = true;
    	
    	for (int i = 0; i < input.length(); i++)
    	{
    		if (copying)
    		{
    			if (input.charAt(i) == '<')
    			{
    				copying = false;
    			}
    			else
    			{
    				ret = ret + input.charAt(i);
    			}
    		}
    		else
    		{
    			if (input.charAt(i) == '>')
    			{
    				copying = true;
    			}
    		}
    	}

    	// Only these two entities are decoded; &amp; goes last, so "&amp;quot;" ends as "&quot;".
    	return(ret.replaceAll("&quot;", "\"").replaceAll("&amp;","&"));
    }
}
