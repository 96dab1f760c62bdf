// Stand-in for Fabric Loader's launcher, which cannot be had here: boots the real Mixin library with the mixin
// configs of each fabric.mod.json on the class path, then runs the main entrypoints and the game through a class
// loader that passes each class through Mixin's transformer.
package net.fabricmc.loader.launch

import com.google.gson.JsonParser
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.*

fun main(args: Array<String>) {
    MixinBootstrap.init()
    val mods = ClassLoader.getSystemResources("fabric.mod.json").toList().map { JsonParser().parse(it.readText()).asJsonObject }
    // Each mixins entry is read as a plain string; Fabric also accepts objects with config and
    // environment keys, which fail here.
    mods.forEach { mod -> mod.getAsJsonArray("mixins")?.forEach { Mixins.addConfiguration(it.asString) } }
    val service = MixinService.getService() as MixinHost
    val game = object : ClassLoader(getPlatformClassLoader()) {
        override fun findClass(name: String): Class<*> {
            val bytes = getSystemResourceAsStream(name.replace('.', '/') + ".class")?.readBytes() ?: throw ClassNotFoundException(name)
            val transformed = service.transformer.transformClassBytes(name, name, bytes)
            return defineClass(name, transformed, 0, transformed.size)
        }

        override fun findResource(name: String) = getSystemResource(name)

        override fun findResources(name: String) = getSystemResources(name)
    }
    mods.flatMap { it.getAsJsonObject("entrypoints")?.getAsJsonArray("main") ?: listOf() }.forEach {
        // Only an object entrypoint's value is used and its adapter is ignored. The instance comes
        // from a static INSTANCE field, as on a Kotlin object, where Fabric's default adapter
        // calls a no-argument constructor.
        val entrypoint = Class.forName(if (it.isJsonObject) it.asJsonObject["value"].asString else it.asString, true, game)
        entrypoint.getMethod("onInitialize").invoke(entrypoint.getField("INSTANCE").get(null))
    }
    Class.forName("net.minecraft.client.main.Main", true, game).getMethod("main", Array<String>::class.java).invoke(null, args)
}

class MixinHost : MixinServiceAbstract(), IGlobalPropertyService, IClassBytecodeProvider {
    private val properties = HashMap<IPropertyKey, Any?>()
    val transformer by lazy { getInternal(IMixinTransformerFactory::class.java).createTransformer() }

    data class Key(val name: String) : IPropertyKey

    override fun getName() = "Launcher"
    override fun isValid() = true
    override fun getInitialPhase() = MixinEnvironment.Phase.DEFAULT
    override fun getClassProvider(): IClassProvider? = null
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider(): ITransformerProvider? = null
    override fun getClassTracker(): IClassTracker? = null
    override fun getAuditTrail(): IMixinAuditTrail? = null
    override fun getPlatformAgents() = listOf<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = ClassLoader.getSystemResourceAsStream(name)

    override fun resolveKey(name: String) = Key(name)
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey) = properties[key] as T
    override fun setProperty(key: IPropertyKey, value: Any?) { properties[key] = value }
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey, defaultValue: T) = properties.getOrDefault(key, defaultValue) as T
    override fun getPropertyString(key: IPropertyKey, defaultValue: String?) = properties[key]?.toString() ?: defaultValue

    override fun getClassNode(name: String): ClassNode = TODO()
    override fun getClassNode(name: String, runTransformers: Boolean): ClassNode = TODO()
    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int) =
        ClassNode().also { ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(it, readerFlags) }
}
