package app.transition

import coil.request.ImageResult
import coil.transition.TransitionTarget

interface Transition {

    /**
     * JvmField exposes None as a static field on Transition for Java callers.
     */
    companion object Holder {
        @JvmField
        val None: Transition = NoneTransition
    }

    /**
     * Applies the drawable of [result] onto [target].
     */
    suspend fun transition(target: TransitionTarget, result: ImageResult)
}
