// Stand-in for Minecraft's CheckboxWidget: pressing toggles it and calls its callback.
package net.minecraft;

public class class_4286 extends class_339 {
    private boolean checked;
    private class_8930 callback = (checkbox, checked) -> { };

    private class_4286(class_2561 message) {
        super(message);
    }

    /**
     * The font is ignored, where Minecraft's checkbox uses it to size itself to its label.
     */
    public static class_8929 method_54787(class_2561 message, class_327 font) {
        return new class_8929(new class_4286(message));
    }

    public boolean method_20372() {
        return checked;
    }

    public void method_25306() {
        checked = !checked;
        callback.onValueChange(this, checked);
    }

    public static class class_8929 {
        private final class_4286 checkbox;

        private class_8929(class_4286 checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Keeps x and drops y, which Minecraft's builder also sets.
         */
        public class_8929 method_54789(int x, int y) {
            checkbox.x = x;
            return this;
        }

        public class_8929 method_54794(boolean checked) {
            checkbox.checked = checked;
            return this;
        }

        public class_8929 method_54791(class_8930 callback) {
            checkbox.callback = callback;
            return this;
        }

        /**
         * Returns the same checkbox on every call, where Minecraft's build makes a new one each
         * time.
         */
        public class_4286 method_54788() {
            return checkbox;
        }
    }

    public interface class_8930 {
        void onValueChange(class_4286 checkbox, boolean checked);
    }
}
