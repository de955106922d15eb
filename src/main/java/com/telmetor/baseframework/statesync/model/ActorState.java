/*
 * Sync state for one actor, adding nothing to the base state.
 */
package com.telmetor.baseframework.statesync.model;

public class ActorState extends BaseSyncState {

    public ActorState(String id, boolean favored, int pos, int favorNum) {
        super(id, favored, pos, favorNum);
    }

}
