/*
 * Callback for item taps that passes an adapter code, the row position and the tapped object.
 */
package com.jalsanor.editorfr;

public interface OnItemClickAdapter {
    void onClick(int adapter, int position, Object object);
}
