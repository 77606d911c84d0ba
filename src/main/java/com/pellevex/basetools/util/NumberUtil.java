package com.pellevex.basetools.util;

/**
 * Isto sto i com.pellevex.util.NumberUtil (dio koda ga uvozi iz ovog paketa).
 */
public class NumberUtil extends com.pellevex.util.NumberUtil {
}
