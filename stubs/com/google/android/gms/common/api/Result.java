// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.common.api;

/**
 * Outcome of a Drive call; its status tells whether the call worked.
 */
public interface Result {

    Status getStatus();
}
