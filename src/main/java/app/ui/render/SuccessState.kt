/*
 * Success variant of ImageState with a painter that cannot be null and a result; equality and
 * hashing use both fields, painter first.
 */
package app.ui.render

public class SuccessState(
    @JvmField public val painter: m0.b_2,
    @JvmField public val result: W1.o,
) : ImageState() {
    /**
     * The return type stays nullable, as in the other states, even though this painter is never
     * null.
     */
    override fun painter(): m0.b_2? = painter

    override fun equals(other: Any?): Boolean {
        // Same instance.
        if (this === other) return true
        if (other !is SuccessState) return false
        if (painter != other.painter) return false
        if (result != other.result) return false
        return true
    }

    override fun hashCode(): Int {
        var hashCode = painter.hashCode()
        hashCode = hashCode * 31 + result.hashCode()
        return hashCode
    }

    override fun toString(): String = "Success(painter=$painter, result=$result)"
}
