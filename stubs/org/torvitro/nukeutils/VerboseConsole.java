// Stand-in for the bot's console helper: prints each line, with ANSI colour codes, to standard output.
package org.torvitro.nukeutils;

public class VerboseConsole
{
	public static void println(String line)
	{
		System.out.println(line + "\u001b[0m");
	}

	public static void println(String line, int level)
	{
		println(line);
	}

	public static String BLUE_TEXT()
	{
		return("\u001b[34m");
	}

	public static String GRAY_TEXT()
	{
		return("\u001b[37m");
	}

	public static String BLUE_BACK()
	{
		return("\u001b[44m");
	}
}
