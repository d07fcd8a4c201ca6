/*
 * Tests the permission-check functions against Robolectric, calling them by key on a context built
 * in setUp over a fresh Activity. events() lists each status event as its code and level separated
 * by a space and, unlike the bluetooth test, never clears them, so each test sees every event
 * since its own setUp.
 */
package com.caltenor.ane.permissionCheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.caltenor.ane.permissionCheck.functions.PermissionsRequestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckExtensionTest
{
	private static final String CAMERA = Manifest.permission.CAMERA;
	private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

	private Activity activity;
	private ExtensionContext context;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREExtension extension = new Extension();
		extension.initialize();
		context = (ExtensionContext) extension.createContext("");
		context.setActivity(activity);
	}

	private FREObject call(String key, FREObject... args)
	{
		return context.getFunctions().get(key).call(context, args);
	}

	private List<String> events()
	{
		List<String> events = new ArrayList<String>();
		for (String[] event : context.getStatusEvents())
		{
			events.add(event[0] + " " + event[1]);
		}
		return events;
	}

	@Test
	public void initializeAndDeInitializeDispatchTheirEvents()
	{
		call("initialize");
		call("deInitialize");
		// Both events share the OnPermissionCheck code; the levels Initialize and DeInitialized
		// are compared exactly.
		assertEquals(List.of("OnPermissionCheck Initialize", "OnPermissionCheck DeInitialized"), events());
	}

	@Test
	public void checkPermissionGivesZeroWhenGrantedAndMinusOneWhenDenied()
	{
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		// These are PackageManager's codes: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
		assertEquals(0, call("checkPermission", FREObject.newObject(CAMERA)).getAsInt());
		assertEquals(-1, call("checkPermission", FREObject.newObject(AUDIO)).getAsInt());
	}

	@Test
	public void requestPermissionsAsksThroughItsActivityAndReportsTheAnswerReversed()
	{
		ShadowProcess.setUid(1010123); // the app in a secondary user, so its uid exceeds 16 bits
		// requestPermissions does not ask the system itself; it starts PermissionsRequestActivity
		// with the names, and that activity makes the request.
		call("requestPermissions", FREArray.newArray(CAMERA, AUDIO));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PermissionsRequestActivity.class.getName(), started.getComponent().getClassName());
		PermissionsRequestActivity request = Robolectric.buildActivity(PermissionsRequestActivity.class, started).setup().get();
		PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
		assertArrayEquals(new String[] { CAMERA, AUDIO }, asked.requestedPermissions);

		// The test delivers the answer itself: camera granted, audio denied.
		request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		// The request activity finishes once it has the answer.
		assertTrue(request.isFinishing());
		// The names come back in reverse of the request order, each followed by a number; for this
		// answer the payload must be exactly this string.
		assertEquals(List.of("onRequestPermissionsResult " + AUDIO + " 0 " + CAMERA + " 1"), events());
	}

	@Test
	public void shouldShowRequestPermissionRationaleFollowsTheSystem() throws Exception
	{
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		// The shadow's setting decides the answer; a permission never set gives false.
		assertTrue(call("shouldShowRequestPermissionRationale", FREObject.newObject(CAMERA)).getAsBool());
		assertFalse(call("shouldShowRequestPermissionRationale", FREObject.newObject(AUDIO)).getAsBool());
	}

	@Test
	public void openSettingOpensThisAppsDetailsPage()
	{
		call("openSetting");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
		// The details page is chosen by a package: URI of the app's own package name.
		assertEquals("package:" + activity.getPackageName(), started.getDataString());
	}

	@Test
	public void missingArgumentGivesNullForCheckAndFalseForRationale()
	{
		// With no argument, checkPermission returns null while the rationale check returns false,
		// so the two handle a missing argument differently.
		assertNull(call("checkPermission"));
		assertFalse(call("shouldShowRequestPermissionRationale").getAsBool());
	}
}
