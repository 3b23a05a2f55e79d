/*
 * Pairs an Action with either a String value or a progress count and its maximum, depending on
 * which constructor is used. Nothing changes these fields after construction, and the getters only
 * read them back.
 */
package com.zalvatix.afitmexapp.jobs;

public class PivotOpenEvent {

    public enum Action {
        PIVOT_CREATE,
        PIVOT_IN_DB,
        GET_PIVOTS,
        FINISH_GET_PIVOTS,
        FAILED_GET_PIVOTS,
        WHITOUT_PIVOTS,
        PIVOT_DELETE,
        PIVOT_DELETE_FINISH,
        PIVOT_UPDATE,
        PIVOT_UPDATE_FINISH,
    }

    private Action action;
    private String value;
    private int progress;
    private int maxProgress;

    /**
     * progress and maxProgress stay at 0 here, so readers of a value-bearing event get 0 from
     * those getters.
     */
    public PivotOpenEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public PivotOpenEvent(Action action, int progress, int maxProgress) {
        this.action = action;
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    public PivotOpenEvent(Action action) {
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
