/*
 * Loads a serialized config into a ConfigData holder that pairs the decoded value with its file
 * path. The first invoke reads and validates an existing file, or builds a default from a
 * Defaultable and writes it to disk. The second invoke instead decodes the text obtained from
 * ConfigManager.extractResource. Both use ConfigManager.toml and Validatable.confirmValidate with
 * shouldCrash set, and wrap any failure in a RuntimeException.
 */
package ch.lannevex.bypassanvilrestriction.config.api

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.createFile
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.reflect.full.createInstance
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * data is a var exposed as a Java field, so ConfigLoader.reloadConfig can swap in a new value that
 * every holder of this instance then sees.
 */
data class ConfigData<DATA : Validatable>(
    @JvmField
    var data: DATA,
    val relativeFilePath: Path,
) {

    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        inline operator fun <reified DATA : Validatable, reified DEFAULT : Defaultable<DATA>> invoke(relativeFilePath: Path): ConfigData<DATA> {
            val toml = ConfigManager.toml
            try {
                // With shouldCrash true, an invalid file makes confirmValidate throw rather than
                // return false.
                val d = if (Files.exists(relativeFilePath))
                    toml.decodeFromString<DATA>(relativeFilePath.readText())
                        .also { if (!it.confirmValidate(mutableListOf(), shouldCrash = true)) throw Exception("The json file is not valid !!!") }
                else
                    DEFAULT::class.createInstance().default
                        .apply {
                            // The default config is validated before being written to disk
                            confirmValidate(mutableListOf(), shouldCrash = true)
                            // createDirectories accepts folders that already exist, while
                            // createFile would fail on an existing file, which the exists check
                            // rules out.
                            relativeFilePath.parent.createDirectories()
                            relativeFilePath.createFile()
                            relativeFilePath.writeText(toml.encodeToString(this))
                        }
                d.confirmValidate(mutableListOf(), shouldCrash = true)
                return ConfigData(d, relativeFilePath)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        @OptIn(ExperimentalSerializationApi::class)
        inline operator fun <reified DATA : Validatable> invoke(relativeFilePath: Path, defaultFile: String): ConfigData<DATA> {
            val toml = ConfigManager.toml
            try {
                val d = if (Files.exists(relativeFilePath))
                    toml.decodeFromString<DATA>(relativeFilePath.readText())
                        .also { if (!it.confirmValidate(mutableListOf(), shouldCrash = true)) throw Exception("The json file is not valid !!!") }
                else
                    ConfigManager.extractResource(relativeFilePath, defaultFile, DATA::class.java.classLoader).readText()
                        .let { toml.decodeFromString<DATA>(it) }
                        .also { if (!it.confirmValidate(mutableListOf(), shouldCrash = true)) throw Exception("The json file is not valid !!!") }
                return ConfigData(d, relativeFilePath)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
