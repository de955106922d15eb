/*
 * Serializable favor state for one id: the favored flag, its count and a list position.
 */
package com.telmetor.baseframework.statesync.model;

import java.io.Serializable;

public class BaseSyncState  implements Serializable {
    public String id;
    public int pos;
    public int favorNum;
    public boolean favored; 

    public BaseSyncState(String id, boolean favored, int pos, int favorNum) {
        super();
        this.id = id;
        this.favored = favored;
        this.pos = pos;
        this.favorNum = favorNum;
    }

    /**
     * Flips favored and moves the count with it, never below 0: favored false with count 0 becomes
     * true and 1; favored true with count 0 becomes false and stays 0.
     */
    public void changeState() {
        favored = !favored;
        if (favored) {
            favorNum++;
        } else {
            favorNum--;
        }
        if (favorNum < 0) {
            favorNum = 0;
        }
    }
    
    public void updateIndex(int index){
        this.pos = index;
    }
    
    public void updateState(boolean update){
        this.favored = update;
    }
    
    public void updateFavorNum(int num){
        this.favorNum = num;
    }
}
