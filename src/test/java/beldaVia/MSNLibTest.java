/*
 * Runs the shared back-end tests on MSNLib, whose callback gets an IM's text unchanged.
 */
package beldaVia;

import org.torvitro.bot2.commlib.CommLib;

public class MSNLibTest extends BackEndTest
{
	protected CommLib newLib()
	{
		return(new MSNLib());
	}

	protected String formattedIM()
	{
		return("<b>hi</b> &amp; [1myou[0m");
	}
}
