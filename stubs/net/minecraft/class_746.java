// Stand-in for Minecraft's ClientPlayerEntity: keeps the chat lines it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1657 {
    public final List<String> chat = new ArrayList<>();

    public class_746(String name) {
        super(name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        if (!overlay) chat.add(message.getString());
    }
}
