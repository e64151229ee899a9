/*
 * Runs two groups of suspend workers and returns the result of one that finished. Parallel workers
 * all start at once with no per-worker limit. Sequence workers start in batches of countAll, each
 * worker limited to firstDelayMs, and a new batch starts only when the previous one has settled
 * with none finished. Meanwhile waitOne polls both lists every 100 ms until a result appears or
 * its overall timeout passes, then cancels the shared scope. State and result are volatile because
 * workers write them on Dispatchers.Default while the polling coroutine reads them.
 */
package com.talrenia.vpnlib.utils

import app.log.LogFacade
import kotlinx.coroutines.*

class MultiWorker<WorkerResultType> {

    private val logTag = "MultiWorker @$this"

    enum class WorkerState {
        None,
        Running,
        Finished,
        Failed
    }

    class Worker<WorkerResultType>(
        val id: String,
        val body:  suspend CoroutineScope.()->WorkerResultType?) {
        /**
         * State moves from None to Running, and to Finished only when the body returns. A worker
         * that throws, times out or is cancelled stays Running. A Finished worker may still hold a
         * null result.
         */
        @Volatile var state = WorkerState.None
        @Volatile var result: WorkerResultType? = null
    }

    private val parallelWorkers = ArrayList<Worker<WorkerResultType>>()
    private val sequenceWorkers = ArrayList<Worker<WorkerResultType>>()

    suspend fun waitOne(countAll: Int, firstDelayMs: Long, totalTimeoutMs: Long): WorkerResultType? {
        val batchSize = countAll
        val baseTimeout = firstDelayMs
        val workerWaitTime = totalTimeoutMs

        val scope = CoroutineScope(Dispatchers.Default)
        var responseVal: WorkerResultType? = null

        // Overall wait is at least 3 * firstDelayMs + 2000. For example, firstDelayMs 5000 with
        // totalTimeoutMs 10000 gives 17000 ms, while totalTimeoutMs 20000 is kept as 20000.
        var waitTimeout: Long = when {
            workerWaitTime < 3 * baseTimeout -> 3 * baseTimeout + 2000
            else -> workerWaitTime
        }

        parallelWorkers.forEach { worker ->
            scope.launch {
                try {
                    LogFacade.debug("$logTag ParallelWorker id=${worker.id} running ")
                    // coroutineScope makes Finished wait for any children the body launches.
                    coroutineScope {
                        worker.state = WorkerState.Running
                        worker.result = worker.body.invoke(this)
                        worker.state = WorkerState.Finished
                    }
                    LogFacade.debug("$logTag ParallelWorker id=${worker.id} finished")
                } catch (ex: CancellationException) {
                    LogFacade.debug("$logTag ParallelWorker id=${worker.id} cancel")
                } catch (ex: Throwable) {
                    LogFacade.errorWithCause(ex, "$logTag ParallelWorker id=${worker.id} exp ")
                }
            }
        }

        scope.launch {

            LogFacade.debug("$logTag start sequence")

            // A copy is consumed by removeAt, which leaves sequenceWorkers intact for the result
            // scans.
            val tmpWorkerList = ArrayList(sequenceWorkers)
            var index = 0
            while( tmpWorkerList.isNotEmpty() ){

                val active = ArrayList<Deferred<Unit>>()
                var count = 0
                while (count < batchSize && tmpWorkerList.isNotEmpty()) {

                    val worker = tmpWorkerList.removeAt(0)
                    count++

                    LogFacade.debug("$logTag sequence index=$index id=${worker.id} pending to run")
                    val futIndex = index

                    val deferred: Deferred<Unit> = scope.async {
                        try {
                            LogFacade.debug("$logTag sequence index=$futIndex id=${worker.id} running")
                            // On expiry, withTimeout throws a CancellationException that is caught
                            // below, so the batch moves on without a result. For example, countAll
                            // 2 with five sequence workers runs batches of 2, 2 and 1.
                            withTimeout(baseTimeout) {
                                coroutineScope {
                                    worker.state = WorkerState.Running
                                    worker.result = worker.body.invoke(this)
                                    worker.state = WorkerState.Finished
                                }
                            }
                            LogFacade.debug("$logTag sequence index=$futIndex id=${worker.id} finished")
                        } catch (ex: CancellationException) {
                            LogFacade.debug("$logTag ParallelWorker id=${worker.id} cancel")
                        } catch (ex: Throwable) {
                            LogFacade.errorWithCause(ex,"$logTag sequence index=$futIndex id=${worker.id} exp ")
                        }
                    }

                    active.add(deferred)
                    index++

                }

                // wait for batch
                active.forEach{ it.await() }

                // check results
                var done = false
                // Scans every sequence worker, not only this batch. If several have finished, the
                // last one in the list supplies responseVal.
                sequenceWorkers.forEach { worker ->
                    if (worker.state == WorkerState.Finished) {
                        responseVal = worker.result
                        done = true
                    }
                }
                if( done ) break

            } // while pending

        } // after all batch worker

        // start time
        val startTime=  System.currentTimeMillis()

        // timeout
        withTimeoutOrNull(waitTimeout) {

            // Ends on the elapsed-time check, on cancellation by withTimeoutOrNull, or on a found
            // result. Parallel workers are checked before sequence workers.
            while (true) {

                // timeout
                if( startTime + waitTimeout  <= System.currentTimeMillis() )
                    break

                // check results
                var resFound = false

                parallelWorkers.forEach { worker ->
                    if ( worker.state == WorkerState.Finished) {
                        responseVal = worker.result
                        resFound = true
                    }
                }
                if( resFound ) break

                sequenceWorkers.forEach { worker ->
                    if ( worker.state == WorkerState.Finished) {
                        responseVal = worker.result
                        resFound = true
                    }
                }
                if( resFound ) break

                // wait
                delay(100)

            }
        }


        // cancel all
        try {
            // Stops workers that are still running. If no worker finished within waitTimeout,
            // responseVal remains null.
            scope.cancel()
        } catch (ex: Throwable) {}

        return responseVal
    }

    fun addParallelWorker(workerId: String, block: suspend CoroutineScope.()->WorkerResultType) {
        LogFacade.debug("$logTag addParallelWorker id=$workerId")
        parallelWorkers.add(Worker(workerId, block))
    }

    fun addSequenceWorker(id: String, block:  suspend CoroutineScope.()->WorkerResultType) {
        LogFacade.debug("$logTag addSequenceWorker id=$id, seqsize=${sequenceWorkers.size}")
        sequenceWorkers.add(Worker(id, block))
    }

}
