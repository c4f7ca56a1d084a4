/*
 * A final class with no fields or methods, holding no state.
 */
package fr.selmevo.android.data.model.pojo;

public final class PojoPlaceholder {

}
