// Stand-in for JMML's IncomingMessageEvent: an IM and who sent it.
package org.hn.sleek.jmml;

public class IncomingMessageEvent
{
	private final String userName, message;

	public IncomingMessageEvent(String userName, String message)
	{
		this.userName = userName;
		this.message = message;
	}

	public String getUserName()
	{
		return(userName);
	}

	public String getMessage()
	{
		return(message);
	}
}
