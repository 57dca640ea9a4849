/*
 * produceState body that builds a value on Dispatchers.Default through LoadOwnerSuspendLambda with
 * the owner, then publishes the result as the state's value.
 */
package app.chat.ui2

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStateCoroutine(
    private val owner: OwnerHolder
) : suspend (ProduceStateScope<Any?>) -> Unit {

    override suspend fun invoke(state: ProduceStateScope<Any?>) {
        state.value = withContext(Dispatchers.Default, LoadOwnerSuspendLambda(owner))
    }
}
