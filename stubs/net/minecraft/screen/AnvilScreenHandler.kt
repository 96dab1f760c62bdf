// Stand-in for Minecraft's anvil, which cannot be had here: only its level limit check.
package net.minecraft.screen

class AnvilScreenHandler(val levelCost: Int) {
    var output: String? = null

    fun updateResult() {
        // Unlike vanilla, there is no creative-mode exemption.
        output = if (levelCost >= 40) null else "result"
    }
}
