/*
 * Declares an empty abstract class that has no members or behaviour.
 */
package com.un4seen.bass.helper;

public abstract class HelperMarkerE
{
}
