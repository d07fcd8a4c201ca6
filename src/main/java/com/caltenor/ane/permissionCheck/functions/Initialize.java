/*
 * Only dispatches an OnPermissionCheck event with "Initialize". It sets up no state, so other
 * functions don't depend on it.
 */
package com.caltenor.ane.permissionCheck.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.permissionCheck.Extension;

public class Initialize implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        Extension.context.dispatchEvent("OnPermissionCheck", "Initialize");
        return null;
	}
}
