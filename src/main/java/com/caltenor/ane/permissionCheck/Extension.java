/*
 * Builds the permission-check ExtensionContext on each createContext call and stores it
 * statically, so the newest context is the one all functions use.
 */
package com.caltenor.ane.permissionCheck;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Loaded by the AIR runtime. The context it creates is kept in the static field context, which
 * every function reads.
 */
public class Extension implements FREExtension
{
	public static ExtensionContext context;

	@Override
	public FREContext createContext(String extId)
	{
		context = new ExtensionContext();
		return context;
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}
}
