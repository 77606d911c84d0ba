package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class PrometIzlazTrupci extends PrometFrame {

    private int sifraSkladista = 0;
    private int skladisteId = 0;
    private String vrstaPromjene;
    private int dokument = 0;
    private int komitentId = 0;
    private int redniBrojStavke = 0;
    private int prometId = 0;
    private int prsId = 0;
    boolean opcKasaFiskal = false;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    private JTextField txtSkladisteVrsta;
    private JTextField txtDokument;
    private JTextField txtDatumFakt;
    private JTextField txtSifraKomitenta;

    /**
     * Sends the current document to the fiscal printer. It returns without printing when the
     * fiscal option is off, when the payment field is zero or not a number, or when the customer
     * data checks fail. sDugmeta true skips resetting the payment field and moving focus at the
     * end.
     */
    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal) {
            return;
        }
        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        if (opcKasaFiskal && !fisk_galeb) {
            // The option name's prefix picks the printer type. A fis_lok row for this warehouse
            // and computer overrides it below; with no row, the prefix result stays.
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            // Uses the skladisteId already held. It is only reloaded from skla further down.
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_fm = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
        }

        double ukSaldo = NumberUtil.strToDoubleDef(txtPlacanje.getText().trim(), 0);
        if (ukSaldo == 0) {
            return;
        }
        // For "PK" the amount and every KOL change sign. Example: payment 100 becomes -100, so the
        // refund document dialog is used instead of the payment split.
        int koef = ("PK".equalsIgnoreCase(vrstaPromjene)) ? -1 : 1;
        ukSaldo = ukSaldo * koef;

        // Only warehouses of type other than "M" need full customer data. The JIB must be exactly
        // 13 characters, the place nonzero and the address non-empty.
        if (!("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()))) {
            dodajUslov("ID", komitentId);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = (!c_komt.isEmpty()) ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = (!c_komt.isEmpty()) ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = (!c_komt.isEmpty()) ? c_komt.getStringAtCol("ADRESA") : "";

            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            } else if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            } else if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
        }

        double fiskGotovina = 0;
        double fiskVirman = 0;
        double fiskCek = 0;
        double fiskKartica = 0;
        int brojRacuna = dokument;
        // Defaults to 1. Only the refund dialog below replaces it.
        int brojRacunaFisk = 1;
        boolean stampaj = false;
        // A positive amount is split across cash, transfer, cheque and card. Cancelling clears the
        // payment and leaves stampaj false, so nothing is printed.
        if (ukSaldo > 0) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, txtSkladisteVrsta.getText().equalsIgnoreCase("M"));
            if (id.execute()) {
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
            } else {
                txtPlacanje.setText("0");
            }
        } else {
            brojRacunaFisk = 1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                stampaj = true;
            }
        }

        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        boolean opcKasaFiskalCarina = false;
        // With article summing, lines are grouped per article code; otherwise they are ordered by
        // line number. For "M" warehouses MALCEN is net of discount.
        String select = (sumiraj_artikle)
                ? ((("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim())))
                ? "SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"
                + "(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB"
                : "SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,"
                + "(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB")
                : (opcKasaFiskalCarina ? (("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()))
                        ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,"
                        + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                        : "(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,"
                        + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB")
                : (("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()))
                ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,"
                + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                : "(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,"
                + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"));
        String order_group = sumiraj_artikle
                ? " group BY N.SIFRA "
                : " order BY PS.RBR ";

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        skladisteId = result ? rs.getIntAtCol("ID") : 0;
        String opcijalalailaco = "";
        ArrayList<Object> params = new ArrayList<>();
        // This is the only bound value. Both query variants have exactly one "?", so the same list
        // serves either one.
        params.add(prometId);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                + select + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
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
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + opcijalalailaco
                + " where P.ID = ? " + order_group;
        // These printers get the whole document as one "SALDO PO RN." line. MALCEN is the absolute
        // gross total and KOL is 1 or -1, so the sign rides on the quantity.
        if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {
            // An "IZ" document with a negative amount prints as a return. Example: amount -50
            // gives KOL -1 and MALCEN 50.
            koef = vrstaPromjene.equalsIgnoreCase("IZ") ? (ukSaldo < 0 ? -1 : koef) : koef;
            sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 * " + koef + "))KOL"
                    + ",ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,"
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
                    + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                    + " where P.ID = ? GROUP BY P.DOK";
        }
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Prints only if the query returned rows and a payment or document dialog was confirmed.
        if (data.getRowCount() > 0 && stampaj) {
            // On success the empty branch falls through. On failure the payment is cleared and the
            // frame closes.
            if (Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifraSkladista, params,
                    "M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()), skladisteId));
            else {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtPlacanje.setText("0");
                this.dispose();
                return;
            }

            if (!sDugmeta) {
                txtPlacanje.setText("0.0");
            }
        }
        // Focus ends on the date field; the document field only receives it in between.
        if (!sDugmeta) {
            SwingUtil.setFocusTo(txtDokument, true);
            SwingUtil.setFocusTo(txtDatumFakt, true);
        }
    }

    private JTextField txtPlacanje;

    private KeyListener pozoviRabat;

    /**
     * Opens the discount entry form for the current document and line. aKeyCode is not read.
     */
    protected void pozoviRabat(int aKeyCode) {
        Rabat_upis form = new Rabat_upis(application,
                " PROMETS ",
                sifraSkladista,
                vrstaPromjene,
                redniBrojStavke,
                dokument,
                prsId,
                prometId,
                txtDokument,
                txtDatumFakt,
                tblSpisak,
                false);
        application.showFrame(form);
        FocusAdapter fokus = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Reads redniBrojStavke when focus arrives, not when the listener is added.
                // Example: 10 rows and item 3 select row 7.
                tblSpisak.changeSelection(tblSpisak.getRowCount() - redniBrojStavke, 0, false, false);
            }
        };
        tblSpisak.addFocusListener(fokus);
    }

}
