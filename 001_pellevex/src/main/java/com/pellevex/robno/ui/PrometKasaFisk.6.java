package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.osnova.ui.SaldoKupcaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Glavna klasa za prodaju sa kase.
 */
public class PrometKasaFisk extends BaznaKasa {

    private String bar = "";
    private double ukupno = 0;
    private double pdv = 0;
    private double izpdv = 0;
    protected int idSkladista = 0;
    private int sklaid1 = 0;
    private int prsid = 0;
    private int prometid = 0;
    private boolean drugiKonstruktor = false;
    private double nabcen = 0;
    private double nabiznos = 0;
    private boolean opcijaKrusikKasa;
    private double ukSaldo = 0;
    private int pocetni_dok = 0;
    private String barKupac = "";
    private boolean opcijaKasaKupac = false;
    private int kupacAkcija = 0;                //da li je akcija
    boolean opcijaServisVozila = false;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaMultilevel = false;
    private JTextField txtNazivSkladista;
    private JTextField txtVrstaSkladista;
    private JTextField txtGotovinaIliRacun;
    private JTextField txtBrojRacuna;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBrojDanaZaPlacanje;
    private JTextField txtValuta;
    private JTextField txtSifraKomitenta;
    private JTextField txtSaradnik;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;
    protected JTextField txtKolicina;
    private JTextField txtKusur;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    private void popuniValutuPoBrojuDana() {
        int brojDana = NumberUtil.strToIntDef(txtBrojDanaZaPlacanje.getText().trim(), 0);
        if (brojDana != 0) {
            // brojDana is an int, and the 24L makes the whole product long. For 30 days that is 30
            // × 86,400,000 = 2,592,000,000 ms, which is above the int maximum. Zero leaves valuta
            // and the field unchanged, and a negative count gives an earlier date.
            valuta = new Date(new Date().getTime() + (brojDana * 24L * 3600L * 1000L));//dodaj ga u milisekundama
            txtValuta.setText(Util.formatDate(valuta));
        }
    }

    private void postaviFokusabilnaPoljaZaGotovinuIliRacun() {
        // In these modes the customer code stays reachable while the payment-days and due-date
        // fields are skipped.
        if (opcijaLalaILaco || (opcijaKrusikKasa && gotovinaIliRacun.equalsIgnoreCase("G"))) { //nema veza, uvijek komitent moze se koristiti
            txtBrojDanaZaPlacanje.setFocusable(false);
            txtValuta.setFocusable(false);
            txtSifraKomitenta.setFocusable(true);

        } else if (gotovinaIliRacun.equalsIgnoreCase("G")) {
            txtBrojDanaZaPlacanje.setFocusable(false);
            txtValuta.setFocusable(false);
            txtSifraKomitenta.setFocusable(false);
        } else {
            txtBrojDanaZaPlacanje.setFocusable(true);
            txtValuta.setFocusable(true);
            txtSifraKomitenta.setFocusable(true);
        }
    }

    private void postaviSledeciSlobodanBrojRacuna() {
        // drugiKonstruktor skips the lookup once and is then cleared, so the next call looks up
        // the number again.
        if (!drugiKonstruktor) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(idSkladista);
            // The parameter order must match the placeholders: SKLAID, then GODINA only in
            // multi-year mode, then VRPROM.
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(izlaz_kasa);
            // Numbering starts from pocetni_dok only for GR, otherwise from 0. TABELA_PROMET must
            // already point at the table for this warehouse.
            PrviSlobodanBrojListener.pronadji(izlaz_kasa.equalsIgnoreCase("GR") ? pocetni_dok : 0,
                    txtBrojRacuna, TABELA_PROMET, "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
        } else {
            drugiKonstruktor = false;
        }
    }

