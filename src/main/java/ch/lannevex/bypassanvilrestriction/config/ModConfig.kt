/*
 * Holds levelLimit, the only setting in config.toml, serialized to TOML with its TomlComment text.
 */
package ch.lannevex.bypassanvilrestriction.config

import ch.lannevex.bypassanvilrestriction.config.api.Validatable
import kotlinx.serialization.Serializable
import net.peanuuutz.tomlkt.TomlComment

@Serializable
data class ModConfig(
    @TomlComment("The new level limit. 40 by default in Minecraft vanilla")
    @JvmField
    val levelLimit: Int
) : Validatable
