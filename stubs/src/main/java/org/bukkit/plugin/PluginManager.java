// Stand-in for the Bukkit API: registers listeners and calls their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/** Disables the plug-in and stops calling its listeners. */
	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
		listeners.values().removeIf(owner -> owner == plugin);
	}

	/** Calls each handler whose parameter type the event is; a failing handler does not stop the others. */
	public void callEvent(Event event) {
		for (Listener listener : new ArrayList<Listener>(listeners.keySet()))
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
	}
}
