// Stand-in for Minecraft's TextFieldWidget: text set only when the filter accepts it.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private Predicate<String> filter = text -> true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(message);
        this.x = x;
    }

    /**
     * Keeps any text the filter passes and, unlike Minecraft, never cuts it to the field's maximum
     * length.
     */
    public void method_1852(String text) {
        if (filter.test(text)) this.text = text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1890(Predicate<String> filter) {
        this.filter = filter;
    }

    /**
     * Ignores its argument, as do the two setters below, where Minecraft's text field stores the
     * value.
     */
    public void method_1868(int color) {
    }

    public void method_1860(int color) {
    }

    public void method_71503(boolean shadow) {
    }
}
