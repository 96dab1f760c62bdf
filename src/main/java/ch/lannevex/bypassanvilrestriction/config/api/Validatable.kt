/*
 * Lets a config check itself: implementations append messages in validateImpl, and confirmValidate
 * logs each one.
 */
package ch.lannevex.bypassanvilrestriction.config.api

import ch.lannevex.bypassanvilrestriction.BypassAnvilRestrictionMod

interface Validatable {
    fun validateImpl(errors: MutableList<String>) = Unit

    /**
     * Any entry in errors counts as failure, even one added before the call: it throws if
     * shouldCrash, else returns false.
     */
    fun confirmValidate(errors: MutableList<String>, shouldCrash: Boolean): Boolean {
        validateImpl(errors)
        if (errors.isNotEmpty()){
            BypassAnvilRestrictionMod.LOGGER.error("Some json file are not valid")
            errors.forEach(BypassAnvilRestrictionMod.LOGGER::error)
            if(shouldCrash) throw RuntimeException()
            return false
        }
        return true
    }
}
