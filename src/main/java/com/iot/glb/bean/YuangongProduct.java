package com.iot.glb.bean;

import java.util.List;

/**
 * Reply of the authorization list service.
 */
public class YuangongProduct {

    private List<UserIdentify> applyinfo;

    public List<UserIdentify> getApplyinfo() {
        return applyinfo;
    }
}
