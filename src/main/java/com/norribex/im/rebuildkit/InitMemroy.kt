/*
 * Empty class with no members, state or behaviour.
 */
package com.norribex.im.rebuildkit

class InitMemroy
