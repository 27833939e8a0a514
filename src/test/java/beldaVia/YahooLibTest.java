/*
 * Runs the shared back-end tests on YahooLib, whose callback gets an IM's text with markup removed
 * and entities decoded, and checks more of its incoming rules.
 */
package beldaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.torvitro.bot2.commlib.CommLib;

public class YahooLibTest extends BackEndTest
{
	protected CommLib newLib()
	{
		return(new YahooLib());
	}

	protected String formattedIM()
	{
		return("hi & you");
	}

	@Test
	public void incomingRules() throws Exception
	{
		assertTrue(lib.connect("bot", "pw"));
		aliceSays("MSG bot a[1 b");
		aliceSays("MSG bot x<b");
		aliceSays("MSG bot &amp;quot;");
		aliceSays("MSG bot <ding>");
		// an IM from the bot's own login in other case is a ping reply
		aliceSays("LOGIN BOT pw");
		aliceSays("MSG bot own");
		aliceSays("LOGIN alice pw");
		aliceSays("MSG bot last");
		// Five IMs are expected, in order: "own" from BOT is dropped, "&amp;quot;" is decoded only
		// once, and "<ding>" still arrives as text.
		for (String text : new String[] {"a", "x", "&quot;", "<ding>", "last"})
			assertEquals(text, nextIM().message);
	}
}
