// Stand-in for jYMSG's SessionAdapter: a session listener whose handlers do nothing.
package ymsg.network.event;

public class SessionAdapter
{
	public void messageReceived(SessionEvent event)
	{
	}

	public void buzzReceived(SessionEvent event)
	{
	}

	public void errorPacketReceived(SessionErrorEvent event)
	{
	}

	public void inputExceptionThrown(SessionExceptionEvent event)
	{
	}
}
