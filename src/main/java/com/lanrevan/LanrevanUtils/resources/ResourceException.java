/*
 * Checked exception extending Throwable directly, thrown when a resource's type does not match the
 * request.
 */
package com.lanrevan.LanrevanUtils.resources;

public class ResourceException extends Throwable {

    public ResourceException(String s) {
        super(s);
    }
}
