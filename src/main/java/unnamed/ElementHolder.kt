package unnamed

class ElementHolder : ContextElement(Key) {

    /**
     * The companion object is this element's key in an ExecutionContext.
     */
    companion object Key : ExecutionContext.Key<ElementHolder>
}
