/*
 * Returns whether the shared adapter is turned on, as an ActionScript boolean. Initialize must
 * have stored the adapter first.
 */
package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

public class GetIsEnabled implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        FREObject result = null;

        try 
        {
	        if (ExtensionContext.bluetoothAdapter.isEnabled()) 
	        {
	            result = FREObject.newObject(true);
	        }
	        else 
	        {
	            result = FREObject.newObject(false);
	        }            
        }
        catch (FREWrongThreadException e) 
        {
            e.printStackTrace();
        }
        
        return result; 
	}
}
