/*
 * Stores one event, the one given at construction, through a new NLEventDataRepository built on
 * the context the interactor inherits.
 */
package com.calrovia.tracking.event

import android.content.Context

import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.repository.NLEventDataRepository
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.core.domain.interactor.NLInteractor

import java.util.concurrent.Semaphore

class NLSaveEventInteractor(
    executor: NLExecutor,
    semaphore: Semaphore,
    context: Context,
    private val event: NLEventEntity
) : NLInteractor(executor, semaphore, context) {

    override fun perform() {
        // Each call builds its own repository, and nothing is returned or reported to a caller
        // once the insert is done.
        NLEventDataRepository(context).insert(event)
    }
}
