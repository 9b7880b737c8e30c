/*
 * Contract for objects that expose a nullable label and accept a nullable LabelSnapshot.
 */
package unnamed

interface LabelSource {
    fun getLabel(): String?

    fun attach(snapshot: LabelSnapshot?)
}
