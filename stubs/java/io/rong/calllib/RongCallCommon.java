/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.calllib;

public class RongCallCommon {

    /** Why a call ended: the callee never answered, or someone hung up. */
    public enum CallDisconnectedReason {
        NO_RESPONSE, HANGUP
    }

    public enum CallMediaType {
        AUDIO, VIDEO
    }
}
