/*
 * Thread that runs its task while holding EmojiStandardProvider.LOCK, so the task never overlaps
 * StyleApplyThread work.
 */
package com.selvirel.emojitips.views;

final class SyncRunnableThread extends Thread {
    final Runnable task;

    SyncRunnableThread(Runnable task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (EmojiStandardProvider.LOCK) {
            task.run();
        }
    }
}
