// Stand-in for Minecraft's SaveProperties (class_5219): only named by a mixin.
package net.minecraft;

public interface class_5219 {}
