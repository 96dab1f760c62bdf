/*
 * Exercises ConfigData and ConfigLoader in a temporary directory. When the file is missing, a
 * config given a default class writes that default with its comment, and a config given a resource
 * name copies the bundled file; both then read the user's later edits. A reload replaces the data
 * only when it succeeds and keeps the old data after a parse failure. Validation errors from
 * Validatable are printed to standard error, make a reload return false and make the constructor
 * throw.
 */
package ch.lannevex.bypassanvilrestriction

import ch.lannevex.bypassanvilrestriction.config.DefaultModConfig
import ch.lannevex.bypassanvilrestriction.config.ModConfig
import ch.lannevex.bypassanvilrestriction.config.api.ConfigData
import ch.lannevex.bypassanvilrestriction.config.api.ConfigLoader
import ch.lannevex.bypassanvilrestriction.config.api.Validatable
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.Serializable
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

/**
 * Always reports one error, so every instance fails validation whatever its levelLimit.
 */
@Serializable
data class InvalidConfig(val levelLimit: Int) : Validatable {
    override fun validateImpl(errors: MutableList<String>) {
        errors.add("levelLimit is wrong")
    }
}

class ConfigTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun `default config is written, then the user's file is read`() {
        val file = dir.resolve("mod/config.toml")
        // The file does not exist yet, so DefaultModConfig is written and its value 100 returned.
        assertEquals(100, ConfigData<ModConfig, DefaultModConfig>(file).data.levelLimit)
        assertEquals("# The new level limit. 40 by default in Minecraft vanilla\nlevelLimit = 100", file.readText().trim())
        file.writeText("levelLimit = 70")
        assertEquals(70, ConfigData<ModConfig, DefaultModConfig>(file).data.levelLimit)
    }

    @Test
    fun `bundled default file is extracted, then the user's file is read`() {
        val file = dir.resolve("mod/config.toml")
        // The missing file is filled from the bundled.toml resource, which the next assertion
        // shows to be levelLimit = 60.
        assertEquals(60, ConfigData<ModConfig>(file, "bundled.toml").data.levelLimit)
        assertEquals("levelLimit = 60", file.readText().trim())
        file.writeText("levelLimit = 65")
        assertEquals(65, ConfigData<ModConfig>(file, "bundled.toml").data.levelLimit)
    }

    @Test
    fun `reload takes an edit and keeps the old data on a broken file`() {
        val config = ConfigData<ModConfig, DefaultModConfig>(dir.resolve("config.toml"))
        config.relativeFilePath.writeText("levelLimit = 80")
        assertTrue(ConfigLoader.reloadConfig(config))
        assertEquals(80, config.data.levelLimit)
        // A key with no value cannot be parsed, so the reload fails and the data keeps 80.
        config.relativeFilePath.writeText("levelLimit = ")
        assertFalse(ConfigLoader.reloadConfig(config))
        assertEquals(80, config.data.levelLimit)
    }

    @Test
    fun `validation errors are logged, fail a reload and crash a load`() {
        val file = dir.resolve("config.toml").apply { writeText("levelLimit = 80") }
        val log = ByteArrayOutputStream()
        val err = System.err
        // System.err is swapped to capture the logged errors and is restored in finally, so a
        // failing assertion cannot leave it redirected.
        System.setErr(PrintStream(log))
        try {
            assertFalse(ConfigLoader.reloadConfig(ConfigData(InvalidConfig(1), file)))
        } finally {
            System.setErr(err)
        }
        assertTrue(log.toString().contains("levelLimit is wrong"))
        // The file already exists and parses, so only validation can make this constructor throw.
        assertThrows<RuntimeException> { ConfigData<InvalidConfig>(file, "bundled.toml") }
    }
}
