/*
 * Lists four form identifiers as enum constants.
 */
package com.pellevex.robno.opcije;

public enum FormIdentifikator {
	KASA,
	ULAZ,
	IZLAZ,
	PREDRACUN
}
