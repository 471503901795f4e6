/*
 * Declares a public class with no fields, methods or constructors beyond the default.
 */
package com.braritix.ai_document;

public class SubscriptionActivity {
 }
