/*
 * Declares an empty public class with no fields or methods.
 */
package com.mirorix.malus.plugin.authorization;

public class Authorization {
}
