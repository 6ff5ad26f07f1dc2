// Stand-in for Minecraft's ClickableWidget: position and label.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    int x;
    private final class_2561 message;

    /**
     * Takes only the label, unlike Minecraft's widget constructor, which also takes position and
     * size; x is set later by the builders.
     */
    protected class_339(class_2561 message) {
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public class_2561 method_25369() {
        return message;
    }
}
