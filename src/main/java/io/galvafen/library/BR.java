package io.galvafen.library;

/**
 * Ids of the bindable properties of the io.galvafen.library module's layouts; 0 stands for every
 * property.
 */
public class BR {
  public static final int _all = 0;

  /**
   * setVariable in the bindings compares against these ids, so they must stay as they are.
   */
  public static final int adapter = 1;

  public static final int data = 2;

  public static final int listener = 3;

  public static final int vh = 4;
}
