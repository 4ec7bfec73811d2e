// Stand-in for Minecraft's Registry (class_2378): ids and values both ways, in registration order. A registry
// made with a default id (as the item registry is, with air) answers an unknown id with that default.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_2378() { this(null); }

    public class_2378(class_2960 defaultId) { this.defaultId = defaultId; }

    public <V extends T> V register(class_2960 id, V value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }

    public T method_10223(class_2960 id) { return byId.containsKey(id) ? byId.get(id) : byId.get(defaultId); }

    public class_2960 method_10221(T value) { return ids.get(value); }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
}
