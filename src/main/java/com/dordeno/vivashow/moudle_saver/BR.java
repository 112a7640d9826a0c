/*
 * Ids for the module's bindable variables, counted up from 1 in alphabetical order; 0, _all,
 * stands for every variable at once.
 */
package com.dordeno.vivashow.moudle_saver;

/**
 * Data-binding variable ids of the saver module (what the data-binding compiler generates): the ids
 * named in DataBinderMapperImpl.BrIds keep their values.
 */
public class BR {
  public static final int _all = 0;

  public static final int buttonText = 1;

  public static final int canShowAd = 2;

  public static final int showBottom = 3;

  public static final int type = 4;

  public static final int vm = 5;
}
