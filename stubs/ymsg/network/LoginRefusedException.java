// Stand-in for jYMSG's LoginRefusedException: the server refused the name and password.
package ymsg.network;

public class LoginRefusedException extends Exception
{
	public LoginRefusedException(String message)
	{
		super(message);
	}
}
