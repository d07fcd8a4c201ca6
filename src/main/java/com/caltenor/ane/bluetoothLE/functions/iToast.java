/*
 * Shows a string from ActionScript as a short Toast; any failure, such as a missing args[0], is
 * printed and swallowed, and the call always returns null.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Shows args[0] as a short Toast on the context's Activity.
 */
public class iToast implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        try 
        {
        	Toast.makeText(context.getActivity(), args[0].getAsString(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }            

        return null;
	}
}
