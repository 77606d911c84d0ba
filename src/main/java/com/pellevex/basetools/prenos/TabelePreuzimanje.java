package com.pellevex.basetools.prenos;

/**
 * Podaci o tabeli za preuzimanje; serijalizuju se u JSON po nazivima polja.
 */
class TabelePreuzimanje {

     /**
      * These field names are the JSON keys Gson writes, so renaming them changes the request the
      * server receives.
      */
     String Tabela;
    
     String DatumPreuzimanja;
}
