/*
 * Checks the vibrate extension end to end: after createContext and setActivity, init must run
 * before vibrate, which uses the Vibrator init stores in the context. The Vibrator shadow must
 * then report vibrating for the 300 ms passed in.
 */
package com.caltenor.ane.vibrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibrationExtensionTest
{
	@Test
	public void initThenVibrateMakesTheDeviceVibrateForTheGivenTime() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREExtension extension = new VibrationExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);

		// An empty argument array: init takes no arguments.
		context.getFunctions().get("init").call(context, new FREObject[0]);
		context.getFunctions().get("vibrate").call(context, new FREObject[] { FREObject.newObject(300) });

		// The Vibrator is looked up from the same Activity the context holds, so the shadow
		// checked is the one the context's Vibrator reports to.
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The duration passed to vibrate must reach the Vibrator unchanged.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}
}
