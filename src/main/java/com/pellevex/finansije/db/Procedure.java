/*
 * Adds no members; the base class's static company fields are read through this name.
 */
package com.pellevex.finansije.db;

public class Procedure extends com.pellevex.osnova.db.Procedure
{
	
}
