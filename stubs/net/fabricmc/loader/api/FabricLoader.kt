// Stand-in for Fabric Loader's FabricLoader, which cannot be had here: the working directory is the game dir.
package net.fabricmc.loader.api

import java.nio.file.Path

object FabricLoader {
    val configDir: Path = Path.of("config")

    fun getInstance() = this
}
