package com.pellevex.fakturisanje.db;

/**
 * Adds nothing; lets fakturisanje code use the base data collector under this package's name.
 */
public class DataCollector extends com.pellevex.basetools.db.DataCollector {
}
