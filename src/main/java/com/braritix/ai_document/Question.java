/*
 * Holds the text of one question shown in a category's question list.
 */
package com.braritix.ai_document;

public class Question {
    public String text;

    public Question(String text) {
        this.text = text;
    }
}
