// Stand-in for the MaterialStyledDialogs library's Style enum (the library is not served here).
package com.github.javiersantos.materialstyleddialogs.enums;

/**
 * Stand-in: dialog header styles.
 */
public enum Style {
    HEADER_WITH_TITLE
}
