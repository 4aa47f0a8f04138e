/*
 * Stand-in for the com.mylhyl.acp runtime-permission helper (not served by any registry): the
 * answer to Acp.request.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    /** Every requested permission is held. */
    void onGranted();

    /** Some requested permissions are not held; the list names them in request order. */
    void onDenied(List<String> permissions);
}
