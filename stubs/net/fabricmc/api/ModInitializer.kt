// Stand-in for Fabric Loader's ModInitializer, which cannot be had here.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}
