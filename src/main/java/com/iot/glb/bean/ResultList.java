package com.iot.glb.bean;

import java.util.List;

/**
 * One page of rows; pageNumber counts from 1.
 */
public class ResultList<T> {

    private List<T> rows;
    private int pageNumber;
    private int pageSize;
    private int total;

    public List<T> getRows() {
        return rows;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /** True while pages after this one hold rows. */
    public boolean hasNaxt() {
        return pageNumber * pageSize < total;
    }
}
