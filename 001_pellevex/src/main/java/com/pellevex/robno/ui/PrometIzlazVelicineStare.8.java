package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Sales-output entry window built on PrometFrame. Deleting items asks for confirmation, price
 * changes get an automatic NI document, and the receipt can be sent to a fiscal printer.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date dpo = null;
    private int poslovna = 0;
    private double pdv = 0;

    private int rbr = 0;
    private double kol = 0;
    private double malcen = 0;
    private String sifpor = "";
    private int prs = 0;
    private String vrsta_skla = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;

    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    
    private int godina = 0;

    private JTextField txtSifrasVrsta;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtDpo;
    private JTextField txtSifrak;
    private JTextField txtZaplacanje;

    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_lala_i_laco = false;

    @Override
    public void deletePressed(Component aControl) {
        // Loads the selected item into the fields, so rbr in the prompt is the row being deleted.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                new StringBuilder("Stavku \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Books the price change of the current item as an NI document. Returns true with no booking
     * when the price is unchanged or the quantity is zero. Returns false only when the NI header
     * insert fails.
     */
    protected boolean automatskaNivelacija() {
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        double ni_stara = Procedure.pom_prodajna_cena;
        
        if (malcen == ni_stara || kol == 0) {
            return true;
        }

        // For a PK return the difference is reversed and the old price becomes NABCEN. That way a
        // return undoes the change that the original sale booked.
        boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
        double ni_razlika = nivelacijaPovrata ? ni_stara - malcen :malcen - ni_stara;
        double ni_kol = kol;
        double ni_nabcen = nivelacijaPovrata ? ni_stara : malcen;
        String ni_tarifa = sifpor;
        // Used only if the lookups below both give 0. For vrprom "IZ" and dok 15 it is 2353 * 1000
        // + 15 = 2353015.
        int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // Each item of one source document reuses the NI number already recorded on that
        // document's header. This keeps all its price changes in a single NI document.
        CursorTableModel rs = findCol("promet", "NI_DOK");
        int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
        if (ni_dok != 0) {
            ni_brojDokumenta = ni_dok;
        } else {
            // dokument jos nema nivelaciju: uzeti prvi slobodan broj NI dokumenta
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("NI");
            int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK",
                    " where  SKLAID=?  "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
            if (ni_dok_prvi != 0) {
                ni_brojDokumenta = ni_dok_prvi;
            }
        }
        // Example: 3 pieces with a difference of 40.00 give 120.00. At pdv 20 the VAT part is 120
        // * 20 / 120 = 20.00. It is computed only for a VAT-liable company and a warehouse of type
        // M.
        double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
        double ni_izpdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0.0d;
        double ni_pdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0.0d;

        // All conditions are set again in full before each find or insert call.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "NI");
        dodajUslov("DOK", ni_brojDokumenta);
        dodajUslov("PRSID", prsid);
        // A fixed date is written when dpo is null, so the NI header always has a DPO.
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        boolean result = insertTab("promet");
        if (!result) {
            return false;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "NI");
        dodajUslov("DOK", ni_brojDokumenta);
        dodajUslov("PRSID", prsid);
        // The header ID is read without an empty check, so it relies on the insert above having
        // created the row.
        rs = findCol("promet", "ID");
        int promid_niv = rs.getIntAtCol("ID");
        dodajUslov("PROMETID", promid_niv);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", ni_kol);
        // For a return the item's own price is the old price. Otherwise the price found by
        // cenaNomen is.
        dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
        dodajUpis("NABCEN", ni_nabcen);
        dodajUpis("MALCEN", ni_razlika);
        dodajUpis("IZNMALD", ni_iznos_razlike);
        dodajUpis("IZND", ni_iznos_razlike);
        dodajUpis("POREZID", ni_tarifa);
        dodajUpis("PDV", ni_pdv);
        dodajUpis("IZPDV", ni_izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");
        // True only when a new NI number was taken. The number is then written to NI_DOK of the
        // source document, so later items find it at the lookup above.
        if (ni_brojDokumenta != ni_dok) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            dodajUpis("NI_DOK", ni_brojDokumenta);
            result = insertTab("promet");
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl) {
        IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs, poslovna);
        application.showFrame(form);
        // In this mode the printed document is also flagged with RAZMENA 'P', and only if its
        // header row exists.
        if (Dodatak.city()) {
            saEkrana();

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? "
                    + "AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND "
                        + "VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
    }

    /**
     * Sends the current document to the fiscal printer. Does nothing unless fiscal mode is on or
     * the amount to pay is zero or not a number. When sDugmeta is false, the amount field is reset
     * and focus moves on afterwards.
     */
    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal) {
            return;
        }
        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        if (opcKasaFiskal && !fisk_galeb) {
            // tip fiskalnog stampaca iz opcije, a zatim iz podesavanja za ovaj racunar
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
        }
        double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0.0);

        if (ukSaldo == 0.0) {
            return;
        }

        // bice ukSaldo < 0.0 (negativan ukupan saldo) za povrate  robe       
        int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : 1;
        ukSaldo *= koef;

        // van maloprodaje komitent mora imati JIB, mjesto i adresu
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // A missing partner row gives an empty JIB and stops here. The JIB must be exactly 13
            // characters.
            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ").append(Nazivi.mjesto(false)).append(" komitenta.").toString());
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }

            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }

        double fiskGotovina = 0.0;
        double fiskVirman = 0.0;
        double fiskCek = 0.0;
        double fiskKartica = 0.0;
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;
        if (ukSaldo > 0.0) {

            // The four amounts are requested in the order cash, virman, cheque, card. Cancelling
            // resets the amount to 0 and leaves stampaj false, so nothing is printed.
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, vrsta_skla.equalsIgnoreCase("M"));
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
            // brojRacunaFisk stays 1 unless a document is chosen. Cancelling leaves stampaj false.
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

        // With summing on, rows are grouped by article code and MALCEN is the average net unit
        // price. Without it, each item keeps its own row in RBR order. The carina option derives
        // the unit price from amount divided by quantity rather than from the stored MALCEN.
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        String select = sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? new StringBuilder("SUM(PS.KOL * ").append(koef).append(")KOL,"
                        + "ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"
                        + "(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB").toString()
                : new StringBuilder("SUM(PS.KOL * ").append(koef).append(")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,"
                        + "SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB").toString()
                : opcKasaFiskalCarina ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                        ? new StringBuilder("(PS.KOL * ").append(koef).append(")KOL,"
                                + "IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN"
                                + ",(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString()
                        : new StringBuilder("(PS.KOL* ").append(koef).append(")KOL,"
                                + "ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString()
                        : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                        ? new StringBuilder("(PS.KOL * ").append(koef).append(")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN"
                                + ",(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString()
                        : new StringBuilder("(PS.KOL* ").append(koef)
                                .append(")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString();

        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        // This overwrites the sklaid field and gives 0 when no warehouse matches sifras for this
        // company. The new value is passed to the printer call below.
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        String opcijalalailaco = "";
        if (opcija_lala_i_laco) {
            opcijalalailaco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
        }

        ArrayList<Object> params = new ArrayList<>();
        params.add(prometid);

        String sql = new StringBuilder("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,").append(select).append(",P.VALUTA,").append(
                "PS.RABVEL,POR.SIFRA  SIFPOR,").append(
                "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").append(
                "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").append(
                ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append(
                "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").append(
                opcija_lala_i_laco ? ", C.LOKACIJA" : ""
        ).append(
                " FROM promet as P ").append(
                " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID").append(
                        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                                        " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                                                " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(
                                                        " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                                                                " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                                                                        opcijalalailaco // za opciju lala i laco
                                                                ).append(
                " where P.ID = ? ").append(order_group).toString();

        // ovi stampaci dobijaju jednu zbirnu stavku sa saldom racuna
        if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {
            // Quantity carries the sign while MALCEN stays positive. Example: a gross total of
            // -50.00 gives KOL -1, MALCEN 50.00 and IZNMALD -50.00.
            if (vrprom.equalsIgnoreCase("IZ") && ukSaldo < 0.0) {
                koef = -1;
            }

            // One line per document. The amount is gross of VAT and net of discount, and discount
            // fields are forced to zero by subtracting a column from itself. This query ignores
            // the summing option and the cenovnik location.
            sql = new StringBuilder("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 * ").append(koef).append("))KOL,"
                    + "ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,"
                    + "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,"
                    + "(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,").append(
                            "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,").append(
                            "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,").append(
                            "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").append(
                            ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append(
                            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").append(
                            " FROM promet as P ").append(
                            " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID").append(
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                                            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                                                    " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                                                            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(
                                                                    " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                                                                            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                                                                                    " where P.ID = ? GROUP BY P.DOK").toString();
        }

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Nothing is sent when the query returns no rows or no payment choice was confirmed.
        if (data.getRowCount() > 0 && stampaj) {

            if (!Procedure.naStampacFisk(ukSaldo,
                    data,
                    brojRacuna,
                    brojRacunaFisk,
                    fiskGotovina,
                    fiskVirman,
                    fiskCek,
                    fiskKartica,
                    sifras,
                    params,
                    "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),
                    sklaid)) {
                // On failure the amount is reset and the window is closed, so the focus steps
                // below are skipped.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtZaplacanje.setText("0");
                dispose();
                return;
            }

            if (!sDugmeta) {
                txtZaplacanje.setText("0.0");
            }
        }
        if (!sDugmeta) {
            // Focus ends on txtDpo.
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtDpo, true);
        }
    }
}
