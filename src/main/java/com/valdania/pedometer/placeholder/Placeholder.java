/*
 * Declares an empty public class with no fields or methods.
 */
package com.valdania.pedometer.placeholder;

public class Placeholder {
}
