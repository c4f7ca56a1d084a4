package com.calrovia.core.domain.executor

import com.calrovia.core.domain.interactor.NLInteractor

/**
 * Abstraction over where an interactor runs, so callers can swap the thread pool for another
 * strategy.
 */
interface NLExecutor {

    /**
     * perform the given [NLInteractor]
     *
     * @param interactor to perform
     *
     */
    fun execute(interactor: NLInteractor)
}
