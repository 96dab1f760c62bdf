/*
 * Replaces the constant 40 in the anvil's updateResult with the configured levelLimit, so the
 * anvil refuses results from that cost on.
 */
package ch.lannevex.bypassanvilrestriction.mixin;

import ch.lannevex.bypassanvilrestriction.config.Configs;
import net.minecraft.screen.AnvilScreenHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(AnvilScreenHandler.class)
public class AnvilScreenHandlerMixin {
    /**
     * Every int 40 in updateResult is replaced, and the vanilla value passed in is not used.
     */
    @ModifyConstant(method = "updateResult", constant = @Constant(intValue = 40))
    private int bypassLevelLimit(int vanillaLimit) {
        // Read on each call, so a reloaded config takes effect on the next result.
        return Configs.MOD_CONFIG.data.levelLimit;
    }
}
