/*
 * Empty subclass that reuses the shared basetools data collector, unchanged, under this module's
 * package.
 */
package com.pellevex.kufkif.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector
{
}
