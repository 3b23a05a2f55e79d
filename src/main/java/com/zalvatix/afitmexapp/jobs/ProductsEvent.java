/*
 * Holds an Action and, when built with the three-argument constructor, a progress count and its
 * maximum. It has no String payload.
 */
package com.zalvatix.afitmexapp.jobs;

public class ProductsEvent {

    public enum Action {
        GET_PRODUCTS,
        WHITOUT_PRODUCTS,
        FINISH_GET_PRODUCTS,
        FAILED_GET_PRODUCTS,
        CREATE_PRODUCTS,
        UPDATE_PRODUCTS,
        FINISH_CREATE_PRODUCTS,

    }

    private Action action;
    private int progress;
    private int maxProgress;

    public ProductsEvent(Action action, int progress, int maxProgress) {
        this.action = action;
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    /**
     * Both counts stay 0 here, so a reader dividing progress by maxProgress must guard against a
     * zero maximum.
     */
    public ProductsEvent(Action action) {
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
