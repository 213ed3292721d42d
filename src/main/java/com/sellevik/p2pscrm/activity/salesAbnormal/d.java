/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sellevik.p2pscrm.activity.salesAbnormal;

class d {
}
