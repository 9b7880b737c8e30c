/*
 * Coroutine context element that is looked up in a context through its companion Key.
 */
package unnamed

class ElementHolder : kotlin.coroutines.AbstractCoroutineContextElement(Key) {

    companion object Key : kotlin.coroutines.CoroutineContext.Key<ElementHolder>
}
