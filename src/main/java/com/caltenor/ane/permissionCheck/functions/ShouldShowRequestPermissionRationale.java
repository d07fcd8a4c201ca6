/*
 * Returns true when the platform says a rationale should be shown before asking again for the
 * given permission, and false otherwise. The result is also logged.
 */
package com.caltenor.ane.permissionCheck.functions;

import android.support.v4.app.ActivityCompat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.permissionCheck.Extension;

public class ShouldShowRequestPermissionRationale implements FREFunction
{
	public FREObject call(FREContext fc, FREObject[] args) 
	{
		FREObject result= null;
		try{
			
			String checkPermission;
			// Setting false first means a later failure, such as a missing arg, still returns
			// false. Only a failure to create this object returns null.
			result = FREObject.newObject(false);
			checkPermission=args[0].getAsString();
            if (ActivityCompat.shouldShowRequestPermissionRationale(fc.getActivity(),checkPermission))
            {
            	result = FREObject.newObject(true);
            }
            else
            {
            	result = FREObject.newObject(false);
            }
            Extension.context.logEvent("ShouldShowRequestPermissionRationale:" + result);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