    private void postaviImenaTabelaZaKasu() {
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            // An option value of 1 gives per-warehouse tables, so warehouse 7 uses "kasa7" and
            // "kasas7". Any other value uses the shared "kasa" and "kasas".
            boolean tabelaKasasZaSvakoSkladiste = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1;
            TABELA_PROMET = "kasa" + (tabelaKasasZaSvakoSkladiste ? idSkladista : "");
            TABELA_STAVKA_PROMETA = "kasas" + (tabelaKasasZaSvakoSkladiste ? idSkladista : "");
        } else {
            TABELA_PROMET = "promet";
            TABELA_STAVKA_PROMETA = "promets";
        }
    }

    private void popuniGIliR() {
        // G is forced when the field is empty or VERESIJA is off. The Krusik option below
        // overrides this: M warehouses get G and all others get R.
        if (gotovinaIliRacun.trim().isEmpty() || Opcija.iskljuceno(Opcija.VERESIJA)) {
            txtGotovinaIliRacun.setText("G");
        }
        if (opcijaKrusikKasa && vrstaSkladista.equalsIgnoreCase("M")) {
            txtGotovinaIliRacun.setText("G");
        } else if (opcijaKrusikKasa) {
            txtGotovinaIliRacun.setText("R");
        }
        txtGotovinaIliRacun.selectAll();
    }

    private void pozoviRadniNalog() {
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();
        // Reset first, so a cancelled dialog leaves sklaid1 at 0.
        sklaid1 = 0;
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            String radniNalog = id.izabranaVrijednostRN();
            txtBar.setText(radniNalog);
        }
    }

    private void radniNalog() {
        double opcija_servis_bijeletehnike_proizvodi = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE);
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        ArrayList<Object> params = new ArrayList<>();
          params.add(sklaid1);
        // The DOK is the text after the first "R", so "R123" gives "123". If there is no "R",
        // indexOf returns -1 and the whole string is used.
        params.add(bar.substring(bar.indexOf("R") + 1));
        // An option value of 0 leaves out items whose PROIZVOD is 'U'. Any other value takes all
        // items.
        String whereProizvod = (opcija_servis_bijeletehnike_proizvodi == 0) ? "AND N.PROIZVOD<>'U'" : "";

        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID"
                + " from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'" + whereProizvod + " order by RS.RBR ";
        CursorTableModel radniNalog = DataCollector.vratiKursorZa(sql, params);
        // Each row goes through the entry fields in the order an operator would type it, then
        // saEkrana reads them back. This way upis works from the same screen state as a hand-typed
        // line.
        for (int i = 0; i < radniNalog.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            txtBar.setText(radniNalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            txtKolicina.setText(radniNalog.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);

            saEkrana();

            Procedure.cenaNomen(radniNalog.getIntAtCol(i, "NOMENID"), idSkladista, godina, vrstaSkladista);
            malcen = Procedure.pom_prodajna_cena;
            // Line total rounded to 2 decimals, e.g. 2 × 12.50 = 25.00.
            ukupno = NumberUtil.round(radniNalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv) {
                if ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText())) {
                    // For M and Q warehouses the VAT is taken out of a gross amount: 120 at pdv 20
                    // gives 120*20/120 = 20. Otherwise it is added on top: 100*20/100 = 20.
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / (100), 4);
                }
            }
            // Five decimals only when both average-purchase options are on, otherwise three.
            nabcen = NumberUtil.round((ukupno - izpdv) / kolicina, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3));
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);
            upis();
            posleUspeleAkcije();
        }
        // Runs only if rows were found. The query reads only orders with ISPORUCENO='N', so once
        // an order is marked it is not read again. params still holds sklaid1 and DOK in
        // placeholder order.
        if (!radniNalog.isEmpty()) {    //procidura da se azurira da li je isporuceno
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }
    }

    private void radniNalogServis() {
        if (!opcijaServisVozila) {
            return;
        }
        ArrayList<Object> params = new ArrayList<>();
        params.add(idSkladista);
        // Same rule with "S": "S45" gives "45", and text with no "S" is used whole.
        params.add(bar.substring(bar.indexOf("S") + 1));
        String sql = "select RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID"
                + " from servis_nalogs as RS "
                + " left outer join servis_nalog as R on RS.PREDRACID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'"
                + " order by RS.RBR ";
        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            txtKolicina.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);

            saEkrana();

            Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), idSkladista, godina, vrstaSkladista);
            malcen = Procedure.pom_prodajna_cena;
            ukupno = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv) {
                if ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText())) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / (100), 4);
                }

            }
            nabcen = NumberUtil.round((ukupno - izpdv) / kolicina, 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);
            upis();
            posleUspeleAkcije();
        }

        // The same marking for servis_nalog. Its SKLAID here is idSkladista, not a warehouse
        // chosen in a dialog.
        if (!radniNalogServis.isEmpty()) { //provjeri da li je sa isporuceno da ga vise ne uzima
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }
    }

    protected boolean pozoviIzborKorisnika() {
        KorisnikDialog id = new KorisnikDialog(application.getMainFrame());
        id.execute();
        // Keeps opening the dialog until citajKorisnika accepts the choice, and always returns
        // true.
        if (!Procedure.citajKorisnika(0, id.izabranaVrijednost())) {
            pozoviIzborKorisnika();
        } else {
            Procedure.programPokrenut = false;
            application.getAppInfoBar().refreshInfo();
            Procedure.programPokrenut = true;
            Procedure.sifra_korisnika = Procedure.kor_javna;
            Procedure.naziv_korisnika = Procedure.kor_naziv;
            Procedure.podesiOvlascenje();
            application.refreshToolBarMenuBar();
            lNaziv.setText("SMJENA: " + smena + " - " + Util.formatDate(datum) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        }
        return true;
    }

    private void pozoviSaldoKupca() {
        saEkrana();
        SaldoKupcaDialog id = new SaldoKupcaDialog(application.getMainFrame(), application, kupacAkcija, barKupac, txtBar);
        id.execute();
    }

    public void stampaPosNefiskalna() {
        stampaPosNefiskalna(false);
    }

    public void stampaPosNefiskalna(boolean pozivSaFiskalne) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = findCol("skla", "ID");
        // The warehouse id is re-read from skla by company and warehouse code, and is 0 when no
        // row matches.
        idSkladista = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        IzborPlacanjaDialogPos id = new IzborPlacanjaDialogPos(application.getMainFrame(), ukSaldo, vrstaSkladista.equalsIgnoreCase("M"));
        if (id.execute()) {
            // A non-zero amount at index 2 flags this document row with KARTICA = 'K'. The
            // parameters follow the placeholder order, with GODINA only in multi-year mode.
            if (id.izabraniIznosi(2) != 0) {
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(idSkladista);
                if (Opcije.viseGodina) {
                    paramsUpdate.add(godina);
                }
                paramsUpdate.add(izlaz_kasa);
                paramsUpdate.add(brojDokumenta);
                paramsUpdate.add(prsid);
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA_PROMET, "KARTICA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            }
            txtKusur.setText(id.izabraniIznosi(5) + "");
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);
            String opcija_lala_i_laco = "";
            // This join supplies C.LOKACIJA, which is added to the select list only in this mode.
            if (opcijaLalaILaco) {
                opcija_lala_i_laco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
            }
            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,"
                    + "PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,"
                    + "(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,"
                    + "K.PDVBROJ,K.MATICNI,K.OPIS1,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,"
                    + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                    + (opcijaLalaILaco ? ", C.LOKACIJA" : "") + " FROM  " + TABELA_PROMET + " as P "
                    + " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS ON P.ID = PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                    + opcija_lala_i_laco
                    + " where P.ID = ? "
                    + " order BY PS.RBR ";

            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                if (opcijaLalaILaco) {
                    Procedure.naStampacPosLalaILaco(data, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                            Util.formatDate(datum, true), kasa_sat, kasa_min, "");
                } else {
                    // The kitchen slip lists only items of the group set in the option, in reverse
                    // line order. It reads promet and promets directly, not TABELA_PROMET.
                    if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
                        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,"
                                + "PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,"
                                + "(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,"
                                + "K.PDVBROJ,K.MATICNI,K.OPIS1,"
                                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                                + "P.RACUN,"
                                + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                                + " FROM  promet as P "
                                + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                                + " WHERE  P.ID = ? and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) + " ORDER BY PS.RBR DESC";
                        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
                        if (dataPos.getRowCount() > 0) {
                            // The printer name comes from the option description, with GENERIC
                            // when it is blank.
                            String imeStapaca = "GENERIC";
                            if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                                imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                            }

                            Procedure.naStampacPos(dataPos, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                                    Util.formatDate(datum, true), kasa_sat, kasa_min, "", imeStapaca);
                        }
                    }
                    // The full receipt is printed after any kitchen slip.
                    Procedure.naStampacPos(data, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                            Util.formatDate(datum, true), kasa_sat, kasa_min);
                }
            }
            // When called from the fiscal flow, it returns before any focus changes.
            if (pozivSaFiskalne) {
                return;
            }
            if (gotovinaIliRacun.equalsIgnoreCase("G")) {
                SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
                // Focus passes through the header fields in order, so each one's focus handling
                // runs before the entry field is reached.
                SwingUtil.setFocusTo(txtBrojRacuna, true);
                SwingUtil.setFocusTo(txtKasa_sat, true);
                SwingUtil.setFocusTo(txtKasa_min, true);
                SwingUtil.setFocusTo((opcijaKasaKupac ? txtBar : (opcijaMultilevel ? txtSaradnik : txtRedniBroj)), true);
                if (!opcijaKasaKupac && !opcijaMultilevel) {
                    // With neither the customer nor the multilevel option on, focus moves again,
                    // to the table field or the barcode.
                    SwingUtil.setFocusTo((Opcije.kasa_sto ? txtSto : txtBar), true);
                }
            } else {
                // For a non-G payment, the button at index 1 of pnlButtons is triggered before
                // focus returns to the payment field.
                printPressed(super.pnlButtons.getComponent(1));
                SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
            }
        } else {
            // When the payment dialog is cancelled, nothing is printed and focus goes back to the
            // barcode.
            SwingUtil.setFocusTo(txtBar, true);
        }
    }

}
