/*
 * Declares an empty abstract class with no members.
 */
package com.dratador.harayanagkinhindi;

public abstract class M2 {

}
