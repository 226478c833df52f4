/*
 * Declares an empty public class with no fields or methods.
 */
package com.obvator.androidsupport;

public class empty2 {
}
