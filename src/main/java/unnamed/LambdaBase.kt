package unnamed

import java.io.Serializable

abstract class LambdaBase<out R>(arity: Int) : TypedFunction<R>, Serializable {
    /**
     * Final, so subclasses cannot change the rendered string form.
     */
    final override fun toString(): String = LambdaRenderer.renderLambdaToString(this)
}
