package com.pellevex.fakturisanje.db;

/**
 * Adds nothing; fakturisanje code reads the shared state and procedures through this class.
 */
public class Procedure extends com.pellevex.osnova.db.Procedure {
}
