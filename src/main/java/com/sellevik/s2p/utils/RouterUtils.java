/*
 * Declares an empty class with no members or behavior.
 */
package com.sellevik.s2p.utils;

public class RouterUtils {
}
