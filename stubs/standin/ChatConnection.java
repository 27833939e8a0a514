// Stand-in part shared by the Yahoo and MSN library stand-ins: one signed-in connection to
// ChatServer on the loopback address, at the port in the system property chat.port (5050 when unset).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public abstract class ChatConnection extends Thread
{
	public final boolean signedIn;
	private final Socket socket;
	private final BufferedReader in;
	private final PrintWriter out;
	private volatile boolean closed;

	/** Signs in; start() then hands each line from the server, split in three, to lineReceived. */
	public ChatConnection(String name, String password) throws IOException
	{
		setDaemon(true);
		socket = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("chat.port", 5050));
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
		out.println("LOGIN " + name + " " + password);
		signedIn = "OK".equals(in.readLine());
		if (!signedIn)
			close();
	}

	public void send(String to, String text)
	{
		out.println("MSG " + to + " " + text);
	}

	public void close()
	{
		closed = true;
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public void run()
	{
		try
		{
			for (String line; (line = in.readLine()) != null; )
				lineReceived(line.split(" ", 3));
			throw new IOException("The server closed the connection.");
		}
		catch (IOException e)
		{
			if (!closed)
				connectionLost(e);
		}
	}

	protected abstract void lineReceived(String[] part);

	/** Called when the connection ends other than by close(). */
	protected abstract void connectionLost(IOException e);
}
