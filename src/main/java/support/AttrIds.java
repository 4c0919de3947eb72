/*
 * Holds the raw theme attribute id that UiUtils.getThemeBoolean reads.
 */
package support;

public final class AttrIds {
    public static final int themeBoolAttr = 2130968897;
}
