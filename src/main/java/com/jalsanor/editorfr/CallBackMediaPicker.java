/*
 * Single-method callback that hands over an array of strings plus a flag telling whether they came
 * from multi-selection.
 */
package com.jalsanor.editorfr;

public interface CallBackMediaPicker {
    public void onClick(String[] strings, boolean isFromMultiSelection);
}
