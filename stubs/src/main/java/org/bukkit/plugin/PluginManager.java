// Stand-in for Bukkit's PluginManager: the loaded plugins, and events handed to @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler annotation, Plugin plugin) {}

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also registers non-public @EventHandler methods
        // the listener class declares.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            // A handler with the wrong signature is skipped silently; Bukkit logs it as severe.
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                handlers.add(new Handler(listener, method, annotation, plugin));
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    /** Calls the handlers by priority; one that ignores cancelled events is skipped once the event is cancelled. */
    public void callEvent(Event event) {
        List<Handler> current;
        synchronized (this) {
            current = new ArrayList<>(handlers);
        }
        for (Handler handler : current) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.plugin().getName(), cause);
            }
        }
    }
}
