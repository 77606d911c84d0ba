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

public class PrometIzlaz
        extends PrometFrame {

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

    // Sends the current document to the fiscal printer, after payment (or refund document) selection.
    public void stampaPos(boolean sDugmeta) {
        // Nothing is printed unless the fiscal cash register option is on; with fisk_galeb set,
        // the printer type flags below all stay false.
        if(!opcKasaFiskal) return;

        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        boolean fisk_cg = false;
        if (opcKasaFiskal && !fisk_galeb) {
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            fisk_cg = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG");

            // A printer configured for this warehouse and computer overrides the global option
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // The global option is matched by prefix, but a per-location row must hold exactly the
            // two-letter code; an empty fis_lok result keeps the value taken from the option.
            fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
            fisk_cg = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG") : fisk_cg;
        }

        // Empty or unparsable text counts as 0, and a zero balance prints nothing.
        double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0.0);

        if (ukSaldo == 0.0) {
            return;
        }

        // A PK document flips the sign, so its balance goes negative and takes the refund-document
        // dialog branch below. The same koef also negates every printed quantity.
        int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : +1;
        ukSaldo = ukSaldo * koef;

        // Customer data is required for every warehouse kind except "M". A missing komt row gives
        // an empty JIB, so it stops at the first check. Version "C" only needs a JIB of at least 6
        // characters; other versions need exactly 13.
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            if (komtJib.length() != 13 && !Opcije.verzija.equalsIgnoreCase("C")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (Opcije.verzija.equalsIgnoreCase("C") && komtJib.length() < 6) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta ve\u0107i od 6 karaktera.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtMesto==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesto(false)+" komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtAdresa.length()==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }
        double fiskGotovina = 0.0;
        double fiskVirman = 0.0;
        double fiskCek = 0.0;
        double fiskKartica = 0.0;
        // brojRacuna is this document's number. brojRacunaFisk stays 1 for sales and is replaced
        // by the referenced document for refunds.
        int brojRacuna = dok;
        int brojRacunaFisk = 1;

        boolean stampaj = false;
        if (ukSaldo > 0.00) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, vrsta_skla.equalsIgnoreCase("M"));
            if (id.execute()) {
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
            } else {
                // Cancelling the payment dialog leaves stampaj false, so the query below still
                // runs but nothing reaches the printer.
                txtZaplacanje.setText("0");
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
                // For CG, the chosen number is resolved to the promet ID of the IZ document in the
                // same warehouse and PRS, and filtered by year when several years are kept. That
                // ID is then sent as the fiscal reference, and it must have a fis_lok_cg row.
                if(fisk_cg){
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", brojRacunaFisk);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    int prometidFisk = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;
                    if(prometidFisk!=0){
                        brojRacunaFisk = prometidFisk;
                        dodajUslov("PROMETID", prometidFisk);
                        CursorTableModel cRS = findCol("fis_lok_cg", "PROMETID");
                        if(cRS.isEmpty()){
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste račun koji nije fiskalizovan");
                            return;
                        }
                    }
                    else{
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste ne postojeći dokument");
                    }
                }
            }
        }

        // With summing on, rows are grouped per item code and the unit price is recomputed as
        // amount over quantity. For example, rows of 2 and 3 pieces worth 20.00 and 33.00 give KOL
        // 5 and MALCEN ROUND(53/5,2) = 10.60.
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

        String select = sumiraj_artikle
                        ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                          ? "SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"+
                            "(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB" :
                            "SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,"
                            + "(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB"

                        : opcKasaFiskalCarina
                          ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                            ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),"
                              + "ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                            : "(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,"
                              + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                          : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                            ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),"
                              + "(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                            : "(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,"
                              + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB";

        // Grouping replaces the line order, so summed output is not ordered by RBR.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // This overwrites sklaid from the warehouse code, and the result is passed to the printer
        // call. The fis_lok lookup above used the value held before this point.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String opcijalalailaco = "";
        if(opcija_lala_i_laco){
            opcijalalailaco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
        }
        // Only the document ID is bound as a parameter. The koef and option fragments are
        // concatenated into the SQL text.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                     + select + ",P.VALUTA,"
                     + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                     + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                     + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                     + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                     + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" + 
                     (opcija_lala_i_laco ? ", C.LOKACIJA" : "") +
                     " FROM promet as P "
                     + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                     + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                     + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                     + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                     + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                     + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                     + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                     + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" 
                     + opcijalalailaco
                     + " where P.ID = ? " 
                     + order_group;
        // These printers get a single summary line with the document's total
        if(fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko){
            // The summary line always has quantity ±1 and an absolute price, so its sign comes
            // only from koef. A total of 117.00 on a PK document prints KOL -1 and MALCEN 117.00.
            if(vrprom.equalsIgnoreCase("IZ") && ukSaldo<0) koef = -1;
            sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                    + "((1 * " + koef + "))KOL,"
                    + "ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,"
                    + "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,"
                    + "(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,"
                    + "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,"
                    + "CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,"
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
        // Printing needs at least one row and a confirmed dialog.
        if (data.getRowCount() > 0 && stampaj) {
            if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
                // If the printer cannot be reached, the balance is reset and the whole frame is
                // closed.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtZaplacanje.setText("0");
                dispose();
                return;
            } 
          // When called from the button, the amount and focus are left as they are.
          if(!sDugmeta) txtZaplacanje.setText("0.0");
        }
        
        if(!sDugmeta){
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtDpo, true);
        }
    }
}
