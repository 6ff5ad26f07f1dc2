/*
 * Moves the duel timer HUD while edit mode is on: each drag writes the rounded position straight
 * into the live config, so the HUD drawn under this screen follows at once, and only closing saves
 * the file. Closing turns edit mode off before the screen goes, so the next tick does not open it
 * again.
 */
package timer.mod.mc.client.duel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import timer.mod.mc.client.TimerModClient;

/** Opened in a world in edit mode: dragging moves the HUD, closing saves its position. */
@Environment(EnvType.CLIENT)
final class HudPositionScreen extends class_437 {
    // Unrounded, so small drags add up.
    private double hudX = TimerModClient.CONFIG.hudX;
    private double hudY = TimerModClient.CONFIG.hudY;

    HudPositionScreen() {
        super(class_2561.method_43470("Drag to move the duel timer HUD, Esc to save"));
    }

    // No background: the in-game HUD shows through.
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 - 20, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        hudX += deltaX;
        hudY += deltaY;
        // Only the sum is rounded: drags of 30.4 and 0.4 from 6 give 36.4 then 36.8, stored as 36
        // then 37.
        TimerModClient.CONFIG.hudX = (int) Math.round(hudX);
        TimerModClient.CONFIG.hudY = (int) Math.round(hudY);
        return true;
    }

    @Override
    public void method_25419() {
        TimerModClient.DUEL_TIMERS.setEditMode(false);
        TimerModClient.saveConfig();
        super.method_25419();
    }
}
