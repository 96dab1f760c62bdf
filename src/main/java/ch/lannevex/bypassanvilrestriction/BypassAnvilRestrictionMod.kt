/*
 * Mod entry point: on initialization it loads the settings declared in Configs, so that the anvil
 * mixin can read MOD_CONFIG's level limit. It also shares a logger and a per-mod folder under the
 * loader's config directory.
 */
package ch.lannevex.bypassanvilrestriction

import ch.lannevex.bypassanvilrestriction.config.Configs
import ch.lannevex.bypassanvilrestriction.config.api.ConfigLoader
import java.nio.file.Path
import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object BypassAnvilRestrictionMod : ModInitializer {
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger("bypassanvilrestriction")

    @JvmField
    val CONFIG_DIRECTORY: Path = FabricLoader.getInstance().configDir.resolve("bypassanvilrestriction")

    override fun onInitialize() {
        // If the file is broken, loading throws, and the game does not start.
        ConfigLoader.loadConfigs(arrayOf(Configs::class.java))
    }
}
