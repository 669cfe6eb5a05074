// Stand-in for Fabric API's Event: mods register listeners, the host calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The host's side: hands each registered listener, in order, to the call. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }
}
