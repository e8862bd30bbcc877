/*
 * Declares an empty final class with no fields or methods.
 */
package com.alnedor.tappcard;

public final class Reserved {
}
