/*
 * Runs the launcher in a child JVM with the test class path and the temporary game directory as
 * its working directory. The mod's mixin is applied to the anvil there, and the printed answers
 * show which costs are refused. start returns the exit code together with the merged stdout and
 * stderr.
 */
package ch.lannevex.bypassanvilrestriction

import java.nio.file.Path
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class LauncherTest {
    @TempDir
    lateinit var gameDir: Path

    private fun start(vararg costs: String): Pair<Int, String> {
        val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.LauncherKt", *costs)
            .directory(gameDir.toFile()).redirectErrorStream(true).start()
        // All output is read before waitFor, so a full pipe cannot block the child.
        val output = process.inputStream.bufferedReader().readText()
        return process.waitFor() to output
    }

    @Test
    fun `the anvil refuses costs from the config's level limit on`() {
        // With the default limit 100, a cost of 45 passes and a cost of 100 is refused; vanilla's
        // limit of 40 would refuse 45 as well.
        assertEquals(0 to "45: result\n100: Too Expensive!\n", start("45", "100"))
        val config = gameDir.resolve("config/bypassanvilrestriction/config.toml")
        assertTrue(config.readText().contains("levelLimit = 100"))
        // A fresh JVM reads the edited file: 49 passes, and 50, equal to the limit, is refused.
        config.writeText("levelLimit = 50")
        assertEquals(0 to "49: result\n50: Too Expensive!\n", start("49", "50"))
    }

    @Test
    fun `a broken config stops the start`() {
        gameDir.resolve("config/bypassanvilrestriction").toFile().mkdirs()
        gameDir.resolve("config/bypassanvilrestriction/config.toml").writeText("levelLimit = ")
        val (exitCode, output) = start("45")
        assertNotEquals(0, exitCode)
        // The tomlkt parse error reaches the output, and no cost line is printed because the
        // entrypoint fails before the game's main runs.
        assertTrue(output.contains("tomlkt"))
        assertFalse(output.contains("45:"))
    }
}
