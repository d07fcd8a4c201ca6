// Stand-in for the AIR runtime's FREArray: an ActionScript Array.
package com.adobe.fre;

public class FREArray extends FREObject
{
	private FREArray(FREObject[] elements)
	{
		super(elements);
	}

	/** Host side: an Array of Strings. */
	public static FREArray newArray(String... values)
	{
		FREObject[] elements = new FREObject[values.length];
		for (int i = 0; i < values.length; i++)
		{
			elements[i] = newObject(values[i]);
		}
		return new FREArray(elements);
	}

	public long getLength()
	{
		return ((FREObject[]) value).length;
	}

	public FREObject getObjectAt(long index)
	{
		return ((FREObject[]) value)[(int) index];
	}
}
