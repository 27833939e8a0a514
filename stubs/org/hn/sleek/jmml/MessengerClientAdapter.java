// Stand-in for JMML's MessengerClientAdapter: a listener whose handler does nothing.
package org.hn.sleek.jmml;

public class MessengerClientAdapter
{
	public void incomingMessage(IncomingMessageEvent event)
	{
	}
}
