// Stand-in for Minecraft's ComponentType (class_9331): a key for one kind of item stack data.
package net.minecraft;

public final class class_9331<T> {}
