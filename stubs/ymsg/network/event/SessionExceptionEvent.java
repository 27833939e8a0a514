// Stand-in for jYMSG's SessionExceptionEvent: what ended the session's input.
package ymsg.network.event;

public class SessionExceptionEvent
{
	private final Exception exception;

	public SessionExceptionEvent(Exception exception)
	{
		this.exception = exception;
	}

	public Exception getException()
	{
		return(exception);
	}
}
