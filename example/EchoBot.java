// Example host: does the bot's part in loading a back end, and echoes each IM back to its sender.
// Run as: EchoBot Yahoo|MSN login password
import org.torvitro.bot2.commlib.CommLib;
import org.torvitro.bot2.commlib.CommLibCallback;
import org.torvitro.bot2.core.IM;

import beldaVia.MSNLib;
import beldaVia.YahooLib;

import java.util.Timer;
import java.util.TimerTask;

public class EchoBot
{
	public static void main(String[] args) throws Exception
	{
		final CommLib lib = args[0].equals("MSN") ? new MSNLib() : new YahooLib();
		lib.bindCallback(new CommLibCallback()
		{
			public void handleIM(IM message)
			{
				System.out.println(message.screenName + ": " + message.message);
				lib.sendMessage(message);
			}
		});
		if (!lib.connect(args[1], args[2]))
			System.exit(1);
		System.out.println(lib.identifyProtocal() + " back end, warning level " + lib.getWarningLevel());
		new Timer(true).schedule(new TimerTask()
		{
			public void run()
			{
				lib.doPing();
			}
		}, 10000, 10000);
		while (System.in.read() != -1)
		{
		}
		lib.disconnect();
		System.exit(0);
	}
}
