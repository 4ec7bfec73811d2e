// Stand-in for Minecraft's ScreenHandler (class_1703): an open menu.
package net.minecraft;

public abstract class class_1703 {
    protected class_1703(class_3917 type, int syncId) {}

    /** onSlotClick: the stand-in moves no items. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {}
}
