/*
 * Holds one int id, set once when the class initializes.
 */
package app.res;

public abstract class IdsPrimary
{
	public static final int resId;
	
	static
	{
		resId = 2130771980;
	}
}
