/*
 * Holds the feedback text and a pics string, both fixed at construction.
 */
package com.galtario.base.basenet.body;

public class Feedback {
    private String content;
    private String pics;

    public Feedback(String content, String pics) {
        this.content = content;
        this.pics = pics;
    }
}
