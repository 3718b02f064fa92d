package com.luciad.util;

/**
 * A Cloneable whose implementations make clone public.
 */
public interface PublicCloneable extends Cloneable {
}
