package com.pellevex.basetools.util;

/**
 * Isto sto i com.pellevex.util.Nazivi (dio koda ga uvozi iz ovog paketa).
 */
public class Nazivi extends com.pellevex.util.Nazivi {
}
