/*
 * Subclass of the osnova Procedure in the blagajna package, adding no members.
 */
package com.pellevex.blagajna.db;

public class Procedure extends com.pellevex.osnova.db.Procedure {
}
