/*
 * Empty marker interface whose only content is the non-null annotation.
 */
package retrofit2.converter.gson;

@retrofit2.internal.EverythingIsNonNull
public interface GsonMarker {
}
