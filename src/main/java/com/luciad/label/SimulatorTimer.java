/*
 * Daemon thread that posts tick callbacks to the simulator's UI thread. start creates the thread
 * only if none exists. stop clears the running flag and the thread reference, then notifies, so
 * the loop wakes and exits. The loop computes the wait until nextTick and posts a tick once that
 * wait reaches zero. nextTick is set only by setDelay. Object.wait(0) has no timeout, so after a
 * tick the loop blocks until setDelay or stop calls notify. Each posted tick runs the callback on
 * the UI thread and then wakes every thread waiting on the simulator's updateLock.
 */
package com.luciad.label;

class SimulatorTimer implements Runnable {
    private int delay;
    private boolean running;
    private Thread thread;
    private long nextTick;
    private final TickListener callback;
    final Simulator simulator;

    public SimulatorTimer(Simulator simulator, int delay, TickListener callback) {
        this.simulator = simulator;
        this.delay = 100;
        this.running = false;
        // running is still false, so nothing is notified here; the first tick is due delay ms
        // after construction, not after start, so a later start can tick at once.
        this.setDelay(delay);
        this.callback = callback;
    }

    public synchronized void start() {
        if (this.simulator.isTraceTimePerFrame()) {
            Simulator.sLogger.trace("start[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: ...");
        }

        // Repeated calls do nothing while a thread exists; after stop has cleared it, the next
        // start creates a new thread.
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.setDaemon(true);
            this.thread.setPriority(Thread.NORM_PRIORITY);
            this.thread.setName("TLcdSimulator.Timer");
            this.thread.start();
            this.running = true;
        }

        if (this.simulator.isTraceTimePerFrame()) {
            Simulator.sLogger.trace("start[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: DONE");
        }

    }

    public synchronized void stop() {
        if (this.simulator.isTraceTimePerFrame()) {
            Simulator.sLogger.trace("stop[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: ...");
        }

        if (this.thread != null) {
            // The loop checks both the flag and the thread identity, so a thread from an earlier
            // start exits even if start runs again before it wakes.
            this.running = false;
            this.notify();
            this.thread = null;
        }

        if (this.simulator.isTraceTimePerFrame()) {
            Simulator.sLogger.trace("stop[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: DONE");
        }

    }

    @Override
    public synchronized void run() {
        try {
            while(this.running && this.thread == Thread.currentThread()) {
                // Example: nextTick 1000 with real time 940 waits 60 ms; at 1010 the wait is
                // clamped to 0 and a tick is posted.
                long waitTime = Math.max(0L, this.nextTick - this.simulator.getRealTimeMs());
                if (waitTime <= 0L) {
                    this.postEvent();
                }

                try {
                    if (this.simulator.isTraceTimePerFrame()) {
                        Simulator.sLogger.trace("run[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: wait[ " + waitTime + "] ...");
                    }

                    this.wait(waitTime);
                    if (this.simulator.isTraceTimePerFrame()) {
                        Simulator.sLogger.trace("run[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: wait[ " + waitTime + "] DONE");
                    }
                } catch (InterruptedException e) {
                    // The interrupt is logged and the loop keeps running.
                    Simulator.sLogger.error("run: InterruptedException ...");
                }
            }
        } catch (Exception e) {
            Simulator.sLogger.error("run: " + e);
        }

    }

    private void postEvent() {
        if (this.simulator.isTraceTimePerFrame()) {
            Simulator.sLogger.trace("doPostEvent[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: invokeLater ...");
        }

        // With a null callback the posted task does nothing and updateLock is not notified.
        this.simulator.runOnUiThread(() -> {
            if (this.callback != null) {
                this.callback.onTick();
                synchronized (this.simulator.updateLock) {
                    this.simulator.updateLock.notifyAll();
                }
            }

        });
        if (this.simulator.isTraceTimePerFrame()) {
            Simulator.sLogger.trace("doPostEvent[" + Thread.currentThread().getName() + "][" + this.simulator.getRealTimeMs() + "]: DONE ...");
        }

    }

    /**
     * Read without synchronizing on the timer.
     */
    public final boolean isRunning() {
        return this.running;
    }

    /**
     * Schedules the next tick delay ms from now, e.g. delay 40 at real time 5000 gives nextTick
     * 5040. A running loop is woken so it recomputes its wait.
     */
    public synchronized void setDelay(int delay) {
        this.delay = delay;
        this.nextTick = this.simulator.getRealTimeMs() + this.delay;
        if (this.running) {
            this.notify();
        }

    }
}
