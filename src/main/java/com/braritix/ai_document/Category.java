/*
 * Holds a category's display name and image resource id as public fields.
 */
package com.braritix.ai_document;

public class Category {
    public String name;
    public int imageRes;

    public Category(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }
}
