/*
 * Empty subclass that inherits all its behaviour from the shared osnova procedure class.
 */
package com.pellevex.kufkif.db;

public class Procedure extends com.pellevex.osnova.db.Procedure
{
}
