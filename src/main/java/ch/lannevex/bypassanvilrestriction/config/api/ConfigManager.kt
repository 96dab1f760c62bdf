/*
 * Holds the shared Toml instance and copies a bundled resource out to a config path, creating its
 * parent folders first.
 */
package ch.lannevex.bypassanvilrestriction.config.api

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.createDirectories
import net.peanuuutz.tomlkt.Toml

object ConfigManager {
    val toml: Toml = Toml

    fun extractResource(path: Path, resourceName: String, classLoader: ClassLoader): Path {
        path.parent.createDirectories()
        // Files.copy without options throws if the target already exists, and a missing resource
        // fails on !! with a NullPointerException.
        classLoader.getResourceAsStream(resourceName)!!.use { Files.copy(it, path) }
        return path
    }
}
