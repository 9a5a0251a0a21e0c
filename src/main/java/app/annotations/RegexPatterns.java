/*
 * Holds seven string constants marked with IntelliJ's @Language("RegExp"), so the IDE checks them
 * as regular expressions; patternA to patternF are private and patternG is package-visible.
 */
package app.annotations;

import org.intellij.lang.annotations.Language;

class RegexPatterns {

    @Language("RegExp")
    private static final String patternA = "";

    @Language("RegExp")
    private static final String patternB = "";

    @Language("RegExp")
    private static final String patternC = "";

    @Language("RegExp")
    private static final String patternD = "";

    @Language("RegExp")
    private static final String patternE = "";

    @Language("RegExp")
    private static final String patternF = "";

    @Language("RegExp")
    static final String patternG = "";
}
