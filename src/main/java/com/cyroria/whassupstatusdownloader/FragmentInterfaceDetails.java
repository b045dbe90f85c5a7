/*
 * Two callbacks that tell an implementer it has become visible or hidden.
 */
package com.cyroria.whassupstatusdownloader;

public interface FragmentInterfaceDetails {

    void fragmentBecameVisible();
    void fragmentBecameHide();
}
