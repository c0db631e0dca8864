/*
 * Declares an empty public class with no fields or methods.
 */
package com.a07073.gamezone.adapter;

public class CopyOfZuiXinAdapter {

}
