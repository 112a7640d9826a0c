/*
 * Holds three strings in public fields, which callers can read and change directly or through the
 * getters and setters.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model;

public class StringTriple {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getThird() {
        return third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * The no-argument constructor leaves all three strings null, while the three-argument
     * constructor stores whatever it is given.
     */
    public StringTriple() {
    }
}
