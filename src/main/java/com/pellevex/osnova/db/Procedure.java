package com.pellevex.osnova.db;

/**
 * Parent of every program's db.Procedure: the shared user, company and screen state and
 * routines all live in com.pellevex.basetools.db.Procedure and are reached through this name.
 */
public class Procedure extends com.pellevex.basetools.db.Procedure {
}
