/*
 * Loading variant of ImageState that carries only an optional painter; two loading states are
 * equal when their painters are equal, and a null painter hashes to 0.
 */
package app.ui.render

public class LoadingState(@JvmField public val painter: m0.b_2?) : ImageState() {
    override fun painter(): m0.b_2? = painter

    override fun equals(other: Any?): Boolean {
        // Same instance.
        if (this === other) return true
        if (other !is LoadingState) return false
        if (painter != other.painter) return false
        return true
    }

    override fun hashCode(): Int {
        val hashCode = if (painter == null) 0 else painter.hashCode()
        return hashCode
    }

    override fun toString(): String = "Loading(painter=$painter)"
}
