/*
 * Runs the wrapped task only after posting itself to the simulator's UI thread remainingRuns
 * times; with 2 the task runs on the third call to run.
 */
package com.luciad.label;

class DelayedTask implements Runnable {
    private int remainingRuns;
    private final Runnable task;
    final Simulator simulator;

    DelayedTask(Simulator simulator, Runnable task, int remainingRuns) {
        this.simulator = simulator;
        this.task = task;
        this.remainingRuns = remainingRuns;
    }

    @Override
    public void run() {
        if (this.remainingRuns == 0) {
            this.task.run();
        } else {
            --this.remainingRuns;
            this.simulator.runOnUiThread(this);
        }

    }
}
