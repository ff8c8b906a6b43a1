/*
 * Stands in for CheckedSupplier of the maker's general purpose utilities library: a supplier whose
 * get may throw a checked exception.
 */
package com.lanbelor.generalpurpose.utils.java;

/**
 * Supplies a value; unlike java.util.function.Supplier, getting it may throw any exception.
 */
@FunctionalInterface
public interface CheckedSupplier<T>
{
	T get() throws Exception;
}
