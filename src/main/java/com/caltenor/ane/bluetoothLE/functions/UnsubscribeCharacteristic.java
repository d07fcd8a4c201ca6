/*
 * Turns off notifications for one characteristic. It passes the address, service string and
 * characteristic string to the helper SubscribeCharacteristic uses, with the flag fixed to false.
 */
package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;

public class UnsubscribeCharacteristic implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        try 
        {
        	String address = args[0].getAsString();
        	String serviceString = args[1].getAsString();
        	String characteristicString = args[2].getAsString();
        	Extension.context.androidSetCharacteristicNotification(address, serviceString, characteristicString, false);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }            
        
        return null;
	}
}
