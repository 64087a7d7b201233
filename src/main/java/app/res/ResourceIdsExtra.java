/*
 * Holds two fixed int identifiers as compile-time constants, nothing else.
 */
package app.res;

public abstract class ResourceIdsExtra {

  public static final int resIdExtraFirst = 2131951630;
  public static final int resIdExtraSecond = 2131951913;

}
