/*
 * Pairs a category name with its questions for one row of QuestionCategoryAdapter.
 */
package com.braritix.ai_document;

import java.util.List;

public class QuestionCategory {
    public String name;
    public List<Question> questions;

    public QuestionCategory(String name, List<Question> questions) {
        this.name = name;
        this.questions = questions;
    }
}
