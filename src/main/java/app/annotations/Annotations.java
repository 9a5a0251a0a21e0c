/*
 * Groups fifteen empty annotation types in one holder class; none declares elements, retention or
 * targets, so each carries no data and keeps the default class-file retention.
 */
package app.annotations;

public class Annotations {
    public @interface Sensitive {}
    public @interface Experimental {}
    public @interface Internal {}
    public @interface Transient {}
    public @interface Required {}
    public @interface Deprecated {}
    public @interface Hidden {}
    public @interface Marker {}
    public @interface Legacy {}
    public @interface Pending {}
    public @interface Reserved {}
    public @interface Optional {}
    public @interface StringTag {}
    public @interface Volatile {}
    public @interface Restricted {}
}
