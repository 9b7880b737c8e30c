/*
 * Mutable per-request state: a RequestSpec builder, cancelled and finished flags, and stateIndex
 * starting at -1.
 */
package unnamed

class RequestState {
    val builder: RequestSpec.Builder = RequestSpec.Builder()
    var cancelled: Boolean = false
    var finished: Boolean = false
    var stateIndex: Int = -1
}
