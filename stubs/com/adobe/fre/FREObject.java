// Stand-in for the AIR runtime's FREObject: an ActionScript value. Reading it as another type
// than it holds fails with a ClassCastException.
package com.adobe.fre;

public class FREObject
{
	final Object value;

	FREObject(Object value)
	{
		this.value = value;
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	/** Host side: a String argument. */
	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public String getAsString()
	{
		// A non-String throws ClassCastException here; AIR's getAsString throws
		// FRETypeMismatchException instead.
		return (String) value;
	}

	public boolean getAsBool()
	{
		return (Boolean) value;
	}

	public int getAsInt()
	{
		return (Integer) value;
	}

	/** Host side: the value as the runtime prints it. */
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
