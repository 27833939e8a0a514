// Stand-in for JMML's MessengerServerManager: signs in to the stand-in chat server
// (standin.ChatServer) in place of MSN, and hands each IM to the listeners.
package org.hn.sleek.jmml;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import standin.ChatConnection;

public class MessengerServerManager
{
	private static final MessengerServerManager instance = new MessengerServerManager();
	// a set, so that a listener added twice gets each IM once
	private final Set<MessengerClientAdapter> listeners = new CopyOnWriteArraySet<MessengerClientAdapter>();
	// null while not connected
	private volatile ChatConnection connection;

	public static MessengerServerManager getInstance()
	{
		return(instance);
	}

	/** Returns once the server has answered; isConnected() then tells whether it signed in. */
	public void signIn(String name, String password, String status, boolean wait)
	{
		signOut();
		try
		{
			ChatConnection connection = new ChatConnection(name, password)
			{
				protected void lineReceived(String[] part)
				{
					if (part[0].equals("MSG"))
						for (MessengerClientAdapter listener : listeners)
							listener.incomingMessage(new IncomingMessageEvent(part[1], part[2]));
				}

				protected void connectionLost(IOException e)
				{
					MessengerServerManager.this.connection = null;
				}
			};
			if (connection.signedIn)
			{
				this.connection = connection;
				connection.start();
			}
		}
		catch (IOException e)
		{
		}
	}

	public boolean isConnected()
	{
		return(connection != null);
	}

	public void addMessengerClientListener(MessengerClientAdapter listener)
	{
		listeners.add(listener);
	}

	public void sendMessage(String to, String message)
	{
		connection.send(to, message);
	}

	public void signOut()
	{
		if (connection != null)
			connection.close();
		connection = null;
	}
}
