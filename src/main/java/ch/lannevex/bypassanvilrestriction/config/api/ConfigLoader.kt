/*
 * Entry points for loading config holders by class initialization and for re-reading one holder's
 * file while running.
 */
package ch.lannevex.bypassanvilrestriction.config.api

import kotlin.io.path.readText
import kotlinx.serialization.decodeFromString

object ConfigLoader {
    fun loadConfigs(classesToLoad: Array<Class<*>>) {
        ConfigUtils.loadClassesByReflection(classesToLoad)
    }

    /**
     * An invalid or unreadable file prints its stack trace and returns false, leaving the previous
     * data in place.
     */
    inline fun <reified DATA : Validatable> reloadConfig(configData: ConfigData<DATA>): Boolean {
        try {
            val data = ConfigManager.toml.decodeFromString<DATA>(configData.relativeFilePath.readText())
            if (!data.confirmValidate(mutableListOf(), shouldCrash = false)) throw Exception("The json file is not valid !!!")
            configData.data = data
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
