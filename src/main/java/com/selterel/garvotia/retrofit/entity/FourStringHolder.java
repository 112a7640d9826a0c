/*
 * Holds four public, mutable String fields, set one by one after the no-argument constructor or
 * all together through the four-argument one.
 */
package com.selterel.garvotia.retrofit.entity;

public class FourStringHolder {
    public String first;
    public String second;
    public String third;
    public String fourth;

    /**
     * Leaves all four fields null.
     */
    public FourStringHolder() {
    }

    public FourStringHolder(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
