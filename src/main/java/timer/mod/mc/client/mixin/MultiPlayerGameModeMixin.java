/*
 * Reports every attack made through method_2918 of class_636 to the duel manager, before the
 * original method body runs.
 */
package timer.mod.mc.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import timer.mod.mc.client.TimerModClient;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public class MultiPlayerGameModeMixin {

    @Inject(method = "method_2918", at = @At("HEAD"))
    private void timerMod$onAttack(
            class_1657 player, class_1297 target, CallbackInfo ci) {
        // The target is passed unfiltered, so it can be any class_1297, not only a player; the
        // player argument is unused.
        TimerModClient.DUEL_TIMERS.onClientAttack(target);
    }
}
