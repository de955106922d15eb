/*
 * Keeps one process-wide cache of actor favor states, keyed by actor id, and sends a praise
 * request for an actor once its state stops changing. Screens seed and read the cache through
 * getFavorCount, isFavored and the update methods. A cached entry outranks the values they pass
 * in. operate toggles a cached entry and posts a delayed message on the base class handler. When
 * the message fires, the base class looks the id up again and calls doRequest, which hands the
 * request to the bridge.
 */
package com.telmetor.baseframework.statesync;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmetor.baseframework.model.BaseModel;
import com.telmetor.baseframework.statesync.model.ActorState;
import com.telmetor.baseframework.utils.StringUtils;
import com.telmetor.baseframework.utils.UserUtil;

import java.util.HashMap;

public class ActorStateAsyncHelper extends BaseAsyncHelper<ActorState> {

    private ActorStateAsyncHelper(Context context, INetworkRequestBridge bridge) {
        super(context, bridge);
    }

    private static volatile ActorStateAsyncHelper instance = null;

    /**
     * Double-checked locking on the volatile field builds the helper once with the application
     * context; later calls return that instance and ignore their arguments.
     */
    public static ActorStateAsyncHelper getInstance(Context context, INetworkRequestBridge bridge) {
        if (instance == null) {
            synchronized (ActorStateAsyncHelper.class) {
                if (instance == null) {
                    instance = new ActorStateAsyncHelper(context.getApplicationContext(), bridge);
                }
            }
        }
        return instance;
    }

    @Override
    protected void doRequest(ActorState info) {
        // The request carries only the method name and the actor id, not the favored flag; if no
        // bridge was given, nothing is sent.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("method", "com.aube.actor.praise");
        maps.put("relatedId", info.id);
        if (iNetworkRequestBridge != null)
            iNetworkRequestBridge.executeRequest(maps, BaseModel.class, null,
                    new Response.Listener<BaseModel>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResponse(BaseModel response) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
    }

    /**
     * A cached entry wins: after getFavorCount("7", 10, false) seeds 10 and operate("7") toggles
     * it to favored, getFavorCount("7", 10, false) returns 11. Unknown ids are stored with pos -1.
     */
    public int getFavorCount(String epId, int favorNum, boolean favored) {
        if (objMaps.containsKey(epId)) {
            return objMaps.get(epId).favorNum;
        }

        objMaps.put(epId, new ActorState(epId, favored, -1, favorNum));
        return favorNum;
    }

    public boolean isFavored(String id, int favorNum, boolean favored) {
        // Logged-out users always see false, and the cache is left unseeded.
        if (!UserUtil.isUserLogin())
            return false;

        if (objMaps.containsKey(id))
            return objMaps.get(id).favored;

        objMaps.put(id, new ActorState(id, favored, -1, favorNum));
        return favored;
    }

    public void updateactor(String id, int favorNum, boolean favored) {
        if (objMaps.containsKey(id)) {
            ActorState info = objMaps.get(id);
            // An existing entry is overwritten only while its count is 0; any other cached count
            // is kept, and observers are still notified.
            if (info.favorNum == 0) {
                info.updateState(favored);
                info.updateFavorNum(favorNum);
            }
        } else {
            objMaps.put(id, new ActorState(id, favored, -1, favorNum));
        }
        notifyDataChanged();
    }

    public void updateactorWithoutNotify(String id, int favorNum, boolean favored) {
        if (objMaps.containsKey(id)) {
            ActorState info = objMaps.get(id);
            if (info.favorNum == 0) {
                info.updateState(favored);
                info.updateFavorNum(favorNum);
            }
        } else {
            objMaps.put(id, new ActorState(id, favored, -1, favorNum));
        }
    }

    public synchronized ActorState operate(String subId) {
        if (StringUtils.isBlank(subId)) {
            return null;
        }

        if (objMaps.containsKey(subId)) {
            ActorState info = objMaps.get(subId);
            info.changeState();
            // debounce: only the last toggle within the delay is sent to the server
            int id = Integer.parseInt(subId);
            mHandler.removeMessages(id);
            mHandler.sendEmptyMessageDelayed(id, STATE_DELAY_TIME);
            notifyDataChanged();
            return info;
        }
        return null;
    }

}
