package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import javax.swing.JTextField;

/**
 * Izvještaj o prometu po regijama i robnim markama.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {

    //<editor-fold defaultstate="collapsed" desc="Opis polja">

    /** Polje s natpisom odabranog komitenta.*/
    private JTextField txtSifrakNatpis;
    /** Polje s natpisom odabranog mjesta.*/
    private JTextField txtMestoNatpis;

    /**
     * Šifra komitenta odabranog za filter (0 znači svi).
     */
    private int sifrak = 0;
    /**
     * Druga šifra komitenta odabrana za filter (prazno znači svi).
     */
    private String sifrak2 = "";
    /**
     * Grupa artikala odabrana za filter.
     */
    private String grupaOd = "";
    /**
     * Podgrupa artikala odabrana za filter.
     */
    private String podgrupaOd = "";
    /**
     * Lijeva vrijednost opsega artikala odabranog za filter.
     */
    private int sifranOd = 0;
    /**
     * Desna vrijednost opsega artikala odabranog za filter.
     */
    private int sifranDo = 0;
    /**
     * Vrsta prometa.
     */
    private String vrprom = "";
    /**
     * Lijeva vrijednost opsega regije odabranog za filter.
     */
    private int regijaOd = 0;
    /**
     * Desna vrijednost opsega regije odabranog za filter.
     */
    private int regijaDo = 0;
    /**
     * Mjesto odabrano za filter (0 znači sva).
     */
    private int mesto = 0;

    /**
     * Šifra trgovačkog putnika unesena u filter.
     */
    private String putnikOd = "";

    /**
     * Lijeva vrijednost opsega vrijednosti unesenog u filter.
     */
    private double vrednostOd = 0.0;
    /**
     * Desna vrijednost opsega vrijednosti unesenog u filter.
     */
    private double vrednostDo = 0.0;
    /**
     * Izraz po kojem se razvrstavaju podaci izvještaja.
     */
    private String izv_sort;
    /**
     * Izraz po kojem se razvrstavaju podaci izvještaja.
     */
    private String izv_sort1;

    /**
     * Šifra petog nivoa grupisanja.
     */
    private String izv_sifra1;
    /**
     * Naziv petog nivoa grupisanja.
     */
    private String izv_naziv1;

    /**
     * Šifra šestog nivoa grupisanja.
     */
    private String izv_sifra2;
    /**
     * Naziv šestog nivoa grupisanja.
     */
    private String izv_naziv2;

    /**
     * Šifra sedmog nivoa grupisanja.
     */
    private String izv_sifra3;
    /**
     * Naziv sedmog nivoa grupisanja.
     */
    private String izv_naziv3;

    /**
     * Šifra osmog nivoa grupisanja.
     */
    private String izv_sifra4;
    /**
     * Naziv osmog nivoa grupisanja.
     */
    private String izv_naziv4;

    /**
     * Šifra devetog nivoa grupisanja.
     */
    private String izv_sifra5;
    /**
     * Naziv devetog nivoa grupisanja.
     */
    private String izv_naziv5;

    /**
     * Alternativna šifra petog nivoa grupisanja.
     */
    private String izv_sifra11;
    /**
     * Alternativni naziv petog nivoa grupisanja.
     */
    private String izv_naziv11;

    /**
     * Alternativna šifra šestog nivoa grupisanja.
     */
    private String izv_sifra12;
    /**
     * Alternativni naziv šestog nivoa grupisanja.
     */
    private String izv_naziv12;

    /**
     * Alternativna šifra sedmog nivoa grupisanja.
     */
    private String izv_sifra13;
    /**
     * Alternativni naziv sedmog nivoa grupisanja.
     */
    private String izv_naziv13;

    /**
     * Alternativna šifra osmog nivoa grupisanja.
     */
    private String izv_sifra14;
    /**
     * Alternativni naziv osmog nivoa grupisanja.
     */
    private String izv_naziv14;

    /**
     * Alternativna šifra devetog nivoa grupisanja.
     */
    private String izv_sifra15;
    /**
     * Alternativni naziv devetog nivoa grupisanja.
     */
    private String izv_naziv15;

    /**
     * Opseg regija iz filtera, kao tekst.
     */
    private String izv_regija;
    /**
     * Mjesto iz filtera, kao tekst.
     */
    private String izv_mesto;
    /**
     * Šifra trgovačkog putnika iz filtera, kao tekst.
     */
    private String izv_putnik;
    /**
     * Komitent iz filtera, kao tekst.
     */
    private String izv_komt;
    /**
     * Druga šifra komitenta iz filtera, kao tekst.
     */
    private String izv_komt2;
    /**
     * Grupa artikala iz filtera, kao tekst.
     */
    private String izv_grupa;
    /**
     * Podgrupa artikala iz filtera, kao tekst.
     */
    private String izv_podgrupa;

    /**
     * Opseg artikala iz filtera, kao tekst.
     */
    private String izv_nomen;
    /**
     * Opseg vrijednosti iz filtera, kao tekst.
     */
    private String izv_vrednost;
    /**
     * Šifra prvog nivoa grupisanja.
     */
    private String izv_sifra1a;
    /**
     * Naziv prvog nivoa grupisanja.
     */
    private String izv_naziv1a;

    /**
     * Alternativna šifra prvog nivoa grupisanja.
     */
    private String izv_sifra11a;
    /**
     * Alternativni naziv prvog nivoa grupisanja.
     */
    private String izv_naziv11a;

    /**
     * Opis naslova prvog nivoa grupisanja u koloni.
     */
    private String izv_label1a;
    /**
     * Šifra drugog nivoa grupisanja.
     */
    private String izv_sifra1b;
    /**
     * Naziv drugog nivoa grupisanja.
     */
    private String izv_naziv1b;

    /**
     * Alternativna šifra drugog nivoa grupisanja.
     */
    private String izv_sifra11b;
    /**
     * Alternativni naziv drugog nivoa grupisanja.
     */
    private String izv_naziv11b;
    /**
     * Opis naslova drugog nivoa grupisanja u koloni.
     */
    private String izv_label1b;

    /**
     * Šifra trećeg nivoa grupisanja.
     */
    private String izv_sifra1c;
    /**
     * Naziv trećeg nivoa grupisanja.
     */
    private String izv_naziv1c;

    /**
     * Alternativna šifra trećeg nivoa grupisanja.
     */
    private String izv_sifra11c;
    /**
     * Alternativni naziv trećeg nivoa grupisanja.
     */
    private String izv_naziv11c;
    /**
     * Opis naslova trećeg nivoa grupisanja u koloni.
     */
    private String izv_label1c;

    /**
     * Šifra četvrtog nivoa grupisanja.
     */
    private String izv_sifra1d;
    /**
     * Naziv četvrtog nivoa grupisanja.
     */
    private String izv_naziv1d;

    /**
     * Alternativna šifra četvrtog nivoa grupisanja.
     */
    private String izv_sifra11d;
    /**
     * Alternativni naziv četvrtog nivoa grupisanja.
     */
    private String izv_naziv11d;

    /**
     * Opis naslova četvrtog nivoa grupisanja u koloni.
     */
    private String izv_label1d;
    /**
     * Naslov izvještaja.
     */
    private String izv_naslov1;
    /**
     * Opis naslova petog nivoa grupisanja u koloni.
     */
    private String izv_label1;
    /**
     * Opis naslova šestog nivoa grupisanja u koloni.
     */
    private String izv_label2;
    /**
     * Opis naslova sedmog nivoa grupisanja u koloni.
     */
    private String izv_label3;
    /**
     * Opis naslova osmog nivoa grupisanja u koloni.
     */
    private String izv_label4;
    /**
     * Opis naslova devetog nivoa grupisanja u koloni.
     */
    private String izv_label5;
    /**
     * Da li se koristi peti nivo grupisanja.
     */
    boolean izv_stampa1;
    /**
     * Da li se koristi prvi nivo grupisanja.
     */
    boolean izv_stampa1a;
    /**
     * Da li se koristi drugi nivo grupisanja.
     */
    boolean izv_stampa1b;
    /**
     * Da li se koristi treći nivo grupisanja.
     */
    boolean izv_stampa1c;
    /**
     * Da li se koristi četvrti nivo grupisanja.
     */
    boolean izv_stampa1d;
    /**
     * Da li se koristi šesti nivo grupisanja.
     */
    boolean izv_stampa2;
    /**
     * Da li se koristi sedmi nivo grupisanja.
     */
    boolean izv_stampa3;
    /**
     * Da li se koristi osmi nivo grupisanja.
     */
    boolean izv_stampa4;
    /**
     * Da li se koristi deveti nivo grupisanja.
     */
    boolean izv_stampa5;
    /**
     * Redni broj nivoa grupisanja po artiklu (podrazumijevano 6).
     */
    int izv_stampa_kol;
    //</editor-fold>



    /**
     * Popunjava tekstove filtera, razvrstavanje, naslov i kolone po kojima se grupiše izvještaj.
     */
    protected void podesiIzvjestaj1() {

        // Only the upper bound decides. When regijaDo is 0 the filter counts as "all", whatever
        // regijaOd holds.
        izv_regija = (regijaDo != 0 ? regijaOd + " - " + regijaDo : "SVE");
        // Shows the displayed name from the field, not the numeric code. Mesto 0 means all places.
        izv_mesto = (mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA");
        izv_putnik = (putnikOd.length() != 0 ? "" + putnikOd : "SVI");
        // The text comes from the komitent label field, but the choice depends only on sifrak
        // being non-zero.
        izv_komt = (sifrak != 0 ? "" + txtSifrakNatpis.getText().trim() : "SVI");
        // A sifrak2 made only of spaces is not empty, so it prints as a blank value rather than
        // "SVI".
        izv_komt2 = (sifrak2.length() != 0 ? "" + sifrak2.trim() : "SVI");
        izv_grupa = (grupaOd.length() != 0 ? "" + grupaOd : "SVE");
        izv_podgrupa = (podgrupaOd.length() != 0 ? "" + podgrupaOd : "SVE");
        // As with regions, a sifranDo of 0 means all articles, even if sifranOd is set.
        izv_nomen = (sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI");
        // The range prints only when vrednostDo is non-zero and vrprom is not null. Otherwise it
        // prints "SVE".
        izv_vrednost = (vrednostDo != 0 && vrprom != null ? vrednostOd + " - " + vrednostDo : "SVE");
        
        // Reset on every call, because these fields keep their values from the previous run of the
        // report.
        izv_stampa_kol = 6;
        // The labels are reset to a single space, not to an empty string, so a label slot is never
        // empty before the loop fills it.
        izv_label1 = " ";
        izv_label1a = " ";
        izv_label1b = " ";
        izv_label1c = " ";
        izv_label1d = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";

        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";

        // Adding 0 turns the code into a number in MySQL, so numeric codes sort by value (2 before
        // 10). The plain code after it orders text codes that the numeric pass treats as equal.
        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";

        // All levels start as the company constant with printing off. The loop then fills each
        // level it reaches with real columns.
        izv_sifra1a = Procedure.sifra_preduzeca + "";
        // Used as a constant string in the query, so every row falls into one group while this
        // level is unused. Inner double quotes are removed so they cannot end the quoted literal
        // early.
        izv_naziv1a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1a = false;

        izv_sifra1b = Procedure.sifra_preduzeca + "";
        izv_naziv1b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1b = false;

        izv_sifra1c = Procedure.sifra_preduzeca + "";
        izv_naziv1c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1c = false;

        izv_sifra1d = Procedure.sifra_preduzeca + "";
        izv_naziv1d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1d = false;

        izv_sifra1 = Procedure.sifra_preduzeca + "";
        izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1 = false;

        izv_sifra2 = Procedure.sifra_preduzeca + "";
        izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa2 = false;

        izv_sifra3 = Procedure.sifra_preduzeca + "";
        izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa3 = false;

        izv_sifra4 = Procedure.sifra_preduzeca + "";
        izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa4 = false;

        izv_sifra11a = Procedure.sifra_preduzeca + "";
        izv_naziv11a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11b = Procedure.sifra_preduzeca + "";
        izv_naziv11b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11c = Procedure.sifra_preduzeca + "";
        izv_naziv11c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11d = Procedure.sifra_preduzeca + "";
        izv_naziv11d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra11 = Procedure.sifra_preduzeca + "";
        izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra12 = Procedure.sifra_preduzeca + "";
        izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra13 = Procedure.sifra_preduzeca + "";
        izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra14 = Procedure.sifra_preduzeca + "";
        izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        // Each pass appends a word ending in a comma. With all nine passes the title is " SKL.,
        // PUTNIKU, MJESTU, KOMITENTU, GRUPI, PODGRUPI, PROIZVOĐAČU, GODINI, ARTIKLU," including
        // the last comma.
        izv_naslov1 = " ";
        int rbrw=0;

        // Each pass i gets level rbrw = i + 1. So the levels are skladište 1, putnik 2, mjesto 3,
        // komitent 4, grupa 5, podgrupa 6, proizvođač 7, godina 8, artikal 9. Changing the order
        // of the i values moves both the level and the column the report groups by.
        for (int i = 0; i < 9; i++) {
        // Incremented before the checks, so it equals i + 1 both inside the branches and in the
        // switch below.
        rbrw++;
            if (i == 10) { //Regija
                labelw = "REGIJA:";
                sifraw = "M.REGIJA";
                nazivw = "RE.NAZIV";
                sifra1w = "M.REGIJA";
                naziv1w = "RE.NAZIV";
                izv_naslov1 += " REGIJI,";
            }
            if (i == 2) { //Mjesto
                labelw = "MJESTO:";
                sifraw = "K.MESTO";
                nazivw = "M.NAZIV";
                // The alternative expression groups by PO.MESTO, while the main one uses K.MESTO.
                sifra1w = "PO.MESTO";
                naziv1w = "M.NAZIV";
                izv_naslov1 += " MJESTU,";
            }
            if (i == 0) { //Skladište
                labelw = "SKL.:";
                sifraw = "S.SIFRA";
                nazivw = "S.NAZIV";
                sifra1w = "S.SIFRA";
                naziv1w = "S.NAZIV";
                izv_naslov1 += " SKL.,";
            }
            if (i == 1) { //putnik
                labelw = "TRG.PUTNIK:";
                sifraw = "PU.SIFRA";
                nazivw = "PU.NAZIV";
                sifra1w = "PU.SIFRA";
                naziv1w = "PU.NAZIV";
                izv_naslov1 += " PUTNIKU,";
            }
            if (i == 3) { //Komitent
                labelw = "KOMITENT:";
                sifraw = "K.SIFRA";
                nazivw = "K.NAZIV";
                // Combines the komitent and PO codes into one number. For example, K.SIFRA 25 and
                // PO.SIFRA 3 give 100000 + 2500 + 3 = 102503. Two komitents stay apart only while
                // PO.SIFRA is between 0 and 99.
                sifra1w = "100000+K.SIFRA*100+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " KOMITENTU,";
            }
            if (i == 11) { //Dobavljač
                labelw = "DOBAVLJAČ:";
                sifraw = "KD.SIFRA";
                nazivw = "KD.NAZIV";
                sifra1w = "100000+KD.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " DOBAVLJAČU,";
            }
            if (i == 12) { //Uvoznik
                labelw = "UVOZNIK:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "100000+KU.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " UVOZNIKU,";
            }
            if (i == 6) { //Proizvođač
                labelw = "PROIZVODJAC:";
                sifraw = "KP.SIFRA";
                nazivw = "KP.NAZIV";
                sifra1w = "100000+KP.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " PROIZVOĐAČU,";
            }
            if (i == 8) { //Artikal
                labelw = "ARTIKAL:";
                sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                // The artikal pass comes last (rbrw 9), so izv_stampa_kol ends at 9 and the
                // default of 6 set above is overwritten.
                izv_stampa_kol = rbrw;
                sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";
                izv_naslov1 += " ARTIKLU,";
            }
            if (i == 4) { //Grupa
                labelw = "GRUPA:";
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";
                izv_naslov1 += " GRUPI,";
            }
            if (i == 5) { //Podgrupa
                labelw = "PODGRUPA:";
                sifraw = "PG.SIFRA";
                nazivw = "PG.NAZIV";
                sifra1w = "PG.SIFRA";
                naziv1w = "PG.NAZIV";
                izv_naslov1 += " PODGRUPI,";
            }
            if (i == 11) { //Dokument
                labelw = "DOKUMENT:";
                sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                // Opcije.verzija "S" reads the date from DPOR, and any other value reads it from
                // DPO. The date is shown as day.month.year.
                nazivw = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',"
                        + "TRIM(COALESCE(K.NAZIV,' ')),'--',"
                        + "COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',"
                        + "PO.NAZIV)";
                izv_naslov1 += " DOKUMENTU,";

            }
            if (i == 7) { //Godina
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";
                izv_naslov1 += " GODINI,";

            }
            // Bez break: tekući nivo i svi sljedeći dobijaju iste vrijednosti, a kasniji prolazi ih prepisuju.
            switch (rbrw) {
            // Example: the pass with rbrw 3 (mjesto) fills level c and every level after it, and
            // the pass with rbrw 4 then rewrites level d onward. After the last pass each level
            // holds the values of its own pass, and all nine izv_stampa flags are true.
            case 1:
                izv_sifra1a = sifraw;
                izv_naziv1a = nazivw;
                izv_stampa1a = true;
                izv_sifra11a = sifra1w;
                izv_naziv11a = naziv1w;
                izv_label1a = labelw;
            case 2:
                izv_sifra1b = sifraw;
                izv_naziv1b = nazivw;
                izv_stampa1b = true;
                izv_sifra11b = sifra1w;
                izv_naziv11b = naziv1w;
                izv_label1b = labelw;
            case 3:
                izv_sifra1c = sifraw;
                izv_naziv1c = nazivw;
                izv_stampa1c = true;
                izv_sifra11c = sifra1w;
                izv_naziv11c = naziv1w;
                izv_label1c = labelw;
            case 4:
                izv_sifra1d = sifraw;
                izv_naziv1d = nazivw;
                izv_stampa1d = true;
                izv_sifra11d = sifra1w;
                izv_naziv11d = naziv1w;
                izv_label1d = labelw;
            case 5:
                izv_sifra1 = sifraw;
                izv_naziv1 = nazivw;
                izv_stampa1 = true;
                izv_sifra11 = sifra1w;
                izv_naziv11 = naziv1w;
                izv_label1 = labelw;
            case 6:
                izv_sifra2 = sifraw;
                izv_naziv2 = nazivw;
                izv_stampa2 = true;
                izv_sifra12 = sifra1w;
                izv_naziv12 = naziv1w;
                izv_label2 = labelw;
            case 7:
                izv_sifra3 = sifraw;
                izv_naziv3 = nazivw;
                izv_stampa3 = true;
                izv_sifra13 = sifra1w;
                izv_naziv13 = naziv1w;
                izv_label3 = labelw;
            case 8:
                izv_sifra4 = sifraw;
                izv_naziv4 = nazivw;
                izv_stampa4 = true;
                izv_sifra14 = sifra1w;
                izv_naziv14 = naziv1w;
                izv_label4 = labelw;
            case 9:
                izv_sifra5 = sifraw;
                izv_naziv5 = nazivw;
                izv_stampa5 = true;
                izv_sifra15 = sifra1w;
                izv_naziv15 = naziv1w;
                izv_label5 = labelw;
                // The break sits only after level 9, so a pass writes its own level and every
                // level after it.
                break;
            default:
                break;
            }
        }
    }
}
