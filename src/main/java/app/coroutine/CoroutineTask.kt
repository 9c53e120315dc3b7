/*
 * Implements seven suspend lambda bodies as one coroutine state machine, and stateIndex chooses
 * which body runs. The caller invokes the lambda with a receiver and a continuation. invoke then
 * calls create, which copies the captured values into a fresh task, and runs invokeSuspend on that
 * task with Unit. Inside invokeSuspend, label records the suspension point: 0 means a fresh start,
 * and a higher value means a resume after a suspended call. Values needed after a suspension are
 * parked in first and second before the suspending call and read back on resume.
 */
package app.coroutine

import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.PluginCall
import coroutines.SuspendLambda
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.StateFlow
import n5.f0_2
import n5.g0
import q0.m0_2
import q0.n0_2
import q0.o0_2
import q0.v0_2
import q0.w0_2

// Several suspend lambda bodies share this class; stateIndex selects the one that runs.
class CoroutineTask : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Suspension point of the running body. It is 0 before the first step and 1 after the first
     * suspending call. Body 2 also uses 2, while the collector's emit of the first state is
     * pending, and 3, while the update chain is collected. Any other label throws
     * IllegalStateException.
     */
    var label: Int = 0
    /**
     * Fixed at construction, and the same value picks the branch in invoke, create and
     * invokeSuspend. Any value outside 0 to 5 falls into the else branch, which is body 6.
     */
    val stateIndex: Int

    // Captured values; first and second also hold state across suspensions.
    var first: Any? = null
    var second: Any? = null
    /**
     * Its type depends on the body: the read options for 0, the flow for 1, the store for 2, the
     * transform for 3, a Long for 4, the PluginCall for 5 and the previous f0_2 for 6.
     */
    val third: Any?

    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, completion: Continuation<Any?>?, stateIndex: Int) : super(2, completion) {
        this.stateIndex = stateIndex
        this.first = firstValue
        this.second = secondValue
        this.third = thirdValue
    }

    /**
     * Used for bodies 0, 1 and 6. first stays null here, and create fills it with the receiver
     * right after construction.
     */
    constructor(secondValue: Any?, thirdValue: Any?, completion: Continuation<Any?>?, stateIndex: Int) : super(2, completion) {
        this.stateIndex = stateIndex
        this.second = secondValue
        this.third = thirdValue
    }

    /**
     * Builds body 3 with the store in second and the transform in third. The transform is stored
     * as a SuspendLambda.
     */
    constructor(store: q0.c0_2?, transform: ((Any?, Any?) -> Any?)?, completion: Continuation<Any?>?) : super(2, completion) {
        this.stateIndex = 3
        this.second = store
        this.third = transform as SuspendLambda?
    }

    /**
     * Builds body 2 with the store in third, so that first and second stay free to park the
     * collector and the last read state across suspensions.
     */
    constructor(store: q0.c0_2?, completion: Continuation<Any?>?) : super(2, completion) {
        this.stateIndex = 2
        this.third = store
    }

    /**
     * Each receiver is cast to the type its body expects. A receiver of the wrong type fails with
     * ClassCastException before any work starts.
     */
    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        return when (stateIndex) {
            // Each dispatch builds a fresh task through create, so the receiver is bound as a new
            // instance, and starts it with the unit result.
            0 -> (create(receiver as n6.c_2?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
            1 -> (create(receiver as CoroutineScope?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
            2 -> (create(receiver as n6.c_2?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
            3 -> (create(receiver as CoroutineScope?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
            4 -> (create(receiver as CoroutineScope?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
            5 -> (create(receiver as CoroutineScope?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
            else -> (create(receiver as f0_2?, continuation as Continuation<Any?>?) as CoroutineTask).invokeSuspend(Unit)
        }
    }

    /**
     * Builds a new task with the same index and the given completion, so each invocation gets its
     * own label and locals. This instance only serves as a template.
     */
    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        when (stateIndex) {
            0 -> {
                val task = CoroutineTask(second as String?, third as n5.z_2?, completion, 0)
                task.first = value
                return task
            }
            1 -> {
                val task = CoroutineTask(second as n6.c_2?, third as o6.d_2?, completion, 1)
                task.first = value
                return task
            }
            2 -> {
                val task = CoroutineTask(third as q0.c0_2?, completion)
                task.first = value
                return task
            }
            3 -> {
                // The transform was stored as a SuspendLambda, so it is cast back to a
                // two-argument function to match the constructor.
                val task = CoroutineTask(second as q0.c0_2?, (third as SuspendLambda?) as ((Any?, Any?) -> Any?)?, completion)
                task.first = value
                return task
            }
            4 -> {
                // Bodies 4 and 5 ignore value: the receiver is not bound, and the three captured
                // fields are copied as they are.
                return CoroutineTask(first as q4.b_2?, second as u0.e?, third as Long?, completion, 4)
            }
            5 -> {
                return CoroutineTask(first as FilesystemPlugin?, second as g0?, third as PluginCall?, completion, 5)
            }
            else -> {
                val task = CoroutineTask(second as ((Any?, Any?, Any?) -> Any?)?, third as f0_2?, completion, 6)
                task.first = value
                return task
            }
        }
    }

    /**
     * Runs the chosen body from the start when label is 0, or continues it after the recorded
     * suspension otherwise. It returns COROUTINE_SUSPENDED while waiting, or the body's final
     * value when done.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (stateIndex) {
            0 -> {
                // Reads the file at the captured path into the collector, closing the stream when done.
                val path = second as String?
                val stream: Closeable?
                if (label == 0) {
                    x2.a_2.L(result)
                    val collector = first as n6.c_2?
                    val file = File(path)
                    // A missing file fails before any stream is opened, and the path is passed to
                    // the thrown exception.
                    if (!file.exists()) {
                        throw n5.o_2(path, null)
                    }
                    val input = FileInputStream(file)
                    val options = third as n5.z_2?
                    val read = try {
                        val chunkHandler = l5.g_2(collector, null, 1)
                        // The stream replaces the collector in first, so that the resume path can
                        // reach it. The collector is needed only by the chunk handler built just
                        // above.
                        first = input
                        label = 1
                        l4.b_2.J(input, options, 8192, chunkHandler, this)
                    } catch (e: Throwable) {
                        try {
                            throw e
                        } finally {
                            v6.b_2.g(input, e)
                        }
                    }
                    // On suspension the stream is left as is; the label 1 branch picks it up from
                    // first on resume.
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    stream = input
                } else {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    stream = first as Closeable?
                    try {
                        // On resume, a throwable raised while handling result is handed with the
                        // stream to v6.b_2.g before it propagates.
                        x2.a_2.L(result)
                    } catch (e: Throwable) {
                        try {
                            throw e
                        } finally {
                            v6.b_2.g(stream, e)
                        }
                    }
                }
                // Both the direct-completion path and the resumed path reach this point with the
                // stream, and they pass it with a null throwable on success.
                v6.b_2.g(stream, null)
                Unit
            }
            1 -> {
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    x2.a_2.L(result)
                } else {
                    x2.a_2.L(result)
                    val scope = first as CoroutineScope
                    val collector = second as n6.c_2?
                    val flow = third as o6.d_2
                    val flowContext = flow.g
                    val capacity = flow.h_2
                    // Only a capacity of -3 is rewritten, to -2; any other value, for example 0 or
                    // 64, reaches the channel unchanged.
                    val adjustedCapacity = if (capacity == -3) -2 else capacity
                    val overflow = flow.i_2
                    val producerBlock = o6.c_2(flow, null, 0)
                    val channel = m6.j_2.a(adjustedCapacity, overflow, 4)
                    val combined = k6.w_2.b(scope.coroutineContext, flowContext, true)
                    val dispatcher = Dispatchers.Default
                    // The dispatcher is added only when the combined context is not already that
                    // dispatcher and has no ContinuationInterceptor. Otherwise the combined context
                    // is used as is.
                    val producerContext = if (combined !== dispatcher && combined[ContinuationInterceptor] == null) combined + dispatcher else combined
                    val producer = m6.n_2(producerContext, channel)
                    // The producer starts before collection begins, so the collector below reads
                    // from a channel that is already running.
                    producer.X(CoroutineStart.ATOMIC, producer, producerBlock)
                    // label is set before the collect call, so a suspended collect resumes into
                    // the label 1 branch. That branch only handles result and returns Unit.
                    label = 1
                    val emitted = n6.x_2.c(collector, producer, true, this)
                    val suspended = COROUTINE_SUSPENDED
                    if (emitted === suspended) {
                        outcome = suspended
                    }
                }
                // The result is Unit when collect finished without suspending, and
                // COROUTINE_SUSPENDED when it suspended.
                outcome
            }
            2 -> {
                // Emits the store's current value, then follows its updates.
                val store = third as q0.c0_2
                val done = Unit
                val suspended = COROUTINE_SUSPENDED
                val current: v0_2
                val collector: n6.c_2
                // Label 2 means the emit of the first state suspended. The state and the collector
                // were parked in second and first and are restored here.
                if (label == 2) {
                    current = second as q0.c_2
                    collector = first as n6.c_2
                    x2.a_2.L(result)
                } else {
                    val state: Any?
                    when (label) {
                        0 -> {
                            x2.a_2.L(result)
                            collector = first as n6.c_2
                            // The collector is stored again so that it survives the read
                            // suspension below.
                            first = collector
                            label = 1
                            // The initial read runs through k6.w_2.n in the coroutine context of
                            // store.c.
                            state = k6.w_2.n(store.c.coroutineContext, q0.n_2(store, null, 2), this)
                            if (state === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            collector = first as n6.c_2
                            x2.a_2.L(result)
                            state = result
                        }
                        // Label 3 is the resume after the update chain's collect finished, so the
                        // body ends with Unit.
                        3 -> {
                            x2.a_2.L(result)
                            return done
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The type of the state decides the path. q0.c_2 emits its b field and goes on
                    // to the update chain. w0_2 and o0_2 throw. m0_2 ends the body. Any other type
                    // goes on to the update chain without an emit.
                    current = state as v0_2
                    if (current is q0.c_2) {
                        val data = current.b
                        first = collector
                        second = current
                        label = 2
                        if (collector.h(data, this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (current is w0_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (current is o0_2) {
                            throw current.b
                        }
                        if (current is m0_2) {
                            return done
                        }
                    }
                }
                // The chain wraps the store's StateFlow in order: a q0.n_2 read step, an l5.v_2
                // step, a step given current, a mapping, and finally q0.o_2. Because current is
                // passed in, that step sees the state that was already handled above.
                val updates = store.h_2.g as StateFlow<*>
                val readLatest = q0.n_2(store, null, 0)
                val readStep = androidx.biometric.e(23, readLatest, updates)
                val filterBlock = l5.v_2(2, null)
                val filterStep = androidx.biometric.e(26, readStep, filterBlock)
                val skipBlock = l5.n_2(current, null, 1)
                val skipStep = androidx.biometric.e(25, filterStep, skipBlock)
                val mapped = n1.g_2(23, skipStep)
                val completionBlock = q0.o_2(store, null)
                val withCompletion = n6.h(mapped, completionBlock)
                // The locals are cleared before the final collect, so first and second keep no
                // references while it runs. label 3 marks this last suspension.
                first = null
                second = null
                label = 3
                // A collector of type n6.z_2 makes the body throw its g field instead of
                // collecting.
                if (collector is n6.z_2) {
                    throw collector.g
                }
                val collected = withCompletion.c(collector, this)
                if (collected !== suspended) done else suspended
            }
            3 -> {
                // Queues an update message for the store's actor and awaits its completion.
                val store = second as q0.c0_2
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    x2.a_2.L(result)
                    result
                } else {
                    x2.a_2.L(result)
                    val scope = first as CoroutineScope
                    // ack goes into the message, and the body waits on it at the end. The value
                    // delivered on resume is returned unchanged at label 1.
                    val ack = k6.m_2(true)
                    ack.G(null)
                    // The message carries the transform, ack, the store's latest state from y()
                    // and the caller's coroutine context.
                    val latest = store.h_2.y()
                    val message = n0_2((third as SuspendLambda?) as ((Any?, Any?) -> Any?)?, ack, latest, scope.coroutineContext)
                    val actor = store.l
                    // The offer result is checked by type: m6.h means the channel was closed and
                    // m6.i fails the check. Any other result counts as queued.
                    val offered = actor.i_2.l(message)
                    if (offered is m6.h) {
                        val cause = offered.a
                        // On a closed channel, its recorded cause is thrown. When no cause was
                        // recorded, a ClosedSendChannelException is thrown with a fixed message.
                        throw cause ?: ClosedSendChannelException("Channel was closed normally")
                    }
                    if (offered is m6.i) {
                        throw IllegalStateException("Check failed.")
                    }
                    // Only the caller that moves the counter from 0 launches the processing
                    // coroutine in actor.g. For example, a caller that finds the counter at 2 only
                    // increments it to 3 and launches nothing.
                    if (actor.j.g.getAndIncrement() == 0) {
                        k6.w_2.g(actor.g, q0.d_2(actor, null, 3))
                    }
                    label = 1
                    // The value returned by V(this) becomes the body's return value for this step.
                    ack.V(this)
                }
            }
            // Calls a on the c source of first, passing a block built from the captured u0.e and
            // Long. On resume the result passes through unchanged.
            4 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    x2.a_2.L(result)
                    result
                } else {
                    x2.a_2.L(result)
                    val source = (first as q4.b_2).c
                    val block = l5.y_2(second as u0.e?, third as Long?, null, 1)
                    label = 1
                    source.a(u0.c_2(block, null, 1), this)
                }
            }
            5 -> {
                // Runs the controller operation and resolves or rejects the plugin call with its result.
                val call = third as PluginCall
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    x2.a_2.L(result)
                    // On resume, result is unwrapped through its g field, and then both paths
                    // share the handling below.
                    outcome = (result as p5.f_2).g
                } else {
                    x2.a_2.L(result)
                    val controller = (first as FilesystemPlugin).getController()
                    val options = second as g0?
                    label = 1
                    outcome = controller.d(options, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Any outcome that is not a p5.e is treated as an f0_2 entry. Its Y() value,
                // converted by a.a_2.k, goes with the call to h4.c_2.G.
                if (outcome !is p5.e) {
                    val entry = outcome as f0_2
                    h4.c_2.G(call, a.a_2.k(entry.Y()), 2)
                }
                // When p5.f_2.a yields a failure, h4.c_2.F receives the call and a value that
                // v6.b_2.y builds from the method name and the failure.
                val failure = p5.f_2.a(outcome)
                if (failure != null) {
                    val methodName = call.methodName
                    h4.c_2.F(call, v6.b_2.y(methodName, failure))
                }
                Unit
            }
            else -> {
                // first holds the receiver bound in create. It is read here, before being cleared,
                // so that the transform still receives it.
                val current = first as f0_2?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    x2.a_2.L(result)
                } else {
                    x2.a_2.L(result)
                    val transform = second as (Any?, Any?, Any?) -> Any?
                    val previous = third as f0_2?
                    first = null
                    label = 1
                    // The transform receives the previous value from third, then the current
                    // receiver, then this continuation. Any return value other than suspension is
                    // discarded, and the body returns Unit.
                    if (transform(previous, current, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
        }
    }
}
