/*
 * Times duels on the client from events that register() hooks once: game chat lines, each end of
 * client tick and each HUD frame, while the combat methods are called from outside. A chat trigger
 * clears everything and may start the pre timer; the first combat with another player freezes the
 * pre timer and starts that player's timer. renderHud reads preStart, preEnd and the duels map
 * against the clock each frame.
 */
package timer.mod.mc.client.duel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

import timer.mod.mc.client.TimerModClient;
import timer.mod.mc.client.config.TimerModConfig;

/**
 * The pre timer and one duel timer per opponent, fed by chat triggers and combat, drawn on the HUD.
 */
@Environment(EnvType.CLIENT)
public final class DuelTimerManager {
    /** Wall-clock millis, -1 while unset. */
    private long preStart = -1;
    /**
     * Set once, by the first combat after the pre timer starts, and kept until the next reset, so
     * the shown pre time stops growing.
     */
    private long preEnd = -1;
    /**
     * Opponent name to the millis of first combat; insertion order keeps the HUD lines in order of
     * first combat.
     */
    private final Map<String, Long> duels = new LinkedHashMap<>();
    private boolean editMode;

    public void register() {
        HudElementRegistry.addLast(class_2960.method_60655(TimerModClient.MOD_ID, "duel_timers"),
                (graphics, tickCounter) -> renderHud(graphics));
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> onChatMessage(message.getString()));
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Only attacks on another player count. */
    public void onClientAttack(class_1297 target) {
        if (target instanceof class_1657 player && player != class_310.method_1551().field_1724) {
            onCombat("Attacked", player);
        }
    }

    public void onCombatDamageDealt(class_1657 victim) {
        onCombat("Damage dealt to", victim);
    }

    public void onCombatDamagedBy(class_1657 attacker) {
        onCombat("Damaged by", attacker);
    }

    private void onCombat(String what, class_1657 opponent) {
        final long now = System.currentTimeMillis();
        // With no pre trigger yet preStart is -1, so combat then leaves both fields alone.
        if (preStart >= 0 && preEnd < 0) preEnd = now;
        final String name = opponent.method_5477().getString();
        // A later fight with the same player keeps the first start.
        duels.putIfAbsent(name, now);
        debug(what + " " + name);
    }

    private void onChatMessage(String text) {
        final TimerModConfig config = TimerModClient.CONFIG;
        // The reset-and-start lists are tried first, so a line that matches both kinds starts the
        // pre timer.
        if (matches(text, config.resetAndStartPreOnChatContains, config.resetAndStartPreOnChatRegex)) {
            debug("Trigger (reset + pre): " + text);
            reset();
            preStart = System.currentTimeMillis();
        } else if (matches(text, config.resetOnChatContains, config.resetOnChatRegex)) {
            debug("Trigger (reset): " + text);
            reset();
        }
    }

    /**
     * Substrings are tested case-sensitively before the regexes, and find() lets a pattern match
     * anywhere unless anchored, so '^Fight' matches 'Fight on'.
     */
    private static boolean matches(String text, List<String> contains, List<String> regexes) {
        for (String part : contains) {
            if (text.contains(part)) return true;
        }
        for (String regex : regexes) {
            try {
                if (Pattern.compile(regex).matcher(text).find()) return true;
            } catch (PatternSyntaxException ignored) {
                // A broken pattern matches nothing.
            }
        }
        return false;
    }

    private void reset() {
        preStart = -1;
        preEnd = -1;
        duels.clear();
        debug("Timers reset");
    }

    private void onEndTick(class_310 client) {
        // A world, a player and no open screen are all needed, so the screen waits out loading and
        // never replaces a menu; this runs every tick until the screen clears editMode.
        if (editMode && client.field_1687 != null && client.field_1724 != null && client.field_1755 == null) {
            client.method_1507(new HudPositionScreen());
        }
    }

    private void renderHud(class_332 graphics) {
        final TimerModConfig config = TimerModClient.CONFIG;
        // While the player positions it, the HUD shows even when off or idle.
        final boolean positioning = class_310.method_1551().field_1755 instanceof HudPositionScreen;
        if (!config.overlayEnabled && !positioning) return;

        final long now = System.currentTimeMillis();
        final List<String> lines = new ArrayList<>();
        // Once stopped, the pre line shows the fixed span preEnd - preStart; until then, the time
        // so far.
        if (preStart >= 0) lines.add("Pre " + format((preEnd >= 0 ? preEnd : now) - preStart));
        duels.forEach((name, start) -> lines.add(name + " " + format(now - start)));
        if (lines.isEmpty()) {
            if (!config.showWhenInactive && !positioning) return;
            lines.add("Duel timer idle");
        }

        final class_327 font = class_310.method_1551().field_1772;
        final int lineHeight = font.field_2000 + 1;
        int width = 0;
        for (String line : lines) width = Math.max(width, font.method_1727(line));

        final Matrix3x2fStack matrices = graphics.method_51448();
        matrices.pushMatrix();
        matrices.translate(config.hudX, config.hudY);
        matrices.scale(config.hudScale);
        if (config.showBackground) {
            // The box reaches 2 pixels past the text on each side; with a 9-pixel font, lineHeight
            // 10 and three lines it spans y -2 to 31 before scaling.
            graphics.method_25294(-2, -2, width + 2, lines.size() * lineHeight + 1, config.backgroundColor);
        }
        for (int i = 0; i < lines.size(); i++) {
            final int y = i * lineHeight;
            // The shadow goes first, one pixel down and right, so the text is drawn over it.
            if (config.textShadow) graphics.method_51433(font, lines.get(i), 1, y + 1, config.shadowColor, false);
            graphics.method_51433(font, lines.get(i), 0, y, config.textColor, false);
        }
        matrices.popMatrix();
    }

    private static String format(long millis) {
        // Minutes are uncapped and tenths truncated: 65,432 ms gives 1:05.4.
        return String.format("%d:%02d.%d", millis / 60_000, millis / 1000 % 60, millis / 100 % 10);
    }

    private static void debug(String message) {
        if (!TimerModClient.CONFIG.debug) return;
        TimerModClient.LOGGER.info("[{}] {}", TimerModClient.MOD_ID, message);
        class_310.method_1551().field_1724.method_7353(class_2561.method_43470("[Duel timer] " + message), false);
    }
}
