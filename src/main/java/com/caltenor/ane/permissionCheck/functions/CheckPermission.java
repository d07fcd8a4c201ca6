/*
 * Checks one permission name for this app and returns the platform's integer result, which is also
 * logged.
 */
package com.caltenor.ane.permissionCheck.functions;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.permissionCheck.Extension;

public class CheckPermission implements FREFunction
{
	public FREObject call(FREContext fc, FREObject[] args) 
	{
		FREObject result= null;
		try
		{
			String checkPermission=args[0].getAsString();
			Activity activity = fc.getActivity();
			// The value is PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), passed through
			// unchanged.
			int resultPermission = ContextCompat.checkSelfPermission(activity,checkPermission);
			result = FREObject.newObject(resultPermission);
			Extension.context.logEvent("resultPermission:" + resultPermission);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
