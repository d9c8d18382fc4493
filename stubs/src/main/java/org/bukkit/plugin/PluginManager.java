// Stand-in for the Bukkit API, written from these plug-ins' calls; not the real Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventPriority priority, boolean ignoreCancelled) {
	}

	/** Every registered handler, kept in priority order, LOWEST first. */
	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1)
				handlers.add(new Handler(listener, method, annotation.priority(), annotation.ignoreCancelled()));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/** Runs every handler whose parameter takes this event, but for one that ignores it once cancelled; the caller then reads whether one cancelled it. */
	public void callEvent(Event event) {
		for (Handler handler : handlers)
			if (handler.method().getParameterTypes()[0].isInstance(event)
					&& !(handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()))
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener(), e);
				}
	}
}
