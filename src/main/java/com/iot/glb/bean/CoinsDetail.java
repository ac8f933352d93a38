/*
 * One gold-coin history row: time, amount, source and type, all held as strings and read through
 * getters only.
 */
package com.iot.glb.bean;

/**
 * One row of the gold coin history.
 */
public class CoinsDetail {

    private String createtime;
    private String gold;
    private String source;
    private String type;

    public String getCreatetime() {
        return createtime;
    }

    public String getGold() {
        return gold;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }
}
