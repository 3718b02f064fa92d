package com.luciad.model;

/**
 * Base of models that keep their elements themselves, overriding the element methods of Model.
 * They inherit the listeners, the event helpers and the bulk methods, which go through the
 * single-element methods.
 */
public abstract class a extends Model {
}
