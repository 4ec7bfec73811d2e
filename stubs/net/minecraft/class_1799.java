// Stand-in for Minecraft's ItemStack (class_1799): an item and its data components (no count).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    /** EMPTY: holds no item. */
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) { this.item = item; }

    /**
     * Empty only for a null item; Minecraft also counts air or a zero count as empty.
     */
    public boolean method_7960() { return item == null; }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item);
        copy.components.putAll(components);
        return copy;
    }

    public class_1792 method_7909() { return item; }

    public <T> void method_57379(class_9331<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) { return (T) components.get(type); }

    public class_6880<class_1792> method_41409() { return new class_6880<>(item); }
}
