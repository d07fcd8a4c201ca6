// Stand-in for the AIR runtime's FREWrongThreadException, thrown for a call off the runtime's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
