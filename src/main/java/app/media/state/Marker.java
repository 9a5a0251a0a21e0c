/*
 * Empty package-private interface carrying the NonNullApi non-null-by-default annotation.
 */
package app.media.state;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
interface Marker {}
