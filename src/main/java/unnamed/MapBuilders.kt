/*
 * Builds maps whose representation depends on size: the shared EmptyMaps.EMPTY for zero entries, a
 * single-entry map for one, and a LinkedHashMap for more. pairsToMap fills the LinkedHashMap
 * through putPairs in list order, so a repeated key keeps its first position while a later pair's
 * value replaces the earlier one. copyMap applies the same size rule to an existing map, and only
 * the many-entry case yields a LinkedHashMap copy.
 */
package unnamed

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

open class MapBuilders : MapSupport() {
    companion object {
        fun pairsToMap(list: ArrayList<ValuePair>): Map<Any?, Any?> {
            val size = list.size
            val map: Map<Any?, Any?> = if (size != 0) {
                if (size != 1) {
                    val m = LinkedHashMap<Any?, Any?>(MapSupport.mapCapacity(list.size))
                    putPairs(list, m)
                    m
                } else {
                    val pair = list[0]
                    // Collections.singletonMap is immutable, so the one-element result cannot be
                    // modified.
                    val singletonMap = Collections.singletonMap(pair.first, pair.second)
                    singletonMap
                }
            } else {
                EmptyMaps.EMPTY
            }

            return map
        }

        fun copyMap(map: LinkedHashMap<Any?, Any?>): Map<Any?, Any?> {
            val size = map.size
            return if (size != 0) {
                if (size != 1) LinkedHashMap(map) else MapSupport.toSingletonMap(map)
            } else EmptyMaps.EMPTY
        }

        fun putPairs(
            list: ArrayList<ValuePair>,
            map: LinkedHashMap<Any?, Any?>
        ) {
            for (pair: ValuePair in list)
                map.put(pair.first, pair.second)
        }
    }
}
