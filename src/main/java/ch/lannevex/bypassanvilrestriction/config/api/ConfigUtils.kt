package ch.lannevex.bypassanvilrestriction.config.api

object ConfigUtils {
    // Loading each class by name runs its static initialization
    fun loadClassesByReflection(classesToLoad: Array<Class<*>>) {
        classesToLoad.forEach {
            try {
                // Stops at the first class not found; classes before it stay loaded.
                Class.forName(it.canonicalName)
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
        }
    }
}
