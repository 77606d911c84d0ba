/*
 * Adds no members; behaves exactly as the shared base data collector.
 */
package com.pellevex.finansije.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector
{
	
}
