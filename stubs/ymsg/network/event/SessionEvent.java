// Stand-in for jYMSG's SessionEvent: a message and who sent it.
package ymsg.network.event;

public class SessionEvent
{
	private final String from, message;

	public SessionEvent(String from, String message)
	{
		this.from = from;
		this.message = message;
	}

	public String getFrom()
	{
		return(from);
	}

	public String getMessage()
	{
		return(message);
	}
}
