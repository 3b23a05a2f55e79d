/*
 * Holds one Action and, optionally, a progress count with its maximum. Nothing changes them after
 * construction.
 */
package com.zalvatix.afitmexapp.jobs;

public class StocktakingEvent {

    public enum Action {
        GET_STOCTAKINGS,
        WHITOUT_STOCKTAKING,
        FINISH_GET_STOCKTAKING,
        FAILED_GET_STOCKTAKING,

    }

    private Action action;
    private int progress;
    private int maxProgress;

    /**
     * Both counts are stored as given, with no check that progress stays between 0 and
     * maxProgress.
     */
    public StocktakingEvent(Action action, int progress, int maxProgress) {
        this.action = action;
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    public StocktakingEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
