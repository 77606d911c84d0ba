/*
 * Subclass of the basetools DataCollector in the blagajna package, adding no members.
 */
package com.pellevex.blagajna.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector {
}
