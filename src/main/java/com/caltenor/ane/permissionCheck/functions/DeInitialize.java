/*
 * Only dispatches an OnPermissionCheck event with "DeInitialized". It holds no state, so repeated
 * calls just send the event again.
 */
package com.caltenor.ane.permissionCheck.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.permissionCheck.Extension;

public class DeInitialize implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        Extension.context.dispatchEvent("OnPermissionCheck", "DeInitialized");
        return null;
	}
}
