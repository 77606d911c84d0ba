package com.pellevex.basetools.util;

/**
 * Isto sto i com.pellevex.util.Util (dio koda ga uvozi iz ovog paketa).
 */
public class Util extends com.pellevex.util.Util {
}
