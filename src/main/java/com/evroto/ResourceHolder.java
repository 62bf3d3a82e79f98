/*
 * Empty holder with no members; the private constructor blocks instantiation.
 */
package com.evroto;

public final class ResourceHolder {

    private ResourceHolder() {
    }

}
