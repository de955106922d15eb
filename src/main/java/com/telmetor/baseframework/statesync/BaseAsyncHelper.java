/*
 * Base for helpers that cache per-id sync states in memory, delay the server request for an id
 * through a main-thread Handler, and notify registered observers of changes. Subclasses post a
 * message whose code is the numeric id and implement doRequest. The handler calls doRequest with
 * the state cached under that id when the message fires.
 */
package com.telmetor.baseframework.statesync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseAsyncHelper<T> {
    /**
     * Delay in milliseconds between the last local change and the request for that id.
     */
    public static final int STATE_DELAY_TIME = 1000;

    // data info
    protected HashMap<String, T> objMaps = new HashMap<String, T>();

    protected Context context;
    protected Handler mHandler;
    protected List<IDataObserver> mDataObservers;
    protected INetworkRequestBridge iNetworkRequestBridge;

    protected BaseAsyncHelper(Context context, INetworkRequestBridge bridge) {
        this.context = context;
        this.iNetworkRequestBridge = bridge;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The message code is turned back into a string key, e.g. what 42 looks up "42";
                // an id no longer cached sends nothing. Returning false lets Handler's own
                // handleMessage run as well.
                if (objMaps.containsKey("" + msg.what)) {
                    doRequest(objMaps.get("" + msg.what));
                }
                return false;
            }
        });
    }

    /**
     * clear cached datas
     */
    public void clearCache() {
        if (objMaps == null) {
            objMaps = new HashMap<String, T>();
        } else {
            objMaps.clear();
        }
    }

    public int size() {
        return objMaps != null ? objMaps.size() : 0;
    }

    public boolean isEmpty() {
        return (objMaps == null || objMaps.isEmpty());
    }

    protected abstract void doRequest(T subTask);

    /**
     * regist the data observer
     * 
     * @param observer
     */
    public void registObserver(IDataObserver observer) {
        if (mDataObservers == null) {
            mDataObservers = new ArrayList<IDataObserver>();
        }

        if (observer == null) {
            return;
        }
        // Null and already registered observers are ignored, so each observer is called at most
        // once per change.
        if (mDataObservers.contains(observer)) {
            return;
        }
        this.mDataObservers.add(observer);
    }

    /**
     * unregist the data observer
     * 
     * @param observer
     */
    public void unregistObserver(IDataObserver observer) {
        if (mDataObservers == null) {
            return;
        }
        this.mDataObservers.remove(observer);
    }

    public void notifyDataChanged() {
        if (mDataObservers == null) {
            return;
        }

        // Observers run in registration order on the caller's thread; registering or unregistering
        // inside stateUpdate changes the list mid-iteration and throws
        // ConcurrentModificationException.
        for (IDataObserver mDataObserver : mDataObservers) {
            mDataObserver.stateUpdate();
        }
    }
}
