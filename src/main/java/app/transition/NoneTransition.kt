/*
 * Applies an image result with no animation, handing success and error drawables straight to the
 * target's onSuccess or onError.
 */
package app.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.TransitionTarget

object NoneTransition : Transition {

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    override fun toString() = "coil.transition.NoneTransition"
}
