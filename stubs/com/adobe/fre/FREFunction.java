// Stand-in for the AIR runtime's FREFunction: the runtime calls it by its key in getFunctions().
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
