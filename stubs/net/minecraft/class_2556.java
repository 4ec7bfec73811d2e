// Stand-in for Minecraft's MessageType (class_2556).
package net.minecraft;

public final class class_2556 {
    /** Parameters: how a chat message is decorated; the stand-in has no decoration. */
    public static final class class_7602 {}
}
