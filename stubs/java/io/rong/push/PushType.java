/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.push;

/** Channel a push came through; this stand-in has only its own. */
public enum PushType {
    RONG
}
