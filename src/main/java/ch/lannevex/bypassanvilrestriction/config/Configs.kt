/*
 * Loads the TOML config once, on first access: an existing config.toml in the mod's config
 * directory is decoded and validated, otherwise the default is written there and used; the result
 * and its path become MOD_CONFIG.
 */
package ch.lannevex.bypassanvilrestriction.config

import ch.lannevex.bypassanvilrestriction.BypassAnvilRestrictionMod
import ch.lannevex.bypassanvilrestriction.config.api.ConfigData
import ch.lannevex.bypassanvilrestriction.config.api.ConfigManager
import java.nio.file.Files
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.reflect.full.createInstance
import kotlinx.serialization.serializer

object Configs {
    @JvmField
    val MOD_CONFIG: ConfigData<ModConfig>

    init {
        val file = BypassAnvilRestrictionMod.CONFIG_DIRECTORY.resolve("config.toml")
        val toml = ConfigManager.toml
        val data: ModConfig = try {
            val loaded: ModConfig = if (Files.exists(file)) {
                // Decodes with the shared ConfigManager.toml instance and the ModConfig serializer
                // from its module.
                val decoded = toml.decodeFromString(toml.serializersModule.serializer<ModConfig>(), file.readText())
                // A failed validation aborts loading rather than falling back to defaults.
                if (!decoded.confirmValidate(mutableListOf(), true)) throw Exception("The json file is not valid !!!")
                decoded
            } else {
                // No config file yet: write the default one
                val config = DefaultModConfig::class.createInstance().default
                config.confirmValidate(mutableListOf(), true)
                // The directory must exist before createFile, which fails otherwise.
                Files.createDirectories(file.parent)
                Files.createFile(file)
                file.writeText(toml.encodeToString(toml.serializersModule.serializer<ModConfig>(), config))
                config
            }
            loaded.confirmValidate(mutableListOf(), true)
            loaded
        } catch (e: Exception) {
            // Any failure is rethrown unchecked, so initialising Configs fails.
            throw RuntimeException(e)
        }
        MOD_CONFIG = ConfigData(data, file)
    }
}
