/*
 * Keeps one EventBus per application instance and builds a new bus when
 * YYApplication.getInstance() returns a different object. Code that registered on an earlier bus
 * does not receive events posted on the new one.
 */
package com.app.util;

import com.app.YYApplication;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: one for each running application.
 */
public class EventBusHelper {

	private static EventBus eventBus;
	private static YYApplication owner;

	public static EventBus getDefault() {
		YYApplication application = YYApplication.getInstance();
		// The first call, or a call after the application instance changes, creates the bus. Later
		// calls under the same application return that same bus.
		if (eventBus == null || owner != application) {
			eventBus = new EventBus();
			owner = application;
		}
		return eventBus;
	}
}
