/*
 * Hooks the end of method_49034 in class_634 to turn each class_8143 packet into duel events. It
 * resolves the victim and attacker ids through mc.field_1687 and keeps only hits between two
 * different class_1657 entities. Those hits are reported to the duel manager as damage dealt or
 * damage taken, depending on whether the attacker or the victim is mc.field_1724.
 */
package timer.mod.mc.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import timer.mod.mc.client.TimerModClient;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPacketListenerMixin {

    @Inject(method = "method_49034", at = @At("TAIL"))
    private void timerMod$onDamageEvent(class_8143 packet, CallbackInfo ci) {
        final class_310 mc = class_310.method_1551();
        // Both are needed: field_1687 resolves ids and field_1724 is compared against, so the
        // packet is ignored when either is null.
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        class_1297 victim = mc.field_1687.method_8469(packet.comp_1267());

        if (!(victim instanceof class_1657 victimPlayer)) return;

        // An id of zero or less means no source and is not looked up.
        final class_1297 cause = packet.comp_1269() > 0 ? mc.field_1687.method_8469(packet.comp_1269()) : null;
        final class_1297 direct = packet.comp_1270() > 0 ? mc.field_1687.method_8469(packet.comp_1270()) : null;

        class_1657 attackerPlayer = null;
        // cause wins over direct. For example, cause id 0 and a direct id that resolves to a
        // class_1657 make that entity the attacker.
        if (cause instanceof class_1657 p) attackerPlayer = p;
        else if (direct instanceof class_1657 p2) attackerPlayer = p2;

        // Drops hits with no player source and self-inflicted hits; this also means the two
        // branches below can never both match.
        if (attackerPlayer == null || attackerPlayer == victimPlayer) return;

        // if attacker == local player => we dealt damage to victimPlayer
        if (attackerPlayer == mc.field_1724) {
            TimerModClient.DUEL_TIMERS.onCombatDamageDealt(victimPlayer);
            return;
        }

        // if victim == local player => we got hit by attackerPlayer
        if (victimPlayer == mc.field_1724) {
            TimerModClient.DUEL_TIMERS.onCombatDamagedBy(attackerPlayer);
            return;
        }
    }
}
