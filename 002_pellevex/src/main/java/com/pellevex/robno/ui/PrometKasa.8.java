package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.osnova.ui.SaldoKupcaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Cash-register sale screen. It can pull lines from open repair or vehicle-service orders into the
 * current document, take payment, and print receipts and kitchen or bar orders.
 */
public class PrometKasa extends PrometFrame {
    private String TABELA;
    private String TABELAS;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private String bar = "";
    private double kol = 0.0;
    private double malcen = 0.0;
    private double ukupno = 0.0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int sklaid = 0;
    private int sklaid1 = 0;
    private int prsid = 0;
    private int prometid = 0;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double ukSaldo = 0.0;
    private int godina = 0;
    private String barKupac = "";
    boolean kasaKupac = false;
    private boolean monaco = false;
    private int kupacAkcija = 0;
    boolean opcija_multilevel = false;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtKol;
    private JLabelShadow lblKusur;
    private JTextField txtBarKod;
    boolean opcijaServisVozila = false;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    // metoda za pokretanje forme saldo kupca
    private void pozoviSaldoKupca() {
        saEkrana();
        // The field values are read first, so kupacAkcija and barKupac passed to the dialog match
        // what is on screen.
        SaldoKupcaDialog id = new SaldoKupcaDialog(application.getMainFrame(), application, kupacAkcija, barKupac,
                txtBar);
        id.execute();
    }

    /**
     * Ukoliko se ne koristi servis bele tehnike metoda ne radi
     *
     * Poziva formu za izabir prodajnog mjesta i br. radnog naloga izabranog iz
     * padajucih listi
     *
     * @param aKeyCode pritisnuto dugme
     */
    protected void pozoviRadniNalog(int aKeyCode) {

        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();

        // Reset before the dialog opens, so a cancelled dialog always leaves sklaid1 at 0.
        sklaid1 = 0;
        String radninalog = "";

        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);

        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            radninalog = id.izabranaVrijednostRN();
            // The chosen order number goes into the barcode field. txtBar is untouched on cancel.
            txtBar.setText(radninalog);
        } else {
            return;
        }
    }

    /**
     * Glavna metoda za sastavljanje radnog naloga tj. prodaje iz servisa bele
     * tehnike
     *
     */
    private void radniNalog() {
        // The option's value is read even though it is only used after the enabled check. A value
        // of 0 leaves out rows whose product has PROIZVOD 'U'.
        double opcija_servis_bijeletehnike_proizvodi = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE);
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        ArrayList params = new ArrayList();
        params.add(new Integer(sklaid1));
        // The order number is whatever follows the first 'R' in bar, for example "R125" gives
        // "125". With no 'R', indexOf is -1 and the whole string is used.
        params.add(bar.substring(bar.indexOf("R") + 1));

        String whereProizvod = opcija_servis_bijeletehnike_proizvodi == 0 ? "AND N.PROIZVOD<>'U'" : "";

        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND "
                + " R.ISPORUCENO='N'"
                + whereProizvod
                + " order by RS.RBR ";

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
        // Each order row is typed in through the same fields and focus steps as manual entry, in
        // this order, so the usual field listeners run for it.
        for (int i = 0; i < radninalog.getRowCount(); i++) {
//pocetak petlje
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            // Runs only after txtBar and txtKol hold this row's values.
            saEkrana();
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
            malcen = Procedure.pom_prodajna_cena;
            // The price is the current one from cenaNomen, not the CIJENA or IZNOS stored on the
            // order row. The total is rounded to 2 decimals.
            ukupno = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            // izpdv is not reset here. When pred_pdv is false it keeps the value it held before.
            if (Procedure.pred_pdv == true) {
                // For types M and Q the price already includes VAT, which is taken out: 117.00 at
                // pdv 17 gives 117*17/117 = 17.0000. Otherwise VAT is added on top: 100.00 at 17
                // gives 17.0000.
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                }
            }
            // The unit cost is net of VAT and divided by the kol field. It has 5 decimals only
            // when both options are on, otherwise 3. For example, 10.00 net over 3 gives 3.33333
            // or 3.333.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol,
                    opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            // Every row is written and completed before the next row is typed in.
            upis();
            posleUspeleAkcije();
//kraj petlje
        }
        // Only a found order is flagged as delivered. The same params as the select (sklaid1,
        // order number) pick the row that was read.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ",
                    params);
        }


    }

    /**
     * Glavna metoda za sastavljanje servis radnog naloga tj. prodaje iz servisa
     * vozila
     *
     */
    private void radniNalogServis() {

        if (!opcijaServisVozila) {
            return;
        }
        ArrayList params = new ArrayList();
        // Unlike the repair order, this uses the current sklaid, and the number follows the first
        // 'S' in bar.
        params.add(new Integer(sklaid));
        params.add(bar.substring(bar.indexOf("S") + 1));

        String sql = "select RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID from servis_nalogs as RS "
                + " left outer join servis_nalog as R on RS.PREDRACID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND "
                + " R.ISPORUCENO='N' order by RS.RBR ";

        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
            malcen = Procedure.pom_prodajna_cena;
            ukupno = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv == true) {
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                }
            }
            // Always 3 decimals here, whatever the 5-decimal option says.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            upis();
            posleUspeleAkcije();
        }
        // The same params as the select are used, so exactly the order whose rows were added gets
        // flagged.
        if (!radniNalogServis.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ",
                    params);
        }

    }

    protected boolean pozoviIzborKorisnika() {
        application.showFrame(new KorisnikIzmjena(application), true);
        // Always reports success once the frame is shown.
        return true;
    }

    public void stampaPosNefiskalna() {
        // Same as a call that did not come from fiscal printing, so focus handling runs
        // afterwards.
        this.stampaPosNefiskalna(false);
    }

    public void stampaPosNefiskalna(boolean pozivSaFiskalne) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // 0 when no skla row matches the company and sifras.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
