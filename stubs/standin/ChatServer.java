// Stand-in for the Yahoo and MSN servers: a line server on the loopback address (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Relays MSG lines between names signed in to this loopback server. Unlike the Yahoo and MSN
 * services, which sign in only accounts that already exist, a name's first LOGIN here creates its
 * account with that password.
 */
public class ChatServer
{
	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, PrintWriter> signedIn = new HashMap<String, PrintWriter>();

	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("Chat server listening on port " + server.getLocalPort());
		while (true)
		{
			final Socket socket = server.accept();
			new Thread()
			{
				public void run()
				{
					serve(socket);
				}
			}.start();
		}
	}

	private static void serve(Socket socket)
	{
		String name = null;
		PrintWriter out = null;
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			for (String line; (line = in.readLine()) != null; )
			{
				String[] part = line.split(" ", 3);
				synchronized (signedIn)
				{
					if (part.length == 3 && part[0].equals("LOGIN"))
					{
						passwords.putIfAbsent(part[1], part[2]);
						if (passwords.get(part[1]).equals(part[2]))
						{
							name = part[1];
							signedIn.put(name, out);
							out.println("OK");
						}
						else
							out.println("REFUSED");
					}
					else if (part.length < 3 || name == null || !part[0].equals("MSG"))
						out.println("ERROR 2");
					else if (signedIn.containsKey(part[1]))
						signedIn.get(part[1]).println("MSG " + name + " " + part[2]);
					else
						out.println("ERROR 1");
				}
			}
		}
		catch (IOException e)
		{
		}
		synchronized (signedIn)
		{
			signedIn.remove(name, out);
		}
	}
}
