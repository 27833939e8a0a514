// Stand-in for jYMSG's AccountLockedException; the stand-in server locks no account.
package ymsg.network;

public class AccountLockedException extends Exception
{
}
