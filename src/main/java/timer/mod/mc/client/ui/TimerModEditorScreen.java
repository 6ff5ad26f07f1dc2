/*
 * Settings screen that edits the shared config in place and writes it to disk. Checkboxes write
 * CONFIG the moment they toggle, while the text fields are read only when Save or Edit position
 * calls applyEdits. applyEdits parses each field with a fallback to the current value. Cancel
 * discards changes by reloading the file. Widget positions are computed once in method_25426 from
 * the screen's centre, and the two stored row heights let the render method place labels above the
 * inputs.
 */
package timer.mod.mc.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

import timer.mod.mc.client.TimerModClient;
import timer.mod.mc.client.config.TimerModConfigManager;

@Environment(EnvType.CLIENT)
public final class TimerModEditorScreen extends class_437 {
    /**
     * Screen shown again when this one closes through method_25419.
     */
    private final class_437 parent;

    private class_4286 overlayEnabled;
    private class_4286 showBackground;
    private class_4286 textShadow;
    private class_4286 showWhenInactive;
    private class_4286 debug;

    private class_342 hudX;
    private class_342 hudY;
    private class_342 hudScale;
    private class_342 textColor;
    private class_342 backgroundColor;

    /**
     * Top y of each input row, saved during layout so the render pass can draw labels 10 px above
     * the fields.
     */
    private int inputsRow1Y;
    private int inputsRow2Y;

