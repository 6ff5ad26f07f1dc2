// Stand-in for Minecraft's DrawContext: records each text and fill, placed by getMatrices().
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Draws nothing, unlike Minecraft's DrawContext: each text and fill becomes a line in drawn, with
 * its corners mapped through the matrix stack and rounded.
 */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * The shadow flag only appends a word to the record, where Minecraft draws a darker offset
     * copy of the text.
     */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text \"%s\" at %s color %08X%s", text, at(x, y), color, shadow ? " shadow" : ""));
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51433(font, text.getString(), centerX - font.method_1727(text.getString()) / 2, y, color, true);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %s to %s color %08X", at(x1, y1), at(x2, y2), color));
    }

    private String at(int x, int y) {
        Vector2f p = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }
}
