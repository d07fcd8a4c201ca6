// Stand-in for the AIR runtime's FREContext. The host side (setActivity, getStatusEvents) is what
// the runtime does: it hands the context the app's Activity and reads the status events, in order.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		// Only queues the pair here; AIR delivers it asynchronously to ActionScript as a
		// StatusEvent.
		statusEvents.add(new String[] { code, level });
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/** Each event dispatched so far as { code, level }. */
	public List<String[]> getStatusEvents()
	{
		return statusEvents;
	}
}
