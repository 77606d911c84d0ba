package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Cash-register document frame; stampaPos finishes a receipt. The step order matters because
 * dialogs can cancel midway after earlier steps have already been written.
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
    private int predhodni_dokument = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private int sifrak = 0;
    private int saradnik = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";
    private double ukSaldo = 0;
    private int godina = 0;
    private int sifraKupac = 0;
    private double saldoKupac = 0;
    private int kupacId = 0;
    private String barKupac = "";
    boolean kasaKupac = false;
    double kasaKupacKredit = 0;

    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaKasaKupacEvidencija = false;

    private boolean monaco = false;
    private int kupacAkcija = 0;
    
    double iznosZaBonusKupca = 0;
    
    boolean posebneAkcije = false;
    
    boolean opcija_multilevel = false;
    
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtSifrak;

    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JLabelShadow lblKusur;
    private JTextField txtSaldoBodova;
    private JTextField txtRabat;
    private JLabelShadow lblSaldo1;
    
    boolean opcKasaFiskal = false;
    private JTextField txtKartica;
    boolean kasa_veresija = false;
    
    // stampa racuna na fiskalni ili nefiskalni stampac, te narudzbi za kuhinju i sank
    public void stampaPos(boolean sDugmeta) {
        if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) && posebneAkcije) {
            posebneAkcije();
        }
        
        // With multilevel advance payment, the advance must be closed before anything prints.
        // Cancelling or leaving it open returns with nothing printed.
        if (opcija_multilevel && nacinPlacanja.equalsIgnoreCase("A")) {
            ZatvaranjeAvansaMulti form = new ZatvaranjeAvansaMulti(application.getMainFrame(), saradnik, prometid, dok, ukSaldo, txtSaradnikNatpis.getText().trim(), saradnikid, sklaid, txtBar);
            
            if (!form.execute()) {
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
            
            if (!form.avansZatvoren()) {
                SwingUtil.prikaziNeispravanUnos(this, "Avansna uplata nije zatvorena!");
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
        }
        
        if (opcija_multilevel && NumberUtil.strToDoubleDef(txtSaldoBodova.getText().trim(), 0) >=50) {
            NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        }
        
        // The transfer slip prints before the fiscal check, so it also prints in non-fiscal mode.
        if (opcija_multilevel && ukSaldo > 0) {
            stampaVirman();
        }

        // This non-fiscal copy is separate from the one below; without a fiscal device both can
        // print.
        if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
            stampaPosNefiskalna(true);
        }
        

        // Without a fiscal device, bonuses, payment split, kitchen and bar orders, delivery note
        // and focus handling are all skipped.
        if (!opcKasaFiskal) {
            stampaPosNefiskalna(false);
            return;
        }

        // With no document found the balance is cleared, so the next check ends the method.
        if (!slogPronadjen) {
            ukSaldo = 0;
        }

        // Negative totals continue and take the refund path below.
        if (ukSaldo == 0) {
            return;
        }

        // zbog fiskalnih uredjaja provjeravaju se OBAVEZNI podaci o kupcu
        if (!"M".equalsIgnoreCase(vrsta_skla)) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // Only the length is checked: the ID number must be exactly 13 characters. A missing
            // customer yields empty values and fails here.
            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }

        double fiskGotovina = 0;
        double fiskVirman = 0;
        double fiskCek = 0;
        double fiskKartica = 0;
        double kusur = 0;
        // brojRacunaFisk stays 1 unless the refund dialog or the vehicle dialog changes it.
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;

        // Accumulation needs bonus tracking and an active action code.
        boolean ideBonus = opcijaKasaKupacEvidencija && kupacAkcija != 0;

        // Under add-on 6 the customer barcode must also be at least 12 characters and carry this
        // prefix.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (barKupac.length() < 12 || !barKupac.startsWith("187621"))) {
            ideBonus = false;
        }

        // obračunati bonus kupca
        if (opcijaKasaKupacObracun && saldoKupac > 0 && ukSaldo != 0
                && (ukSaldo >= saldoKupac || Opcija.opis(Opcija.KASA_KUPAC).startsWith("BONUS PARCIJALNO"))
                && SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Da li kupac koristi bonus")) {
            
            // The whole customer balance is used. Under "BONUS PARCIJALNO" it is capped at the
            // receipt total, e.g. balance 30 on a total of 20 uses 20.
            iznosZaBonusKupca = saldoKupac;
            if (Opcija.opis(Opcija.KASA_KUPAC).startsWith("BONUS PARCIJALNO") && ukSaldo < saldoKupac) {
                iznosZaBonusKupca = ukSaldo;
            }

            // Spending goes against the row of the previous action (AKCIJA = kupacAkcija - 1), not
            // the current one. A null sale date is written as a fixed placeholder date.
            DataDoCode.izvrsiKod(new StringBuilder()
                            .append("UPDATE kupacobracun SET ")
                            .append("ISPLIZNOS  = ISPLIZNOS + ").append(iznosZaBonusKupca).append(",")
                            .append("OPIS = '").append(sifras).append("/").append(dok).append("/").append(Util.formatDate(datum_kasa)).append("',")
                            .append("SKLAID = ").append(sklaid).append(",")
                            .append("DOK = ").append(dok).append(",")
                            .append("DATUM = '").append(datum_kasa == null ? Util.strToDate("01.01.0001") : Util.dateToSQLDate(datum_kasa)).append("' ")
                            .append("WHERE AKCIJA=").append(kupacAkcija - 1).append(" AND KUPACID = ").append(kupacId)
                            .toString());
        }

        // funkcija za akumulaciju bonusa kupca
        // iz baze pročitati % bonusa za kupca prema ukupnom iznosu i ponuditi za izbor
        if (opcijaKasaKupacEvidencija && kupacId != 0 && ideBonus) {
            
            // na osnovu AKCIJA.SIFRA
            String sql = "SELECT SUM(SALDO-SALDO_ISK)UKUPAN_SALDO FROM kupacpromet KP "
                    + "INNER JOIN akcija A ON KP.DPO>=A.DATUM_OD AND  KP.DPO<=A.DATUM_DO "
                    + "WHERE KUPACID=?  AND A.SIFRA = ? ";
            // This sums unused turnover, SALDO minus SALDO_ISK, over purchases whose date falls
            // inside the action with SIFRA = kupacAkcija; with no rows it is 0.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(kupacId);
            params.add(kupacAkcija);
            
            CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
            double saldoUk = !rs.isEmpty() ? rs.getDoubleAtCol("UKUPAN_SALDO") : 0.0;
            
            params = new ArrayList<Object>();
            params.add(saldoUk);
            params.add(saldoUk);
            // This picks the discount tier whose range contains the sum. With no tier, no bonus is
            // offered and nothing is written.
            CursorTableModel c_rabat = DataCollector.vratiKursorZa("SELECT RABAT FROM rabat WHERE IZNOSOD<=? AND IZNOSDO>=?", params);
            if (!c_rabat.isEmpty()) {
                // Example: 1200 at RABAT 5 gives 60.00.
                double ukbonus = NumberUtil.round(saldoUk * c_rabat.getDoubleAtCol("RABAT") / 100, 2);
                // izbor bonusa
                IzborBonusaDialog ibd = new IzborBonusaDialog(application.getMainFrame(), saldoUk, c_rabat.getDoubleAtCol("RABAT"), ukbonus, ukSaldo);
                if (ibd.execute()) {
                    double iskoristenBonus = ibd.izabraniBonus();
                    
                    double saldo_isk = 0;
                    // The full bonus marks the whole accumulated balance as used. A partial bonus
                    // is converted back through the rate, e.g. 30 taken at 5% consumes 600 of the
                    // balance.
                    if (iskoristenBonus == ukbonus) {
                        saldo_isk = saldoUk;
                    } else {
                        saldo_isk = NumberUtil.round(iskoristenBonus * 100 / c_rabat.getDoubleAtCol("RABAT"), 2);
                    }
                    
                    // The row is tied to the current document and the customer, so each receipt
                    // records how much turnover its bonus consumed.
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", izlaz_kasa);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("KUPACID", kupacId);
                    dodajUpis("PROMETID", prometid);
                    dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                    dodajUpis("SALDO_ISK", saldo_isk);
                    dodajUpis("BONUS", iskoristenBonus);
                    insertTab("kupacpromet");
                    
                    // This overwrites the amount set by the spending branch above when both run,
                    // and it feeds the pre-filled split in the payment dialog.
                    iznosZaBonusKupca = iskoristenBonus;
                }
            }
        }

        // This is always true here, since non-fiscal mode returned earlier.
        if (opcKasaFiskal) {
            if (ukSaldo > 0) {
                // For cash documents not paid by "V", the first pre-filled amount is the total
                // minus the bonus and the second is the bonus, e.g. 100 and 20 give 80 and 20.
                // Otherwise the whole total goes into the second amount.
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,
                        NumberUtil.round(g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? ukSaldo - iznosZaBonusKupca : 0, 2),
                        NumberUtil.round(g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? 0 + iznosZaBonusKupca : ukSaldo, 2),
                        vrsta_skla.equalsIgnoreCase("M")
                );
                // Cancelling returns here, but the kupacobracun update and kupacpromet insert
                // above are already written and stay.
                if (!id.execute()) {
                    SwingUtil.setFocusTo(txtBar, true);
                    return;
                }
                stampaj = true;

                // Dialog slots 1 to 5 are cash, transfer, cheque, card and change.
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                kusur = id.izabraniIznosi(5);
                lblKusur.setText(NumberUtil.formatNumber(kusur, "######0.00######"));
                // Only positive receipts update predhodni_dokument; the add-on 159 block updates
                // that document.
                predhodni_dokument = dok;
                
            } else {

                // Zero or negative totals reference an earlier fiscal receipt, defaulting to 1. If
                // the dialog is cancelled, stampaj stays false: no fiscal print, but kitchen, bar
                // and focus handling still run.
                brojRacunaFisk = 1;

                IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), 
                        ukSaldo,
                        g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V"), 
                        vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()) {
                    brojRacunaFisk = id.izabraniDokument();

                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);

                    stampaj = true;
                }
            }
        }

        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // FM or RABAT devices and price-includes-discount mode get the gross unit price. Otherwise
        // retail prices are net of discount, e.g. 3 pcs, IZNMALD 30, IZNOSRAB 3 gives MALCEN 9.00.
        boolean fisk_fm_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
        boolean fisk_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT") : false;
        String select = sumiraj_artikle
                ? "M".equalsIgnoreCase(vrsta_skla)
                ? new StringBuilder().append("SUM(PS.KOL)KOL,").append(!Opcije.rabat_cena && !fisk_fm_rabat && !fisk_rabat ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN").append(",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB").toString()
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "M".equalsIgnoreCase(vrsta_skla)
                ? new StringBuilder().append("PS.KOL,").append(!Opcije.rabat_cena && !fisk_fm_rabat && !fisk_rabat ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,").append("PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB").toString()
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
        // Summing merges all lines of one article into one receipt line. Without it, lines keep
        // their entry order.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        // sklaid is re-read from skla for this company and register. If it is not found it becomes
        // 0, and that 0 is passed to the printer routines and nacin_placanja.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();
        // params holds only prometid and is reused unchanged by the main query, both KARTICA
        // marks, the kitchen, bar and delivery-note queries, so each of those statements must keep
        // exactly one placeholder bound to P.ID.
        params.add(new Integer(prometid));
        String sql = new StringBuilder().append(
                "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,").append(
                select).append(",P.VALUTA,").append(
                "PS.RABVEL,POR.SIFRA  SIFPOR,").append(
                "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").append(
                "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").append(
                ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, ").append(
                "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").append(
                " FROM ").append(TABELA).append(" as P ").append(
                " LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(
                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(
                " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA ").append(
                " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                " where P.ID = ? ").append(order_group).toString();

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        //promeniti sifru artikala za oznake fiskalnog uredjaja
        if (Opcija.ukljuceno(Opcija.FISKALNA_65000)) {
            // Each receipt line gets the article's fiscal code instead of its own code. An article
            // without one gets the next code after the highest stored, starting at 1, e.g. highest
            // 41 gives 42.
            for (int i = data.getRowCount() - 1; i >= 0; i--) {

                int nomenSifra = data.getIntAtCol(i, "SIFRAN");
                // ako postoji tabela fis_artikli te uzeti fiskalnu sifru od artikla 
                UnosFrame.dodajUslov("SIFRA", nomenSifra);
                CursorTableModel cursor = UnosFrame.findCol("fis_artikli", "COALESCE(FISKSIFRA,0) FISKSIFRA");
                int nomenFiskSifra = !cursor.isEmpty() ? cursor.getIntAtCol("FISKSIFRA") : 0;

                if (nomenFiskSifra == 0) {
                    // uzeti najveću sifru + 1, najviše 65000
                    cursor = UnosFrame.findCol("fis_artikli", "COALESCE(MAX(FISKSIFRA)+1,1) MAXSIFRA");
                    nomenFiskSifra = !cursor.isEmpty() ? cursor.getIntAtCol("MAXSIFRA") : 0;
                    // Going over 65000 aborts the whole print. Codes already inserted for earlier
                    // lines in this loop stay in fis_artikli.
                    if (nomenFiskSifra > 65000) {
                        SwingUtil.prikaziNeispravanUnos(null, "Pozovite Primasoft!");
                        return;
                    }
                    
                    // insert u fis_artikli
                    UnosFrame.dodajUslov("SIFRA", nomenSifra);
                    UnosFrame.dodajUpis("FISKSIFRA", nomenFiskSifra);
                    UnosFrame.insertTab("fis_artikli");
                }
                // Only the cursor copy changes; nomen and the other queries still use the
                // article's own code.
                data.setValueAt(nomenFiskSifra, i, "SIFRAN");
            }
        }

        // The fiscal print needs at least one line and a confirmed payment or refund dialog.
        if (data.getRowCount() > 0 && stampaj) {
            // "S" selects the Serbian device routine; both routines take the same arguments.
            if (Opcije.verzija.equalsIgnoreCase("S")) { // srbija
                if (!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
                    // A failed print clears the balance and closes the frame; no payment row is
                    // written and KARTICA is not marked.
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }
            } else {
                if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }
            }
            
            // obilježiti karticu
            if (fiskCek > 0) {
                // If both cheque and card are used, the later write leaves KARTICA as "K".
                IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA, "KARTICA", " where ID=? ", params);
            }
            if (fiskKartica > 0) {
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", " where ID=? ", params);
            }

            // With the register-table option, the payment row is also keyed by warehouse and G_R.
            if ((double) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
                dodajUslov("SKLAID", sklaid);
                dodajUslov("G_R", g_r);
            }
            dodajUslov("PROMETID", prometid);

            // Change is taken out of cash, e.g. 50 handed over on 42.30 leaves change 7.70 and
            // records 42.30 cash.
            dodajUpis("GOTOVINA", fiskGotovina - kusur);
            dodajUpis("VIRMAN", fiskVirman);
            dodajUpis("CEK", fiskCek);
            dodajUpis("KARTICA", fiskKartica);
            insertTab("nacin_placanja");

            // A cleared balance makes a repeated call for the same document stop at the zero check
            // above.
            ukSaldo = 0;
        }

        // Kitchen orders take the article group from the option value, or all articles with
        // PROIZVOD 'P' when it is 0. Lines print newest first.
        if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
            String sqlPos
                    = new StringBuilder().append(
                            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append("P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  ").append(TABELA).append(" as P ").append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(" LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID").append(" WHERE  P.ID = ? ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) != 0 ? new StringBuilder().append("and N.GRUPAID= ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA)).toString() : "and N.PROIZVOD = 'P' ").append(" ORDER BY PS.RBR DESC").toString();

            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                // An empty option description falls back to the "GENERIC" printer; a name ending
                // in "TERMAL" selects thermal output.
                if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                    imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                }

                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "Narudžba kuhinji za sto: ").append(dok).toString(),
                        imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "").endsWith("TERMAL"));
            }
        }

        // The bar takes the option's group, or the complement of the kitchen rule (PROIZVOD <>
        // 'P').
        if (Opcija.ukljuceno(Opcija.POS_STAMPA_SANK)) {
            String sqlPos
                    = new StringBuilder().append(
                            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append("P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  ").append(TABELA).append(" as P ").append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(" LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID").append(" WHERE  P.ID = ? ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_SANK) != 0 ? new StringBuilder().append("and N.GRUPAID= ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_SANK)).toString() : "and N.PROIZVOD <> 'P' ").append(" ORDER BY PS.RBR DESC").toString();

            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                if (Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length() != 0) {
                    imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
                }

                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "Narudžba šanku za sto: ").append(dok).toString(),
                        imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_SANK, "").endsWith("TERMAL"));
            }
        }

        // Add-on 159 applies only to "R" documents: vehicle, driver and fiscal number are recorded
        // and a delivery note is printed.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159 && txtG_r.getText().equalsIgnoreCase("R")) {
            
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            // Parameter order must match the where clause built below: SKLAID, GODINA only when
            // several years are kept, VRPROM, DOK, PRSID.
            paramsUpdate.add(sklaid);
            if (Opcije.viseGodina) {
                paramsUpdate.add(godina);
            }
            paramsUpdate.add(izlaz_kasa);
            // The value is copied into the list here, so the VOZILO, VOZAC and BRFISK updates
            // below target the document remembered before the dialog, even if the dialog picks
            // another one.
            paramsUpdate.add(predhodni_dokument);    // dok = predhodni_dokument
            paramsUpdate.add(prsid);
           
            int sifraKomitenta = 0;
            int sifraVozila = 0;
            int sifraVozaca = 0;
            
            /*-----------------Ubacivanje komitenta,vozila i vozaca, br fiskalnog racuna-----------------  */ 
            IzborVozacKasaDialog ivk = new IzborVozacKasaDialog(application.getMainFrame(), sifras, naziv_skla,
                            vrsta_skla, txtG_r.getText(), predhodni_dokument, sifrak, sklaid, application);
            if (ivk.execute()) {
                
                // A zero from the dialog falls back to the current document and fiscal number 1.
                predhodni_dokument = ivk.izabraniRacuni(1) != 0 ? ivk.izabraniRacuni(1) : dok;
                brojRacunaFisk = ivk.izabraniRacuni(2) != 0 ? ivk.izabraniRacuni(2) : 1;
                
                sifraKomitenta = ivk.izabraniKomitent();
                sifraVozila = ivk.izabranoVozilo();
                sifraVozaca = ivk.izabraniVozac();
                
                SystemOut.println(sifraVozaca+"-------------------"+sifraVozila+"---------"+" "+brojRacunaFisk);
                
            } 
            
            
            // These three updates run even when the dialog is cancelled; vehicle and driver are
            // then written as 0 and BRFISK keeps its current value.
            IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila, TABELA, "VOZILO",
                        (new StringBuilder().append(" where SKLAID=? ")
                                        .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                        .append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString()),
                        paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozaca, TABELA, "VOZAC",
                            (new StringBuilder().append(" where SKLAID=? ")
                                            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                            .append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString()),
                            paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA, "BRFISK",
                            (new StringBuilder().append(" where SKLAID=? ")
                                            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                            .append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString()),
                            paramsUpdate);
            
            
            // otpremnica
            String sqlPos
                    = new StringBuilder().append(
                            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,P.BRFISK,").append(
                            select).append(",P.VALUTA,").append(
                            "PS.RABVEL,POR.SIFRA  SIFPOR,").append(
                            "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").append(
                            "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,' ' TEKST, ").append(
                            "K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, S.OZNAKA,coalesce(VO.REGBROJ,' ')REGBROJ,coalesce(VC.LK,' ')LK, ").append(
                            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID ").append(
                            " FROM ").append(TABELA).append(" as P ").append(
                            " LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(
                            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                            " LEFT OUTER JOIN komt_vozila AS VO ON P.KOMTID=VO.KOMTID and P.VOZILO=VO.SIFRA ").append(
                            " LEFT OUTER JOIN komt_vozaci AS VC ON P.KOMTID=VC.KOMTID and P.VOZAC=VC.SIFRA ").append(
                            " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(
                            " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA ").append(
                            " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                            " where P.ID = ? ").append(order_group).toString();

            // The delivery note reuses the fiscal line selection and grouping, adding the vehicle
            // registration and driver ID.
            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "OTPREMNICA BR: ").append(dok).toString(),
                        imeStapaca, false);
            }
            
            
            // štampa 2
            if (dataPos.getRowCount() > 0) {
                // This prints a second identical copy of the delivery note.
                String imeStapaca = "GENERIC";
                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "OTPREMNICA BR: ").append(dok).toString(),
                        imeStapaca, false);
            }
        }


        
        if (g_r.equalsIgnoreCase("G") && !sDugmeta) {
            SwingUtil.setFocusTo(txtDok, true);
            if (kasa_veresija) {
                SwingUtil.setFocusTo(txtKartica, true);
            }
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            // The last focus call decides where entry continues for the next receipt; the chain
            // depends on customer, multilevel and table mode.
            SwingUtil.setFocusTo((kasaKupac ? (opcijaKasaKupacObracun || kasaKupacKredit == 5 ? txtBar : txtBar) : (opcija_multilevel ? txtSaradnik : (monaco && sifras == 11 ? txtSifrak : txtRbr))), true);
            if (!kasaKupac && !opcija_multilevel && (!monaco || sifras != 11)) {
                SwingUtil.setFocusTo((Opcije.kasa_sto ? txtSto : txtBar), true);
            }
        } else if (!sDugmeta) {
            SwingUtil.setFocusTo(txtG_r, true);
        }
        
        if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) && posebneAkcije) {
            // The credit form opens only for "R" documents with a known customer and credit type 1
            // or 2, using the displayed balance.
            if ((kasaKupacKredit == 1 || kasaKupacKredit == 2) && kupacId != 0 && g_r.equalsIgnoreCase("R")) {
                KasaKredit form = new KasaKredit(application, sifrak, sifraKupac, datum_kasa, NumberUtil.strToDoubleDef(lblSaldo1.getText().trim(), 0), prometid);
                application.showFrame(form);
            }
        }
        
        if (Procedure.kor_ovlascenje1 == 6) {
            // The user-selection prompt starts on its own thread, and the authorization level is
            // checked again when it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Procedure.kor_ovlascenje1 == 6) {
                        pozoviIzborKorisnika();
                    }
                }
            }).start();
        }
        
    }
}
