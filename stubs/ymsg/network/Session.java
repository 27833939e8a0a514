// Stand-in for jYMSG's Session: signs in to the stand-in chat server (standin.ChatServer) in place
// of Yahoo, and hands what it sends to the session's listeners.
package ymsg.network;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ChatConnection;
import ymsg.network.event.SessionAdapter;
import ymsg.network.event.SessionErrorEvent;
import ymsg.network.event.SessionEvent;
import ymsg.network.event.SessionExceptionEvent;

public class Session
{
	private final List<SessionAdapter> listeners = new CopyOnWriteArrayList<SessionAdapter>();
	// null while the session is fresh
	private ChatConnection connection;
	// 2 while logged on, else 0
	private volatile int status;

	public void addSessionListener(SessionAdapter listener)
	{
		listeners.add(listener);
	}

	public void login(String name, String password) throws IOException, AccountLockedException, LoginRefusedException
	{
		if (connection != null)
			throw new IllegalStateException("Session is not fresh; reset it first.");
		ChatConnection connection = new ChatConnection(name, password)
		{
			protected void lineReceived(String[] part)
			{
				for (SessionAdapter listener : listeners)
				{
					if (part[0].equals("ERROR"))
						listener.errorPacketReceived(new SessionErrorEvent(Integer.parseInt(part[1])));
					else if (part[2].equals("<ding>"))
						listener.buzzReceived(new SessionEvent(part[1], part[2]));
					else
						listener.messageReceived(new SessionEvent(part[1], part[2]));
				}
			}

			protected void connectionLost(IOException e)
			{
				status = 0;
				for (SessionAdapter listener : listeners)
					listener.inputExceptionThrown(new SessionExceptionEvent(e));
			}
		};
		if (!connection.signedIn)
			throw new LoginRefusedException("Login refused for " + name);
		this.connection = connection;
		status = 2;
		connection.start();
	}

	public int getSessionStatus()
	{
		return(status);
	}

	public void sendMessage(String to, String message)
	{
		checkLoggedOn();
		connection.send(to, message);
	}

	public void logout()
	{
		checkLoggedOn();
		status = 0;
		connection.close();
	}

	/** Closes whatever is open and makes the session fresh again. */
	public void reset()
	{
		if (connection != null)
			connection.close();
		connection = null;
		status = 0;
	}

	private void checkLoggedOn()
	{
		if (status != 2)
			throw new IllegalStateException("Not logged on.");
	}
}
