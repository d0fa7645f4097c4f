/*
 * Static entry point for collection helpers, spread over six delegates: the inherited
 * CollectionsKt___CollectionsKt plus CollectionsKt__CollectionsKt,
 * CollectionsKt__CollectionsJVMKt, CollectionsKt__IterablesKt, CollectionsKt__MutableCollectionsKt
 * and CollectionsKt__MutableCollectionsJVMKt. Except for l and s, every method hands its arguments
 * on in order and returns the delegate's result untouched. Results, exceptions and empty-input
 * behaviour are therefore all decided by those classes.
 */
package kotlin.collections;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

// Forwards each call to the matching facade part.
public final class CollectionsKt extends CollectionsKt___CollectionsKt {

	public static <T> Set<T> A(Iterable<? extends T> iterable) {
		return CollectionsKt___CollectionsKt.A(iterable);
	}

	public static <T> List<T> b(T element) {
		return CollectionsKt__CollectionsJVMKt.b(element);
	}

	public static int e(List list, Comparable comparable, int first, int second, int third, Object extra) {
		return CollectionsKt__CollectionsKt.e(list, comparable, first, second, third, extra);
	}

	public static <T> List<T> f() {
		return CollectionsKt__CollectionsKt.f();
	}

	public static <T> int g(List<? extends T> list) {
		return CollectionsKt__CollectionsKt.g(list);
	}

	public static <T> List<T> h(T... elements) {
		return CollectionsKt__CollectionsKt.h(elements);
	}

	public static <T> List<T> i(T... elements) {
		return CollectionsKt__CollectionsKt.i(elements);
	}

	public static <T> List<T> j(List<? extends T> list) {
		return CollectionsKt__CollectionsKt.j(list);
	}

	public static void l() {
		CollectionsKt__CollectionsKt.l();
		// throw null means l never returns normally: if the delegate call comes back, a
		// NullPointerException is raised instead.
		throw null;
	}

	public static <T> int m(Iterable<? extends T> iterable, int defaultSize) {
		return CollectionsKt__IterablesKt.m(iterable, defaultSize);
	}

	public static <T extends Comparable<? super T>> void n(List<T> list) {
		CollectionsKt__MutableCollectionsJVMKt.n(list);
	}

	public static <T> boolean o(Collection<? super T> c, Iterable<? extends T> elements) {
		return CollectionsKt__MutableCollectionsKt.o(c, elements);
	}

	public static <T> boolean p(Collection<? super T> c, T[] elements) {
		return CollectionsKt__MutableCollectionsKt.p(c, elements);
	}

	public static <T> Sequence<T> q(Iterable<? extends T> iterable) {
		return CollectionsKt___CollectionsKt.q(iterable);
	}

	public static Appendable s(Iterable iterable, Appendable appendable, CharSequence firstText, CharSequence secondText,
			CharSequence thirdText, int count, CharSequence fourthText, Function1 function, int otherCount, Object extra) {
		CollectionsKt___CollectionsKt.s(iterable, appendable, firstText, secondText, thirdText, count, fourthText,
				function, otherCount, extra);
		// The delegate's return value is dropped; the caller gets back the very appendable it
		// passed in, so further appends go to that same object.
		return appendable;
	}

	public static <T> List<T> t(Collection<? extends T> collection, Iterable<? extends T> iterable) {
		return CollectionsKt___CollectionsKt.t(collection, iterable);
	}

	public static <T> T u(Iterable<? extends T> iterable) {
		return CollectionsKt___CollectionsKt.u(iterable);
	}

	public static <T> List<T> x(Iterable<? extends T> iterable) {
		return CollectionsKt___CollectionsKt.x(iterable);
	}

	public static <T> List<T> z(Collection<? extends T> collection) {
		return CollectionsKt___CollectionsKt.z(collection);
	}
}
