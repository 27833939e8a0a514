// Stand-in for the bot's CommLib interface, which every chat back end implements.
package org.torvitro.bot2.commlib;

import org.torvitro.bot2.core.IM;

public interface CommLib
{
	public void bindCallback(CommLibCallback callback);
	public boolean connect(String loggin, String password);
	public void disconnect();
	public void doPing();
	public String getWarningLevel();
	public String identifyProtocal();
	public void sendMessage(IM message);
	public void sendWarning(String screenName, boolean anonymous);
}
