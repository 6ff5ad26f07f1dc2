/*
 * Drives the mod as the game would, through the hooks it registers: chat lines, end-of-tick calls
 * and HUD frames go through the events, combat goes through the mixins' handler methods called by
 * reflection, and screens are worked by pressing and typing into labelled widgets. start() writes
 * a config holding only hudX 40 and initializes the mod once, so every test shares those hooks and
 * one world. Before each test the world, player and screen are restored, the config is replaced
 * with defaults, and 'Draw!', a default reset trigger, clears any timers left over.
 */
package timer.mod.mc.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import timer.mod.mc.client.config.TimerModConfig;
import timer.mod.mc.client.config.TimerModConfigManager;
import timer.mod.mc.client.mixin.ClientPacketListenerMixin;
import timer.mod.mc.client.mixin.MultiPlayerGameModeMixin;
import timer.mod.mc.client.modmenu.TimerModModMenu;

/** The mod as Fabric starts it, once; each test plays the game's part in a world. */
class TimerModClientTest {
    private static final class_310 MC = class_310.method_1551();
    private static final Path FILE = TimerModConfigManager.configPath();
    private static final class_746 LOCAL = new class_746("Steve");
    private static final class_638 WORLD = new class_638();
    /**
     * Kept because each test replaces CONFIG with defaults.
     */
    private static TimerModConfig loadedAtStart;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"hudX\": 40}");
        new TimerModClient().onInitializeClient();
        loadedAtStart = TimerModClient.CONFIG;
        // Ids used by attack and damage: 1 is the local player, 2 Alex, 3 an entity that is no
        // player, 4 Bob.
        WORLD.entities.putAll(Map.of(1, LOCAL, 2, new class_1657("Alex"), 3, new class_1297("Zombie"), 4, new class_1657("Bob")));
    }

    @BeforeEach
    void inWorldWithDefaults() {
        MC.field_1687 = WORLD;
        MC.field_1724 = LOCAL;
        MC.field_1755 = null;
        TimerModClient.CONFIG = new TimerModConfig();
        chat("Draw!");
    }

    @Test
    void startReadsTheConfigFileAndRegistersTheHooks() {
        assertEquals(40, loadedAtStart.hudX);
        // hudY was not in the file, so it has its default of 6.
        assertEquals(6, loadedAtStart.hudY);
        chat("Match Started!");
        assertTrue(hud().contains("\"Pre 0:00."));
    }

    @Test
    void configFileIsCreatedWithDefaultsWhichAnEmptyOrUnreadableFileGivesToo() throws Exception {
        Files.delete(FILE);
        assertEquals(6, TimerModConfigManager.loadOrCreate().hudX);
        assertTrue(Files.readString(FILE).contains("\"hudX\": 6"));
        // An empty or unreadable file also gives defaults, and the broken file is left as it was.
        Files.writeString(FILE, "");
        assertEquals(6, TimerModConfigManager.loadOrCreate().hudX);
        Files.writeString(FILE, "{\"hudX\": ");
        assertEquals(6, TimerModConfigManager.loadOrCreate().hudX);
        assertEquals("{\"hudX\": ", Files.readString(FILE));
    }

    @Test
    void chatTriggersResetOrResetAndStartThePreTimer() throws Exception {
        TimerModClient.CONFIG.resetOnChatRegex.add("^Round \\d over$");
        // The pattern ( does not compile and is skipped; ^Fight still works.
        TimerModClient.CONFIG.resetAndStartPreOnChatRegex.addAll(List.of("(", "^Fight"));
        // Contains tests are case-sensitive, so the lower-case line does nothing.
        chat("match started!");
        assertTrue(hud().contains("idle"));
        chat("[Server] Match Started! Go");
        attack(2);
        assertTrue(hud().contains("\"Pre ") && hud().contains("\"Alex "));
        chat("Draw!");
        assertTrue(hud().contains("idle"));
        chat("Fight on");
        assertTrue(hud().contains("\"Pre "));
        chat("Round 3 over");
        assertTrue(hud().contains("idle"));
    }

    @Test
    void combatWithAnotherPlayerStartsTheirTimerAndStopsThePreTimer() throws Exception {
        chat("Match Started!");
        // Of these calls, only the last two involve another player: entity 3 is no player and ids
        // 1,1,1 are the local player alone, so the pre timer runs until Alex is hit about 150 ms
        // in. Bob then gets a timer from the cause id, though the direct id is Alex.
        damage(1, 1, 1);
        damage(3, 1, 1);
        damage(1, 3, 3);
        attack(3);
        attack(1);
        Thread.sleep(150);
        damage(2, 1, 1);
        damage(1, 4, 2);
        // Index 2 is the pre line's text: the fill comes first, then each line's shadow before its
        // text.
        final String pre = frame().get(2);
        Thread.sleep(150);
        // Unchanged after another 150 ms because combat froze it.
        assertEquals(pre, frame().get(2));
        assertFalse(pre.contains("0:00.0"));
        // One fill plus a shadow and a text for each of the Pre, Alex and Bob lines.
        assertEquals(7, frame().size());
        assertTrue(hud().contains("\"Bob 0:00."));
    }

    @Test
    void hudIsDrawnWhereAndHowTheConfigSays() {
        final TimerModConfig config = TimerModClient.CONFIG;
        config.hudX = 20;
        config.hudY = 30;
        config.hudScale = 2;
        config.backgroundColor = 0x80112233;
        config.shadowColor = 0xFF440000;
        config.textColor = 0xFFABCDEF;
        // At scale 2 and 20,30 the 15-letter idle line is 90 wide, so the fill from -2,-2 to 92,11
        // lands at 16,26 to 204,52.
        assertEquals(List.of("fill 16,26 to 204,52 color 80112233",
                "text \"Duel timer idle\" at 22,32 color FF440000",
                "text \"Duel timer idle\" at 20,30 color FFABCDEF"), frame());
        config.showBackground = false;
        config.textShadow = false;
        assertEquals(List.of("text \"Duel timer idle\" at 20,30 color FFABCDEF"), frame());
        config.showWhenInactive = false;
        // Nothing runs and idle lines are off, so nothing is drawn.
        assertEquals(List.of(), frame());
        config.overlayEnabled = false;
        chat("Match Started!");
        assertEquals(List.of(), frame());
    }

    @Test
    void debugGoesToChatAndLogOnlyWhenOn() throws Exception {
        LOCAL.chat.clear();
        attack(2);
        assertEquals(List.of(), LOCAL.chat);
        TimerModClient.CONFIG.debug = true;
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The log is read from System.err, swapped in only for the chat call.
        System.setErr(new PrintStream(log, true));
        chat("Draw!");
        System.setErr(err);
        assertEquals(List.of("[Duel timer] Trigger (reset): Draw!", "[Duel timer] Timers reset"), LOCAL.chat);
        assertTrue(log.toString().contains("Timers reset"));
    }

    @Test
    void configScreenAppliesAndSavesOrCancels() throws Exception {
        final class_437 parent = new class_437(class_2561.method_43470("Mods")) { };
        openConfigScreen(parent);
        press("Overlay enabled");
        assertFalse(TimerModClient.CONFIG.overlayEnabled);
        // Too large for an int, so the saved hudX stays 6; the scale of 10 is saved as 4.0 and the
        // color as ff00ff00.
        type("hudX", "99999999999");
        type("hudScale", "10");
        type("textColor", "FF00");
        press("Save");
        assertSame(parent, MC.field_1755);
        final TimerModConfig saved = TimerModConfigManager.loadOrCreate();
        assertEquals("false 6 4.0 ff00ff00", saved.overlayEnabled + " " + saved.hudX + " " + saved.hudScale + " " + Integer.toHexString(saved.textColor));

        openConfigScreen(parent);
        type("hudY", "99");
        press("Cancel");
        assertSame(parent, MC.field_1755);
        assertEquals(6, TimerModConfigManager.loadOrCreate().hudY);
    }

    @Test
    void editPositionLetsTheHudBeDraggedThenSavesIt() throws Exception {
        TimerModClient.CONFIG.overlayEnabled = false;
        openConfigScreen(null);
        // Deleted so that the file's return proves that pressing the button saves.
        Files.delete(FILE);
        press("Edit position (in-game)");
        assertTrue(Files.exists(FILE));
        MC.field_1687 = null;
        // With no world, the tick must not open the position screen.
        tick();
        assertNull(MC.field_1755);
        MC.field_1687 = WORLD;
        tick();
        assertEquals("HudPositionScreen", MC.field_1755.getClass().getSimpleName());
        // The overlay is off, yet the HUD shows while it is being positioned.
        assertTrue(hud().contains("idle"));
        MC.field_1755.method_25403(50, 50, 0, 30.4, 20);
        MC.field_1755.method_25403(80, 70, 0, 0.4, 0);
        MC.field_1755.method_25419();
        assertNull(MC.field_1755);
        // Drags of 30.4 and 0.4 from 6 give 37, and 20 from 6 gives 26.
        assertTrue(Files.readString(FILE).contains("\"hudX\": 37,\n  \"hudY\": 26"));
        // Closing cleared edit mode, so no further tick reopens the screen.
        tick();
        assertNull(MC.field_1755);
    }

    private static void chat(String text) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(text), false);
    }

    private static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
    }

    private static List<String> frame() {
        final class_332 graphics = new class_332();
        HudElementRegistry.ELEMENTS.forEach(element -> element.render(graphics, null));
        return graphics.drawn;
    }

    private static String hud() {
        return String.join("\n", frame());
    }

    /** The mixins' handlers, as Mixin injects them. */
    private static void damage(int victim, int cause, int direct) throws Exception {
        // Each call builds a new mixin instance and a CallbackInfo that is not cancellable.
        final Method handler = ClientPacketListenerMixin.class.getDeclaredMethod("timerMod$onDamageEvent", class_8143.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new ClientPacketListenerMixin(), new class_8143(victim, cause, direct), new CallbackInfo("method_49034", false));
    }

    private static void attack(int target) throws Exception {
        final Method handler = MultiPlayerGameModeMixin.class.getDeclaredMethod("timerMod$onAttack", class_1657.class, class_1297.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new MultiPlayerGameModeMixin(), LOCAL, WORLD.method_8469(target), new CallbackInfo("method_2918", false));
    }

    private static void openConfigScreen(class_437 parent) {
        MC.method_1507(new TimerModModMenu().getModConfigScreenFactory().create(parent));
    }

    /**
     * The same lookup as the example host: the first widget whose label matches, else
     * NoSuchElementException.
     */
    private static class_339 widget(String label) {
        return MC.field_1755.method_25396().stream().map(class_339.class::cast)
                .filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
    }

    private static void press(String label) {
        if (widget(label) instanceof class_4286 checkbox) checkbox.method_25306();
        else ((class_4185) widget(label)).method_25306();
    }

    private static void type(String label, String text) {
        ((class_342) widget(label)).method_1852(text);
    }
}
