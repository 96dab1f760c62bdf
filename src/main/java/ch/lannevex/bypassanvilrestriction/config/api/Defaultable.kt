/*
 * Supplies the value ConfigData writes when its file does not exist yet.
 */
package ch.lannevex.bypassanvilrestriction.config.api

interface Defaultable<DATA> {
    val default: DATA
}
