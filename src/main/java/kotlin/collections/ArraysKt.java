/*
 * Static entry point for array helpers: a, c, d and e pass their arguments to
 * ArraysKt___ArraysJvmKt, while i, k, l, m and n call the inherited ArraysKt___ArraysKt. Each
 * hands back the delegate's result unchanged, so behaviour, exceptions and edge cases all come
 * from those two classes.
 */
package kotlin.collections;

import java.util.List;

// Forwards each call to the matching facade part.
public final class ArraysKt extends ArraysKt___ArraysKt {

	public static <T> List<T> a(T[] array) {
		return ArraysKt___ArraysJvmKt.a(array);
	}

	public static <T> void c(T[] array, T element, int fromIndex, int toIndex) {
		ArraysKt___ArraysJvmKt.c(array, element, fromIndex, toIndex);
	}

	public static void d(int[] array, int first, int second, int third, int fourth, Object extra) {
		ArraysKt___ArraysJvmKt.d(array, first, second, third, fourth, extra);
	}

	public static void e(Object[] array, Object element, int first, int second, int third, Object extra) {
		ArraysKt___ArraysJvmKt.e(array, element, first, second, third, extra);
	}

	public static <T> int i(T[] array) {
		return ArraysKt___ArraysKt.i(array);
	}

	public static char k(char[] array) {
		return ArraysKt___ArraysKt.k(array);
	}

	public static <T> T l(T[] array) {
		return ArraysKt___ArraysKt.l(array);
	}

	public static <T> List<T> m(T[] array) {
		return ArraysKt___ArraysKt.m(array);
	}

	public static <T> List<T> n(T[] array) {
		return ArraysKt___ArraysKt.n(array);
	}

}
