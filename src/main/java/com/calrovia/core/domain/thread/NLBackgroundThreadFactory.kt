package com.calrovia.core.domain.thread

import android.os.Process
import java.util.concurrent.ThreadFactory

class NLBackgroundThreadFactory : ThreadFactory {

    companion object {
        private fun runWithPriority(runnable: Runnable) {
            // Runs on the new thread itself, since setThreadPriority applies to the calling
            // thread; any failure is swallowed so the task still runs at default priority.
            try {
                // lower the thread priority to background
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            } catch (ignored: Throwable) {
            }
            runnable.run()
        }
    }

    /**
     * concrete method called by the thread pool. Creates a new thread with modified priority when run
     *
     * @param runnable new thread will run
     */
    override fun newThread(runnable: Runnable): Thread {
        val modifiedRunnable = Runnable {
            runWithPriority(runnable)
        }

        // The factory does not mark threads as daemon and sets no name.
        return Thread(modifiedRunnable)
    }
}
