/*
 * Supplies the default ModConfig, with levelLimit 100, written when config.toml is missing.
 */
package ch.lannevex.bypassanvilrestriction.config

import ch.lannevex.bypassanvilrestriction.config.api.Defaultable

class DefaultModConfig : Defaultable<ModConfig> {
    override val default = ModConfig(100)
}
