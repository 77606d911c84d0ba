/*
 * Robno-package subclass of the shared base DataCollector that adds no members of its own.
 */
package com.pellevex.robno.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector {

}
