package com.pellevex.basetools.util;

/**
 * Isto sto i com.pellevex.util.TextUtil (dio koda ga uvozi iz ovog paketa).
 */
public class TextUtil extends com.pellevex.util.TextUtil {
}
