// Stand-in for Minecraft's ScreenHandlerType (class_3917).
package net.minecraft;

public final class class_3917 {
    /** GENERIC_9X6 */
    public static final class_3917 field_17327 = new class_3917();
}
