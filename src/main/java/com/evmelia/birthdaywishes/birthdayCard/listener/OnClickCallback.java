/*
 * Generic four-argument result callback; implementers define what each type means.
 */
package com.evmelia.birthdaywishes.birthdayCard.listener;

public interface OnClickCallback<T, P, A, V> {

    public void onResult(T type, P type1, A type2, V type3);
}
