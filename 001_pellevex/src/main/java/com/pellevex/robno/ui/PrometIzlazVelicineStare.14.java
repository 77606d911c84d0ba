package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Form for one promet document: deletion with stock checks and linked records, footer totals, and
 * the actions behind the print menu.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private String entitet = "";
    private int dok = 0;
    private Date dpo = null;
    private int sifrak = 0;
    private int rbr = 0;
    private int sifran = 0;

    private int prs = 0;
    private double saldovrednost = 0.0;
    private double saldomarza = 0.0;
    private double saldorabat = 0.0;
    private double saldopdv = 0.0;
    private double saldoosnovica = 0.0;
    private double zaplacanje = 0.0;
    // iz gornjeg dijela forme
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtDok;

    private JTextField txtDpo;
    private JTextField txtSifrakNatpis;
    private JTextField txtRbr;
    private JTextField txtSifranNatpis;

    //iz donjeg dijela forme
    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JButton btnRabat;
    
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int godina = 0;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;

    @Override
    public boolean brisanjeDok() {
        if (opcija_lala_i_laco) {
            // skladiste ambalaze
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

            ArrayList<Object> params_lista = new ArrayList<>();
            params_lista.add(sklaid);
            // Warehouse code 51 looks its documents up as GR, every other one as IZ.
            params_lista.add(sifras == 51 ? "GR" : "IZ");
            params_lista.add(dok);
            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);

            for (int i = 0; i < pom_karica.getRowCount(); i++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = !pom_karica.isEmpty() ? pom_karica.getBoolEunAtCol("AMBALAZA") : false;

                // promet ambalaze se brise i prenosi u tabelu obrisanih
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    // Packaging documents are keyed by warehouse code and document number
                    // combined, e.g. sifras 3, dok 15 gives DOK 600015.
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    // The packaging row is deleted first, then written to ambprometb with the user
                    // and the deletion time.
                    deleteTab("ambpromet");

                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    dodajUpis("DPO", dpo);
                    dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                    dodajUpis("KOMTID", komtid);
                    // Packaging quantity is whole packs, e.g. KOL 25 with KOMPAK 12 gives 2.08,
                    // rounded to 2.
                    dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
                    dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());
                    insertTab("ambprometb", false);
                }
            }
        }

        // This check runs after the packaging rows above have already been moved, so a refusal
        // here does not bring them back.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 0) {
            if (provjera("kasakredit", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
            }
        }

        // NI_DOK is read before any item is deleted, while the document header still points to its
        // leveling document.
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;

        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        // A document with no items returns false and no items are deleted.
        if (!result) {
            return false;
        }

        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pom_brisi = new CursorTableModel(kolone);

        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;

            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;

            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;

            // Each item must pass the stock check for a deletion ("B"); an item that fails is left
            // in place and the loop goes on to the next one.
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom,
                    kolW, izndW, iznmaldW, "B");

            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                // The insert keyed on this PROMETID and RBR runs before the delete of the same
                // row; result keeps only the outcome of the delete.
                result = insertTab("promets");

                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");

                // The link in ulaz_kupac is removed only for IZ documents, version S, with TRIGEMA
                // switched on.
                if (result && vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_IZ", prometid);
                    dodajUslov("RBR_IZ", rbrW);
                    deleteTab("ulaz_kupac");
                }
				
				// With this option in version C, the automatic entry is reversed by article,
				// quantity, batch and expiry date.
				if(result && opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
						automatskiUlazBrisanje(sifranW, kolW, rs.getStringAtCol(i, "SERIJA"), rs.getDateAtCol(i, "ROK_TRAJANJA"));
				}
            }
        }

        // brisanje stavki pripadajuce nivelacije
        if (Opcije.ni_izlaz && NI_dok != 0) {
            // The leveling document is found by the same warehouse, year (only when several years
            // are kept) and PRSID, with VRPROM NI and its own number.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            SystemOut.println("nivelacije--------5**************" + vrprom);
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PROMETID", promIdNi);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            // If the leveling header or its items are missing, nothing more is deleted and the
            // result of the last item above is returned.
            if (promIdNi != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    SystemOut.println("nivelacije--------6**************" + vrprom);
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    SystemOut.println("nivelacije--------7**************" + vrprom);

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");
                }
                // Returns the result of the last leveling item that was deleted.
                return result;
            }
        }
        // Reflects only the last item processed, not all of them.
        return result;
    }

    @Override
    public void deleteDokPressed(Component control) {
        // Loads the document from the entered keys; nothing happens unless it is found and the
        // user confirms.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument " + '"' + dok + '"');
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        // Focus goes back to the document number so the next document can be entered.
        SwingUtil.setFocusTo(txtDok, true);
    }
    private DBTableModel mdlSpisak;

    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA"});

        saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
        saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
        saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
        saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);

        // With this option the rabat button is shown only to users with ovlascenje 1 or 4.
        if(opcija_trigma && (Procedure.ovlascenje != 1 && Procedure.ovlascenje != 4)){
            btnRabat.setVisible(false);            
        }else{
            btnRabat.setVisible(true);
        }

        // For types M and Q the sum includes PDV, so it is removed from the value, e.g. 120 - 20 =
        // 100.
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
        }

        // Base is value minus rabat and payable is base plus PDV, e.g. 100 - 10 = 90, 90 + 20 =
        // 110.
        saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);

        zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

        // A negative margin is shown in red.
        txtSaldomarza.setBackground(saldomarza < 0 ? Color.red : pozadina);
        txtSaldomarza.setText("" + saldomarza);
        txtSaldovrednost.setText("" + saldovrednost);
        txtSaldorabat.setText("" + saldorabat);
        txtSaldopdv.setText("" + saldopdv);
        txtSaldoosnovica.setText("" + saldoosnovica);
        txtZaplacanje.setText("" + zaplacanje);
        // Only the shown texts change here: zaplacanje still holds the amount with PDV, and PDV is
        // set to zero after it was already added.
        if (Opcije.robnomat == true) {
            txtZaplacanje.setText("" + saldoosnovica);
            saldopdv = 0;
            txtSaldopdv.setText("" + saldopdv);
        }
        // The parent runs last, after all the totals fields have been filled.
        super.podesiSaldo();
    }
    boolean stampano = false;
    boolean opcijaHermes = false;
    boolean opcija_medikofarm = false;

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Screen values are read first so the keys used below are the current ones.
        saEkrana();

        if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Zab. prenos MP")) {

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            // dokument je vec oznacen za razmjenu
            if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, opcijaHermes ? "Želite zabraniti prenos u MP!" : "Želite ponovo exportovati dokument?")) {
                if (opcijaHermes) {
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = ' ' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
                return;
            }

            // Hermes marks the document N, meaning no transfer to MP; otherwise P marks it for
            // export.
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = " + (opcijaHermes ? "'N'" : "'P'") + " WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            if (result) {
                SwingUtil.prikaziInformaciju(this, opcijaHermes ? "Zabranjen prenos u MP!" : "Završen export podataka!");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
            return;
        }
        if (aName.equalsIgnoreCase("Istorija")) {
            application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
                    komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
            return;
        }
        // analitika komitenta
        if (aName.equalsIgnoreCase("Analitika komitenta")) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
            return;
        }
        // za izvjestaj prethodnih kalkulacija
        if (slogPronadjen && aName.equalsIgnoreCase("Pregled kalkulacija")) {
            application.showFrame(new IzvjestajListaPrethodnihKalkulacija(application, tblSpisak, "promet"));
            return;
        }
        // kartica artikla
        if (aName.equalsIgnoreCase("Kartica")) {
            if (Dodatak.falcon()) {
                application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifras, godina, sifran, sifran));
            } else {
                application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
            }

            return;
        }

        if (aName.equalsIgnoreCase("Zalihe")) {
            application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
            return;
        }

        if (aName.equalsIgnoreCase("Artikal za kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));
            return;
        }

        if (aName.equalsIgnoreCase("Promet kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));
            return;
        }

        if (aName.equalsIgnoreCase("Pregled dugovanja")) {
            application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
                    komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
            return;
        }
        
        if(aName.equalsIgnoreCase("NBS")){
            if (komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
                return;
            }
            
            dodajUslov("ID", komtid);
            CursorTableModel rsKomt = readTab("komt");
            
            String identbroj = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "";
            // This local entitet hides the field of the same name; it holds the partner's entity.
            String entitet = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "";
            
            // The NBS lookup opens only for SRB partners with an IDENTBROJ, which is URL-encoded
            // into the query.
            if(aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")){
                try {
                    Desktop.getDesktop().browse(new URI("http://www.nbs.rs//rir_pn/pn_rir.html.jsp?type=rir_results&amp;lang=SER_CIR&amp;konverzija=no&pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Other partners fall through to the checks below.
                return;
            }
        }
        //printanje fiskalnog racuna
        if (aReport.equalsIgnoreCase("fiskalni")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);

            CursorTableModel rs = findCol("promet", "STAMPANO");
            stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;

            // Printing again needs confirmation; if it is declined, the form is cleared, the
            // payable amount is reset and focus goes back to the document number.
            if (stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ ODŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtZaplacanje.setText("0.0");
                    SwingUtil.setFocusTo(txtDok, true);
                    return;
                }
            }

            stampaPos(true);
            return;
        }
        //za izmjenu rednih brojeva
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            /**
             * promjena vrijednosti rednog broja*
             */
            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("promets");
            for (int i = 0; i < rs.getRowCount(); i++) {
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(prometid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                // Items are renumbered 1, 2, 3... in the order they were read, e.g. RBR 2, 5, 9
                // become 1, 2, 3.
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
            }
            // za PU se mijenjaju i redni brojevi pripadajuceg PI dokumenta
            if (vrprom.equalsIgnoreCase("PU")) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                rs = findCol("promet", "ID");
                boolean result = !rs.isEmpty();
                int prometid1 = result ? rs.getIntAtCol("ID") : 0;
                dodajUslov("PROMETID", prometid1);
                rs = readTab("promets");
                for (int i = 1; i < rs.getRowCount(); i++) {
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }
            }

            // The form is reloaded so the list and totals show the new numbers.
            onShow();
            podesiSaldo();
        }//kraj dijela za izmjenu rednih brojeva

        // The actions here do not return, so the checks after them are still evaluated.
        if (aName.equalsIgnoreCase("Opis")) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }

        if (aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok,
                    prs, prometid, txtRbr, txtDpo);
            application.showFrame(form);
        }
    }

}
