/*
 * Carries an action plus either a pivot uuid or a progress pair between pivot jobs and their
 * EventBus subscribers. Each constructor sets only its own fields, so the others keep their
 * defaults of 0 or null.
 */
package com.zalvatix.afitmexapp.jobs;

public class PivotEvent {
    public enum Action {PIVOT_CREATE, PIVOT_IN_DB, GET_PIVOTS, FINISH_GET_PIVOTS, FAILED_GET_PIVOTS, WHITOUT_PIVOTS, PIVOT_DELETE, PIVOT_DELETE_FINISH, PIVOT_UPDATE, PIVOT_UPDATE_FINISH}

    private Action action;
    private int progress;
    private int maxProgress;
    private String value;

    /**
     * Used for per-pivot actions; progress and maxProgress stay 0.
     */
    public PivotEvent(Action action, String pivotUuid) {
        this.action = action;
        this.value = pivotUuid;
    }

    /**
     * Used for paging progress, for example 20 of 80; value stays null.
     */
    public PivotEvent(Action action, int progress, int maxProgress) {
        this.action = action;
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    /**
     * For actions that carry no data; progress and maxProgress read 0 and getValue returns null.
     */
    public PivotEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
