// Stand-in for the bot's side of a back end: it gets each incoming IM.
package org.torvitro.bot2.commlib;

import org.torvitro.bot2.core.IM;

public interface CommLibCallback
{
	public void handleIM(IM message);
}
