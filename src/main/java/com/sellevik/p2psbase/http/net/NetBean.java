/*
 * An immutable pair set once in the constructor; a lag of -1 means no reading, so check for it
 * before doing arithmetic with the lag.
 */
package com.sellevik.p2psbase.http.net;

/**
 * One network delay sample: the ping lag in ms (-1 when none could be read) and its rating text.
 */
public class NetBean {

    private final int lag;
    private final String level;

    public NetBean(int lag, String level) {
        this.lag = lag;
        this.level = level;
    }

    public int getLag() {
        return lag;
    }

    public String getLevel() {
        return level;
    }
}
