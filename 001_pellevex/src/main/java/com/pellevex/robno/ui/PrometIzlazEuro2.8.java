package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

/*
 * Fiscal-printer routine: checks the cash register type, validates the
 * buyer, chooses the payment or document dialog, and builds and runs the
 * query used for printing.
 */
public class PrometIzlazEuro2 extends PrometFrame {
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private String vrsta_skla = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    private int godina = 0;
    private JTextField txtSifrasVrsta;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtSifrak;
    private JTextField txtZaplacanje;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_lala_i_laco = false;

    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal) {
            return;
        }
        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        boolean fisk_cg = false;
        // With fisk_galeb set, all four local printer flags stay false.
        if (opcKasaFiskal && !fisk_galeb) {
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            fisk_cg = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this SKLAID and computer overrides the global option. The row's
            // STAMPAC must match the code exactly (ignoring case), while the option only needs the
            // prefix. With no row, the option-based flags stand.
            fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
            fisk_cg = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG") : fisk_cg;
        }
        double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0.00);
        // A zero amount in the payment field ends the method before any validation or dialog.
        if (ukSaldo == 0.0) {
            return;
        }
        // PK documents flip the sign. An entered 150.00 becomes -150.00 and goes to the document
        // dialog instead of the payment dialog.
        int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : 1;
        ukSaldo *= koef;
        // Buyer data is checked only when the warehouse kind is not "M". Checks run in order and
        // stop at the first failure, returning focus to the buyer code field.
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // Outside version "C" the JIB must be exactly 13 characters; in "C" it needs at least
            // 6. A missing komt row gives an empty JIB, so it fails here.
            if (komtJib.length() != 13 && !Opcije.verzija.equalsIgnoreCase("C")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (Opcije.verzija.equalsIgnoreCase("C") && komtJib.length() < 6) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta veći od 6 karaktera.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesto(false) + " komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }
        double fiskGotovina = 0.00;
        double fiskVirman = 0.00;
        double fiskCek = 0.00;
        double fiskKartica = 0.00;
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;
        // If the payment dialog is cancelled, stampaj stays false. The query still runs, but
        // nothing is printed.
        if (ukSaldo > 0.00) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,vrsta_skla.equalsIgnoreCase("M"));
            if (id.execute()) {
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
            } else {
                txtZaplacanje.setText("0");
            }
        } else {
            // A negative total is a refund, so the dialog picks the original document number; 1 is
            // kept if it is cancelled.
            brojRacunaFisk = 1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                stampaj = true;
                if (fisk_cg) { // the chosen document is replaced by its promet ID, which must already be fiscalized
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", brojRacunaFisk);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    int prometidFisk = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    // An ID of 0 means no promet row matched the chosen document with these keys.
                    if (prometidFisk != 0) {
                        brojRacunaFisk = prometidFisk;
                        dodajUslov("PROMETID", prometidFisk);
                        if (findCol("fis_lok_cg", "PROMETID").isEmpty()) {
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste račun koji nije fiskalizovan");
                            return;
                        }
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste ne postojeći dokument");
                        return;
                    }
                }
            }
        }
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // Summing groups by article and derives MALCEN from totals. The customs option recomputes
        // the unit price per row, and otherwise the stored MALCEN is used. "M" variants subtract
        // the discount first, e.g. IZNMALD 100, IZNOSRAB 10, KOL 3 gives 30.00.
        String select = sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? "SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB"
                : "SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB" :
                opcKasaFiskalCarina ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                : "(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB" : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                : "(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB";
        // Summed output groups rows per article; otherwise lines keep their document order.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // sklaid is replaced by the warehouse found for sifras and this company, or 0 if none is
        // found. The fis_lok lookup above used the earlier value.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String opcijalalailaco = "";
        // This join adds C.LOKACIJA to the selected columns.
        if (opcija_lala_i_laco) {
            opcijalalailaco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
        }
        ArrayList<Object> params = new ArrayList<>();
        // prometid is the only bound parameter, matching the single "P.ID = ?".
        params.add(prometid);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," + select + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                + (opcija_lala_i_laco ? ", C.LOKACIJA" : "") + " FROM promet as P "
                + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" + opcijalalailaco + " where P.ID = ? " + order_group;
        // FM, Kimtek, Datecs and TB printers get the whole document as one line: quantity 1 times
        // koef, price = ABS(sum of IZNMALD - IZNOSRAB + IZPDV). For example 100 - 10 + 17 gives
        // MALCEN 107.00. CG is not in this set and keeps the per-item query.
        if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {
            // A negative IZ total prints as a negative quantity. koef changes only after ukSaldo
            // was scaled, so the amount's sign is not flipped again.
            if (vrprom.equalsIgnoreCase("IZ") && ukSaldo < 0.0) {
                koef = -1;
            }
            sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 * "+ koef + "))KOL,ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,"
                    + "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                    + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                    + " FROM promet as P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA where P.ID = ? GROUP BY P.DOK";
        }
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Printing needs both returned rows and a confirmed dialog.
        if (data.getRowCount() > 0 && stampaj) {
            // On printer failure the amount is reset and the frame closes.
            if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtZaplacanje.setText("0");
                dispose();
                return;
            }
            if (!sDugmeta) {
                txtZaplacanje.setText("0.0");
            }
        }
        // Focus goes to txtDok and then txtDpo, so it ends on txtDpo.
        if (!sDugmeta) {
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtDpo, true);
        }
    }
}
