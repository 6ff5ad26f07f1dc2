// Example host: plays the game's part around the mod, a line of input at a time (see README).
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.*;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import timer.mod.mc.client.config.TimerModConfigManager;
import timer.mod.mc.client.mixin.ClientPacketListenerMixin;
import timer.mod.mc.client.mixin.MultiPlayerGameModeMixin;

public final class ExampleHost {
    /**
     * The mod fetches the same client through method_1551, so the world, player and screen set
     * here are the ones it sees.
     */
    private static final class_310 MC = class_310.method_1551();
    /**
     * Player names given on input lines, mapped to entity ids; id 1 is the local player, so named
     * players get 2, 3 and so on.
     */
    private static final Map<String, Integer> IDS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Entrypoint class names come from the mod's own fabric.mod.json on the class path, so the
        // host starts whatever classes that file lists.
        final JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");
        ((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();
        // Kept for the menu command, which opens the config screen this factory builds.
        final ModMenuApi modMenu = (ModMenuApi) create(entrypoints, "modmenu");
        System.out.println("config file: " + TimerModConfigManager.configPath().toAbsolutePath());
        // The local player goes in as entity 1, the id the hit and hurt commands use for it.
        MC.field_1687 = new class_638();
        MC.field_1724 = new class_746("Steve");
        MC.field_1687.entities.put(1, MC.field_1724);

        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Limit 2 keeps spaces in the argument: 'type hudX 40' gives the command type and the
            // argument 'hudX 40'; an unknown command matches no case.
            final String[] words = line.trim().split(" ", 2);
            final String arg = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "chat" -> ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(arg), false);
                    case "attack" -> inject(new MultiPlayerGameModeMixin(), MC.field_1724, MC.field_1687.method_8469(id(arg)));
                    // The victim is the named player and the cause and direct source are the local
                    // player; hurt swaps them, so the named player hurts the local one.
                    case "hit" -> inject(new ClientPacketListenerMixin(), new class_8143(id(arg), 1, 1));
                    case "hurt" -> inject(new ClientPacketListenerMixin(), new class_8143(1, id(arg), id(arg)));
                    case "wait" -> Thread.sleep(Long.parseLong(arg));
                    case "frame" -> frame();
                    case "menu" -> MC.method_1507(modMenu.getModConfigScreenFactory().create(MC.field_1755));
                    // The first word names the field and the rest, after one space, is the text:
                    // 'hudX 40' types 40 into the field labelled hudX.
                    case "type" -> ((class_342) widget(arg.split(" ")[0])).method_1852(arg.replaceFirst("^\\S+ ?", ""));
                    case "click" -> {
                        if (widget(arg) instanceof class_4286 checkbox) checkbox.method_25306();
                        else ((class_4185) widget(arg)).method_25306();
                    }
                    // Only the deltas matter here: 'drag 30 20' drags by 30 and 20 from position
                    // 0,0 with button 0.
                    case "drag" -> MC.field_1755.method_25403(0, 0, 0, Double.parseDouble(arg.split(" ")[0]), Double.parseDouble(arg.split(" ")[1]));
                    case "esc" -> MC.field_1755.method_25419();
                }
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            System.out.println("  screen: " + (MC.field_1755 == null ? "none" : MC.field_1755.getClass().getSimpleName()));
        }
    }

    private static Object create(JsonObject entrypoints, String name) throws Exception {
        return Class.forName(entrypoints.getAsJsonArray(name).get(0).getAsString()).getDeclaredConstructor().newInstance();
    }

    /** A player joins the world when a line first names them. */
    private static int id(String name) {
        // The id is taken from the size before the entry is added, so the first name gets 2 and
        // the second 3.
        return IDS.computeIfAbsent(name, n -> {
            MC.field_1687.entities.put(IDS.size() + 2, new class_1657(n));
            return IDS.size() + 2;
        });
    }

    /** Calls the mixin's handler as Mixin injects it. */
    private static void inject(Object mixin, Object... args) throws Exception {
        for (Method method : mixin.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(Inject.class)) continue;
            // The CallbackInfo goes in the extra last slot, where Mixin passes it to a handler.
            final Object[] all = Arrays.copyOf(args, args.length + 1);
            all[args.length] = new CallbackInfo(method.getName(), false);
            method.setAccessible(true);
            method.invoke(mixin, all);
        }
    }

    private static class_339 widget(String label) {
        // Every child is cast to class_339, and a label that no child has ends in
        // NoSuchElementException from orElseThrow.
        return MC.field_1755.method_25396().stream().map(class_339.class::cast)
                .filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
    }

    private static void frame() {
        // The tick comes first so that edit mode can open the position screen before this frame
        // draws; the open screen is then drawn over the HUD.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
        final class_332 graphics = new class_332();
        HudElementRegistry.ELEMENTS.forEach(element -> element.render(graphics, null));
        if (MC.field_1755 != null) MC.field_1755.method_25394(graphics, 0, 0, 0f);
        graphics.drawn.forEach(drawn -> System.out.println("  " + drawn));
        MC.field_1724.chat.forEach(chat -> System.out.println("  chat: " + chat));
        MC.field_1724.chat.clear();
    }
}
