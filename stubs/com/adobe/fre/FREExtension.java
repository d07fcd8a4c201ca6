// Stand-in for the AIR runtime's FREExtension: the runtime creates the class, calls initialize(),
// then createContext() for each context that the ActionScript side asks for.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
