package com.iot.glb.bean;

import java.util.List;

/**
 * Reply with a payload of type A in result and every T row in resultList, without paging.
 */
public class BaseResultListNoPage<A, T> extends BaseResult<A> {

    private List<T> resultList;

    public List<T> getResultList() {
        return resultList;
    }
}
