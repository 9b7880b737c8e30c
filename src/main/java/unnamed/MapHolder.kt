/*
 * Each instance owns an insertion-ordered mutable map; Empty is one shared instance.
 */
package unnamed

abstract class MapHolder {
    val entries: MutableMap<Any?, Any?> = linkedMapOf()

    object Empty : MapHolder()
}
