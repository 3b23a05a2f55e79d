/*
 * Pairs an Action with either a String value or progress counts. MessagingService posts it on the
 * default EventBus with REQUEST_CLOSE_PRECOUNTING or FORCE_CLOSE_PRECOUNTING and the precounting
 * uuid as the value.
 */
package com.zalvatix.afitmexapp.jobs;

public class PrecountingEvent {

    public enum Action {
        PRECOUNTING_SEND,
        PRECOUNTING_CLOSE_SEND,
        GET_PRECOUNTING,
        WHITOUT_PRECOUNTING,
        FINISH_GET_PRECOUNTING,
        FAILED_GET_PRECOUNTING,
        REQUEST_CLOSE_PRECOUNTING,
        FORCE_CLOSE_PRECOUNTING,
    }

    private Action action;
    private String value;
    private int progress;
    private int maxProgress;

    public PrecountingEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /**
     * value stays null in this form, so readers must check the Action before they use getValue.
     */
    public PrecountingEvent(Action action, int progress, int maxProgress) {
        this.action = action;
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    public PrecountingEvent(Action action) {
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