//prikazati formu za uplatu kupca
        IzborPlacanjaDialogPos id = new IzborPlacanjaDialogPos(application.getMainFrame(), ukSaldo,
                vrsta_skla.equalsIgnoreCase("M"));
        if (id.execute() == true) {

            // Any nonzero card amount marks the document with KARTICA 'K'.
            if (id.izabraniIznosi(2) != 0) { //2 = iznos kartice
                ArrayList paramsUpdate = new ArrayList();
                paramsUpdate.add(new Integer(sklaid));
                if (Opcije.viseGodina) {
                    // GODINA is added only when the matching clause below is present. The list
                    // order must follow the placeholders: SKLAID, GODINA, VRPROM, DOK, PRSID.
                    paramsUpdate.add(new Integer(godina));
                }
                paramsUpdate.add(izlaz_kasa);
                paramsUpdate.add(new Integer(dok));
                paramsUpdate.add(new Integer(prsid));
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", " where SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND "
                        + " VRPROM=? AND "
                        + " DOK=? AND "
                        + " PRSID=? ", paramsUpdate);
            }
            // Change due, from payment slot 5.
            lblKusur.setText(NumberUtil.formatNumber(id.izabraniIznosi(5), "######0.00######").trim());

            ArrayList params = new ArrayList();
            params.add(new Integer(prometid));

            String opcija_lala_i_laco = "";
            //ako se koristi opcija za lokaciju artikla na stampi za kuhinju i sanked onda ovo
            if (opcijaLalaILaco) {
                // The cenovnik join and C.LOKACIJA in the select depend on the same flag. One must
                // not be added without the other.
                opcija_lala_i_laco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
            }

            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                    + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,"
                    + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                    + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                    + (opcijaLalaILaco ? ", C.LOKACIJA" : "")// lokacija artikla iz cenovnika
                    + " FROM  "
                    + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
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
//jedna stampa za fiskalne i za nefiskalne
            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            // When the document has no rows nothing is printed, but focus handling below still
            // runs.
            if (data.getRowCount() > 0) {
                if (opcijaLalaILaco) {
                    Procedure.naStampacPosLalaILaco(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, "");
                } else {
                    //stampa narudzbe na printer u kuhinji
                    if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
                        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                                + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,"
                                + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                                + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA "
                                + "FROM  "
                                + TABELA + " as P "
                                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                                + " WHERE  P.ID = ? "
                                + (Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) != 0 ? "and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) : "and N.PROIZVOD = 'P' ")
                                + "  ORDER BY PS.RBR DESC";

                        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
                        if (dataPos.getRowCount() > 0) {
                            // "GENERIC" is used when the option description is blank. A name
                            // ending in "TERMAL" switches on the thermal flag.
                            String imeStapaca = "GENERIC";
                            if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                                imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                            }
                            Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, "Narudžba kuhinji za sto: " + dok, imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "").endsWith("TERMAL"));
                        }
                    }
                    if (Opcija.ukljuceno(Opcija.POS_STAMPA_SANK)) {
                        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                                + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,"
                                + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                                + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  " + TABELA + " as P "
                                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                                + " WHERE  P.ID = ? "
                                + (Opcija.vrednostInt(Opcija.POS_STAMPA_SANK) != 0 ? "and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_SANK) : "and N.PROIZVOD <> 'P' ")
                                + "  ORDER BY PS.RBR DESC";

                        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
                        if (dataPos.getRowCount() > 0) {
                            String imeStapaca = "GENERIC";
                            if (Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length() != 0) {
                                imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
                            }
                            Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, "Narudžba šanku za sto: " + dok, imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_SANK, "").endsWith("TERMAL"));
                        }
                    }

                    // The customer receipt prints after any kitchen and bar orders.
                    Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
                    //za ovo preduzece racun se stampa dva puta
                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 947) {
                        Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
                    }
                }
            }
            // When called from fiscal printing, focus is left as it is.
            if (pozivSaFiskalne) {
                return;
            }//ako je nefiskalno i iz posa
            // For G the focus walks through the header fields in order. It ends on the first entry
            // field for the mode: customer barcode, then collaborator, then customer code (monaco
            // with sifras 11), else line number.
            if (g_r.equalsIgnoreCase("G")) {
                SwingUtil.setFocusTo(txtG_r, true);
                SwingUtil.setFocusTo(txtDok, true);
                SwingUtil.setFocusTo(txtKasa_sat, true);
                SwingUtil.setFocusTo(txtKasa_min, true);
                SwingUtil.setFocusTo((kasaKupac ? txtBarKod : opcija_multilevel ? txtSaradnik : (monaco && sifras == 11) ? txtSifrak : txtRbr), true);
                // These two modes stop at their own field. Otherwise focus moves on to the table
                // field or the barcode.
                if (!kasaKupac && !opcija_multilevel) {
                    SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
                }
            } else {
                // Clicks the second button of the button panel, then returns to the G/R field.
                printPressed(super.pnlButtons.getComponent(1));
                SwingUtil.setFocusTo(txtG_r, true);
            }

        } else {
            // A cancelled payment dialog prints nothing and marks nothing. Focus goes back to the
            // barcode.
            SwingUtil.setFocusTo(txtBar, true);
        }
    }

}
