/*
 * Declares an empty final class in the jpg package, with no fields or methods.
 */
package camera.jpg;

public final class JpegUtils {}
