package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;

/**
 * Args are the device address, service string, characteristic string, and whether to enable
 * notifications. Missing or wrongly typed args are caught and logged.
 */
public class SubscribeCharacteristic implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        try 
        {
        	String address = args[0].getAsString();
        	String serviceString = args[1].getAsString();
        	String characteristicString = args[2].getAsString();
        	boolean isEnabled = args[3].getAsBool();
        	Extension.context.androidSetCharacteristicNotification(address, serviceString, characteristicString, isEnabled);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }            

        return null;
	}
}
