/*
 * Posts a one-shot task on the main-thread handler 10 seconds after each schedule(). When it runs,
 * it calls the listener and increments count, the number of timeouts fired. cancel() removes every
 * pending post of that task, and repeated schedule() calls without cancel each fire.
 */
package com.renrelix.flashshare.common;

public class IdleTimer {
    private TimeoutListener listener;
    private int count;

    public IdleTimer(TimeoutListener listener) {
        count = 0;
        this.listener = listener;
    }

    public void cancel() {
        MainHandler.getHandler().removeCallbacks(task);
    }

    public void schedule() {
        MainHandler.getHandler().postDelayed(task, 10*1000);
    }

    Runnable task = new Runnable() {
        @Override
        public void run() {
            try {
                if (listener != null) {
                    listener.onTimeout();
                }
                count++;
            } catch (Exception e) {

            }
        }
    };

    public int getCount() {
        return count;
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
