/*
 * Two specials with ids 0 and 1, and getById and getID convert between them, returning null or -1
 * for any other value.
 */
package fennebex.MegaCreeps;

public enum CustomSpecial
{
	IMMOLATION, HEALING_AURA;
	
	public static CustomSpecial getById(int i)
	{
		switch(i)
		{
		case 0:
			return IMMOLATION;
		case 1:
			return HEALING_AURA;
		default:
			return null;
		}
	}
	
	public static int getID(CustomSpecial c)
	{
		switch(c)
		{
		case IMMOLATION:
			return 0;
		case HEALING_AURA:
			return 1;
		default:
			return -1;
		}
	}
}
