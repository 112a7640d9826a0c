/*
 * Holds only int constants. Each id must stay unique, because bindings find their variables by
 * these numbers.
 */
package com.dordeno.vivashow.home;

/**
 * Data-binding variable ids of the home module (what the data-binding compiler generates): the ids
 * named in DataBinderMapperImpl.BrIdMap keep their values; the two variables the home bindings
 * also use follow them.
 */
public class BR {
  /**
   * _all, which is 0, is the id data binding uses to mean every variable at once.
   */
  public static final int _all = 0;

  public static final int buttonText = 1;

  public static final int canShowAd = 2;

  public static final int data = 3;

  public static final int homeSelect = 4;

  public static final int type = 5;

  public static final int floatBannerAdConfig = 6;

  public static final int selected = 7;
}
