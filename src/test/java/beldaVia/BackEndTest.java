package beldaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.torvitro.bot2.commlib.CommLib;
import org.torvitro.bot2.core.IM;

/** A back end's jobs, driven as the bot does, against the stand-in server and a second user, alice. */
public abstract class BackEndTest
{
	/**
	 * Filled by the callback bound in start and drained by nextIM, so IMs that arrive on the back
	 * end's own thread wait here until the test asks for them.
	 */
	protected final BlockingQueue<IM> received = new LinkedBlockingQueue<IM>();
	protected CommLib lib;
	private String port;
	private Process server;
	private BufferedReader aliceIn;
	private PrintWriter aliceOut;

	protected abstract CommLib newLib();

	/** What the callback gets for the IM "<b>hi</b> &amp; [1myou[0m". */
	protected abstract String formattedIM();

	@Before
	public void start() throws IOException
	{
		// Port 0 lets the system pick an unused port, and the socket is closed at once so that the
		// server process can bind that port.
		ServerSocket free = new ServerSocket(0);
		port = String.valueOf(free.getLocalPort());
		free.close();
		// ChatConnection reads chat.port when it connects, so this must be set before any connect.
		System.setProperty("chat.port", port);
		startServer();
		lib = newLib();
		lib.bindCallback(received::add);
	}

	@After
	public void stop() throws InterruptedException
	{
		lib.disconnect();
		stopServer();
	}

	private void startServer() throws IOException
	{
		// Runs ChatServer with the same java and class path as the tests.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "standin.ChatServer", port).start();
		// The server prints one line once it is listening, so waiting for that line keeps alice's
		// connect below from being refused.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		Socket alice = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
		// With this timeout, aliceHears throws after 5 seconds instead of hanging when nothing
		// reaches alice.
		alice.setSoTimeout(5000);
		aliceIn = new BufferedReader(new InputStreamReader(alice.getInputStream(), "UTF-8"));
		aliceOut = new PrintWriter(new OutputStreamWriter(alice.getOutputStream(), "UTF-8"), true);
		aliceSays("LOGIN alice pw");
		assertEquals("OK", aliceHears());
	}

	private void stopServer() throws InterruptedException
	{
		server.destroy();
		server.waitFor();
	}

	protected void aliceSays(String line)
	{
		aliceOut.println(line);
	}

	protected String aliceHears() throws IOException
	{
		return(aliceIn.readLine());
	}

	protected IM nextIM() throws InterruptedException
	{
		// Gives null after 5 seconds, so a missing IM fails the test with a NullPointerException
		// on its fields.
		return(received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void signIn() throws Exception
	{
		// alice already holds the password pw, and the server keeps the first password given for a
		// name, so "other" is refused.
		assertFalse(lib.connect("alice", "other"));
		assertTrue(lib.connect("bot", "pw"));
		stopServer();
		assertFalse(newLib().connect("bot", "pw"));
	}

	@Test
	public void incomingIMReachesCallback() throws Exception
	{
		assertTrue(lib.connect("bot", "pw"));
		aliceSays("MSG bot <b>hi</b> &amp; [1myou[0m");
		IM im = nextIM();
		assertEquals("alice", im.screenName);
		assertEquals(formattedIM(), im.message);
	}

	@Test
	public void sendMessageReachesUser() throws Exception
	{
		assertTrue(lib.connect("bot", "pw"));
		lib.sendMessage(new IM("alice", "hello there"));
		// The server rewrites the bot's "MSG alice hello there" with the sender's name in place of
		// the recipient's.
		assertEquals("MSG bot hello there", aliceHears());
	}

	@Test
	public void pingSignsInAgainAfterServerRestart() throws Exception
	{
		assertTrue(lib.connect("bot", "pw"));
		// The new server process knows no sign-ins, so alice's message below reaches the bot only
		// if doPing signed it in again.
		stopServer();
		startServer();
		lib.doPing();
		aliceSays("MSG bot back");
		assertEquals("back", nextIM().message);
	}

	@Test
	public void disconnectSignsOut() throws Exception
	{
		assertTrue(lib.connect("bot", "pw"));
		lib.disconnect();
		// the server signs the bot out once it reads the closed connection
		Thread.sleep(500);
		aliceSays("MSG bot hi");
		// The server answers ERROR 1 when the recipient is not signed in.
		assertEquals("ERROR 1", aliceHears());
	}
}
