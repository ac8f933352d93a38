package com.iot.glb.bean;

/**
 * Reply with a payload of type A in result and a page of T rows in resultList.
 */
public class BaseResultList<A, T> extends BaseResult<A> {

    private ResultList<T> resultList;

    public ResultList<T> getResultList() {
        return resultList;
    }
}
