package com.pellevex.basetools.util;

/**
 * Isto sto i com.pellevex.util.SwingUtil (dio koda ga uvozi iz ovog paketa).
 */
public class SwingUtil extends com.pellevex.util.SwingUtil {
}
