package com.calrovia.core.domain.executor

import com.calrovia.core.domain.interactor.NLInteractor
import com.calrovia.core.domain.thread.NLBackgroundThreadFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class NLBackgroundThreadExecutor : NLExecutor {

    companion object {
        private val keepAliveUnit = TimeUnit.SECONDS

        /**
         * The queue lives in the companion, so every executor instance shares one unbounded queue;
         * with an unbounded queue the pool never grows past its 10 core threads.
         */
        private val workQueue : LinkedBlockingQueue<Runnable> = LinkedBlockingQueue()

        private fun runInteractor(interactor: NLInteractor) = interactor.perform()
    }

    /**
     *
     *
     * encapsulates a fixed size pool of threads and an unbounded queue shared across all threads : each thread performs one job at a time
     *
     * @see NLBackgroundThreadFactory
     */
    private val threadPool = ThreadPoolExecutor(10, 12, 120, keepAliveUnit, workQueue, NLBackgroundThreadFactory())


    /**
     * submit a [NLInteractor] to the thread pool in order to be performed asynchronously
     *
     * @param interactor to perform
     */
    override fun execute(interactor: NLInteractor){
        // Any exception thrown by perform() is captured in the discarded Future, so it is never
        // reported.
        threadPool.submit {
            runInteractor(interactor)
        }
    }

}
