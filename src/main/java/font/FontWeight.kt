package font

/**
 * Constructor for a "typesafe" [Int] version of the [FontWeight].
 *
 * The valid range for [weight] is `1..1000`, and invalid values will throw
 * [IllegalArgumentException].
 *
 * @param weight in range `[1,1000]`
 */
class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // The upper bound 1001 is exclusive, so 1000 is accepted while 0 and 1001 throw.
        require(1 <= weight && weight < 1001) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    /**
     * Ordering uses only weight, so compareTo returns 0 exactly when equals is true.
     */
    override fun compareTo(other: FontWeight): Int =
        this.weight.compareTo(other.weight)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight
    }

    /**
     * The weight itself is the hash, so equal weights always hash alike.
     */
    override fun hashCode(): Int = weight

    override fun toString(): String = "FontWeight(weight=$weight)"

    companion object {

        val SEMI_BOLD_ALIAS = FontWeight(weight = 600)

        val NORMAL = FontWeight(weight = 400)

         val MEDIUM = FontWeight(weight = 500)

        /**
         * Same instance as [SEMI_BOLD_ALIAS].
         */
        val SEMI_BOLD = SEMI_BOLD_ALIAS


         val BOLD = FontWeight(weight = 700)


        /**
         * Companion properties initialize in declaration order, so this list must stay below the
         * constants it names or it would hold nulls.
         */
        val ALL_WEIGHTS = listOf(
            FontWeight(weight = 100),
            FontWeight(weight = 200),
            FontWeight(weight = 300),
            NORMAL,
            MEDIUM,
            SEMI_BOLD,
            BOLD,
            FontWeight(weight = 800),
            FontWeight(weight = 900)
        )
    }
}