    public TimerModEditorScreen(class_437 parent) {
        super(class_2561.method_43470("PvP Duel Timer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Columns are offsets from the centre, with checkboxes at cx-155 and cx+5; on a 400-wide
        // screen, cx is 200 and they start at x 45 and 205.
        final int cx = this.field_22789 / 2;
        int y = 28;

        // Each checkbox starts from the current config, and its callback writes straight into
        // CONFIG, so a toggle takes effect before any save.
        this.overlayEnabled = this.method_37063(
                class_4286.method_54787(class_2561.method_43470("Overlay enabled"), this.field_22793)
                        .method_54789(cx - 155, y)
                        .method_54794(TimerModClient.CONFIG.overlayEnabled)
                        .method_54791((box, value) -> TimerModClient.CONFIG.overlayEnabled = value)
                        .method_54788()
        );
        this.showWhenInactive = this.method_37063(
                class_4286.method_54787(class_2561.method_43470("Show when inactive"), this.field_22793)
                        .method_54789(cx + 5, y)
                        .method_54794(TimerModClient.CONFIG.showWhenInactive)
                        .method_54791((box, value) -> TimerModClient.CONFIG.showWhenInactive = value)
                        .method_54788()
        );
        y += 22;

        this.showBackground = this.method_37063(
                class_4286.method_54787(class_2561.method_43470("Background"), this.field_22793)
                        .method_54789(cx - 155, y)
                        .method_54794(TimerModClient.CONFIG.showBackground)
                        .method_54791((box, value) -> TimerModClient.CONFIG.showBackground = value)
                        .method_54788()
        );
        this.textShadow = this.method_37063(
                class_4286.method_54787(class_2561.method_43470("Text shadow"), this.field_22793)
                        .method_54789(cx + 5, y)
                        .method_54794(TimerModClient.CONFIG.textShadow)
                        .method_54791((box, value) -> TimerModClient.CONFIG.textShadow = value)
                        .method_54788()
        );
        y += 22;

        this.debug = this.method_37063(
                class_4286.method_54787(class_2561.method_43470("Debug (prints chat + logs)"), this.field_22793)
                        .method_54789(cx - 155, y)
                        .method_54794(TimerModClient.CONFIG.debug)
                        .method_54791((box, value) -> TimerModClient.CONFIG.debug = value)
                        .method_54788()
        );
        // The larger gap before the inputs leaves room for the labels drawn 10 px above them.
        y += 30;

        this.inputsRow1Y = y;
        // In the input row, 65-wide fields at cx-155, cx-85 and cx-15 leave 5 px gaps, and the
        // 145-wide colour field at cx+55 ends at cx+200.
        this.hudX = new class_342(this.field_22793, cx - 155, y, 65, 20, class_2561.method_43470("hudX"));
        this.hudX.method_1852(Integer.toString(TimerModClient.CONFIG.hudX));
        // Rejects any edit that is not blank or an optional minus followed by digits; a digit
        // string too large for int still passes and later falls back in parseIntSafe.
        this.hudX.method_1890((s) -> s.isBlank() || s.matches("-?\\d+"));
        this.hudX.method_1868(0xFFFFFFFF);
        this.hudX.method_1860(0xFFAAAAAA);
        this.hudX.method_71503(true);
        this.method_37063(this.hudX);

        this.hudY = new class_342(this.field_22793, cx - 85, y, 65, 20, class_2561.method_43470("hudY"));
        this.hudY.method_1852(Integer.toString(TimerModClient.CONFIG.hudY));
        this.hudY.method_1890((s) -> s.isBlank() || s.matches("-?\\d+"));
        this.hudY.method_1868(0xFFFFFFFF);
        this.hudY.method_1860(0xFFAAAAAA);
        this.hudY.method_71503(true);
        this.method_37063(this.hudY);

        this.hudScale = new class_342(this.field_22793, cx - 15, y, 65, 20, class_2561.method_43470("hudScale"));
        this.hudScale.method_1852(Float.toString(TimerModClient.CONFIG.hudScale));
        // Accepts partial numbers such as "", "-", "." or "1." so typing is not blocked; of these,
        // "1." parses, and the others fall back to the old scale on save.
        this.hudScale.method_1890((s) -> s.isBlank() || s.matches("-?\\d*(\\.\\d*)?"));
        this.hudScale.method_1868(0xFFFFFFFF);
        this.hudScale.method_1860(0xFFAAAAAA);
        this.hudScale.method_71503(true);
        this.method_37063(this.hudScale);

        this.textColor = new class_342(this.field_22793, cx + 55, y, 145, 20, class_2561.method_43470("textColor"));
        // Shown as unsigned upper-case hex so the alpha byte is visible; for example, the default
        // background shows as 0x90000000 rather than a negative decimal.
        this.textColor.method_1852("0x" + Integer.toUnsignedString(TimerModClient.CONFIG.textColor, 16).toUpperCase());
        // The colour fields have no input filter, so any text is allowed, and text that
        // parseColorSafe cannot read keeps the old colour.
        this.textColor.method_1868(0xFFFFFFFF);
        this.textColor.method_1860(0xFFAAAAAA);
        this.textColor.method_71503(true);
        this.method_37063(this.textColor);
        y += 34;

        this.inputsRow2Y = y;
        this.backgroundColor = new class_342(this.field_22793, cx + 55, y, 145, 20, class_2561.method_43470("backgroundColor"));
        this.backgroundColor.method_1852("0x" + Integer.toUnsignedString(TimerModClient.CONFIG.backgroundColor, 16).toUpperCase());
        this.backgroundColor.method_1868(0xFFFFFFFF);
        this.backgroundColor.method_1860(0xFFAAAAAA);
        this.backgroundColor.method_71503(true);
        this.method_37063(this.backgroundColor);

        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Edit position (in-game)"), (btn) -> {
                    // applyEdits runs before saveConfig so the typed values reach the written
                    // file, and edit mode is switched on before the screen closes.
                    applyEdits();
                    TimerModClient.DUEL_TIMERS.setEditMode(true);
                    TimerModClient.saveConfig();
                    this.method_25419();
                }).method_46434(cx - 155, y, 200, 20).method_46431()
        );
        y += 40;

        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Save"), (btn) -> {
                    // Same order as the edit button: copy the field text into CONFIG, persist it,
                    // then close.
                    applyEdits();
                    TimerModClient.saveConfig();
                    this.method_25419();
                }).method_46434(cx - 155, y, 150, 20).method_46431()
        );

        // Toggled checkboxes have already changed CONFIG, so the saved file is read back.
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Cancel"), (btn) -> {
                    TimerModClient.CONFIG = TimerModConfigManager.loadOrCreate();
                    this.method_25419();
                }).method_46434(cx + 5, y, 150, 20).method_46431()
        );
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The title and labels are drawn after super's pass, so they appear over it.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);

        int labelColor = 0xFFFFFFFF;
        // Each label sits 10 px above its field at the field's own x, using the row y saved during
        // layout.
        graphics.method_51433(this.field_22793, "hudX", this.hudX.method_46426(), this.inputsRow1Y - 10, labelColor, false);
        graphics.method_51433(this.field_22793, "hudY", this.hudY.method_46426(), this.inputsRow1Y - 10, labelColor, false);
        graphics.method_51433(this.field_22793, "scale", this.hudScale.method_46426(), this.inputsRow1Y - 10, labelColor, false);
        graphics.method_51433(this.field_22793, "textColor (ARGB)", this.textColor.method_46426(), this.inputsRow1Y - 10, labelColor, false);
        graphics.method_51433(this.field_22793, "backgroundColor (ARGB)", this.backgroundColor.method_46426(), this.inputsRow2Y - 10, labelColor, false);

        // The tip goes 24 px below the second row's top, just under the 20-tall fields.
        graphics.method_51433(
                this.field_22793,
                "Tip: 0xFFFFFFFF is opaque white. 0x90000000 is translucent black.",
                this.field_22789 / 2 - 155,
                this.inputsRow2Y + 24,
                0xFFAAAAAA,
                true
        );
    }

    @Override
    public void method_25419() {
        // Nothing is saved or reloaded here; the buttons do that before calling this.
        class_310.method_1551().method_1507(this.parent);
    }

    private void applyEdits() {
        // Checkbox states are read again even though their callbacks already set them, so CONFIG
        // matches the widgets either way.
        TimerModClient.CONFIG.overlayEnabled = overlayEnabled.method_20372();
        TimerModClient.CONFIG.showBackground = showBackground.method_20372();
        TimerModClient.CONFIG.textShadow = textShadow.method_20372();
        TimerModClient.CONFIG.showWhenInactive = showWhenInactive.method_20372();
        TimerModClient.CONFIG.debug = debug.method_20372();

        // Each parse falls back to the value already in CONFIG, so an unreadable entry leaves that
        // setting unchanged.
        TimerModClient.CONFIG.hudX = parseIntSafe(hudX.method_1882(), TimerModClient.CONFIG.hudX);
        TimerModClient.CONFIG.hudY = parseIntSafe(hudY.method_1882(), TimerModClient.CONFIG.hudY);
        // Worked example: "10" becomes 4.0 and "0.1" becomes 0.5. "." falls back to the old scale,
        // which is still clamped.
        TimerModClient.CONFIG.hudScale = clamp(parseFloatSafe(hudScale.method_1882(), TimerModClient.CONFIG.hudScale), 0.5f, 4.0f);

        TimerModClient.CONFIG.textColor = parseColorSafe(textColor.method_1882(), TimerModClient.CONFIG.textColor);
        TimerModClient.CONFIG.backgroundColor = parseColorSafe(backgroundColor.method_1882(), TimerModClient.CONFIG.backgroundColor);
    }

    /**
     * Surrounding spaces are trimmed; any failure, including blank text or a value beyond int
     * range, returns the fallback.
     */
    private static int parseIntSafe(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static float parseFloatSafe(String s, float fallback) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Both bounds are inclusive: values below min become min, and values above max become max.
     */
    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Parses hex with an optional 0x or 0X prefix into an ARGB int; any exception returns the
     * fallback.
     */
    private static int parseColorSafe(String s, int fallback) {
        try {
            String v = s.trim();
            if (v.startsWith("0x") || v.startsWith("0X")) v = v.substring(2);
            // Up to six digits are treated as RGB: they are left-padded to six with zeros and
            // given alpha FF. For example, "FF8800" becomes FFFF8800, "abc" becomes FF000abc, and
            // an empty string becomes FF000000. Seven or eight digits are parsed as written, so
            // "1234567" gets alpha 01.
            if (v.length() <= 6) {
                // allow RRGGBB => assume opaque alpha
                v = "FF" + "0".repeat(Math.max(0, 6 - v.length())) + v;
            }
            // Parsing as an unsigned long accepts values above 0x7FFFFFFF, such as FFFFFFFF; the
            // cast then keeps only the low 32 bits.
            return (int) Long.parseUnsignedLong(v, 16);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
