// Stand-in for jYMSG's SessionErrorEvent: an error code the server sent.
package ymsg.network.event;

public class SessionErrorEvent
{
	private final int code;

	public SessionErrorEvent(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return(code);
	}
}
