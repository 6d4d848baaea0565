/*
 * Holds one source string, with no constructor, getters or setters.
 */
package com.galtario.base.basenet.body;

public class SyncTaiheMusic {
    private String source;
}
