/*
 * Declares an empty class with no fields or methods.
 */
package com.torvevo.nmg.ui.folktale;

public class PaySuccessBean {
}
