/*
 * Serializable FunctionBase whose toString always goes through Kotlin's lambda rendering, and
 * subclasses cannot override it.
 */
package unnamed

import java.io.Serializable

abstract class LambdaBase<out R>(arity: Int) : kotlin.jvm.internal.FunctionBase<R>, Serializable {
    final override fun toString(): String = kotlin.jvm.internal.Reflection.renderLambdaToString(this)
}
