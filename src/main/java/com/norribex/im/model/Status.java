/*
 * Enumerates three states for a result: success, error or still loading.
 */
package com.norribex.im.model;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING;
}
