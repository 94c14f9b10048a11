/*
 * Lets Java code start a Kotlin coroutine through kotlinx launch.
 */
package support;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Coroutine helpers.
 */
public final class HashUtils {

    /**
     * Starts block as a new coroutine in scope, at once.
     */
    public static Job launch(CoroutineScope scope, Function2 block) {
        // EmptyCoroutineContext adds nothing to the scope's context, and DEFAULT start schedules
        // the block right away; the returned Job can cancel it.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
