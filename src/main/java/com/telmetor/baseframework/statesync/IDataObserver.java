/*
 * Callback a state helper invokes after its cached states change.
 */
package com.telmetor.baseframework.statesync;

public interface IDataObserver {
    void stateUpdate();
}
