/*
 * Error variant of ImageState with an optional painter and a result; equals and hashCode both use
 * the two fields.
 */
package app.ui.render

public class ErrorState(
    @JvmField public val painter: m0.b_2?,
    @JvmField public val result: W1.e_2,
) : ImageState() {
    override fun painter(): m0.b_2? = painter

    override fun equals(other: Any?): Boolean {
        // Same instance.
        if (this === other) return true
        if (other !is ErrorState) return false
        if (painter != other.painter) return false
        if (result != other.result) return false
        return true
    }

    override fun hashCode(): Int {
        // A null painter counts as 0, e.g. painter hash 2 and result hash 5 give 2 * 31 + 5 = 67.
        var hashCode = if (painter == null) 0 else painter.hashCode()
        hashCode = hashCode * 31 + result.hashCode()
        return hashCode
    }

    override fun toString(): String = "Error(painter=$painter, result=$result)"
}
