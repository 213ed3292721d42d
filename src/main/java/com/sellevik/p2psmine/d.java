/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellevik.p2psmine;

public class d {}
