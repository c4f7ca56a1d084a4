package com.calrovia.core.domain.interactor

import android.content.Context
import com.calrovia.core.domain.executor.NLExecutor
import java.util.concurrent.Semaphore

abstract class NLInteractor {

    private val threadExecutor: NLExecutor

    protected val context: Context

    /**
     * Stays null when the two-argument constructor is used; it is only stored here, never acquired
     * or released.
     */
    private var semaphore: Semaphore? = null

    /**
     * Interactor constructor, called by concrete classes
     *
     * @param threadExecutor : executor on which the interactor is performed. Allow handling of asynchronous tasks
     * @param semaphore kept by the interactor
     * @param context android.
     */
    constructor(threadExecutor: NLExecutor, semaphore: Semaphore, context: Context) {
        this.threadExecutor = threadExecutor
        this.context = context
        this.semaphore = semaphore
    }

    /**
     * same constructor as before but without semaphore
     *
     */
    constructor(threadExecutor: NLExecutor, context: Context) {
        this.threadExecutor = threadExecutor
        this.context = context
    }

    /**
     * the interactor executes itself on its associated thread executor
     *
     */
    fun execute(){
        // Hands this interactor to its executor, which later calls perform(); the executor decides
        // the thread.
        this.threadExecutor.execute(this)
    }

    /**
     * Work body run by the executor, typically off the main thread with the background executor.
     */
    abstract fun perform()
}
