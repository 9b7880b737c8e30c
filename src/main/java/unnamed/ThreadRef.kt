/*
 * Adapts a given Thread to ThreadHolder; getThread returns that same thread.
 */
package unnamed

class ThreadRef(@JvmField val thread: Thread) : ThreadHolder() {
    override fun getThread(): Thread {
        return this.thread
    }
}
