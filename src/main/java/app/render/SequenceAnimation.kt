/*
 * Snaps four animatables to fixed start values, then runs ParallelStepAnimation inside
 * coroutineScope. coroutineScope returns only after that block and any coroutines it starts have
 * finished.
 */
package app.render

import kotlinx.coroutines.coroutineScope

class SequenceAnimation(
    val stepOne: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    val stepTwo: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    val stepThree: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    val stepFour: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    suspend operator fun invoke() {
        // Reset every step to its starting value before running them together
        stepOne.snapTo(0.2f)
        stepTwo.snapTo(1f)
        stepThree.snapTo(0f)
        stepFour.snapTo(0f)

        // The arguments are passed in the order one, four, three, two, not field order, so any
        // change to the receiving parameters must keep this order in step.
        coroutineScope(ParallelStepAnimation(stepOne, stepFour, stepThree, stepTwo))
    }
}
