package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PrometKasa extends PrometFrame {

    private String TABELA;
    private String TABELAS;
    double kasaPopustProcenat = 0.0;
    String kasaPopustZaokruzivanje = "";
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    private String izlaz_kasa = "";
    private Date valuta = null;
    private Date datum_kasa = null;
    private int sklaid = 0;
    private int veznoid = 0;
    private int saradnikid = 0;
    boolean fisk_galeb = false;
    String opcFiskalPutanja="";
    private int godina = 0;
    private int pocetni_dok_gr = 0;
    private int pocetni_dok_iz = 0;
    boolean dnevnaAkcija = false;
    double dnevnaAkcijaProcenat = 0.00;
    String dnevnaAkcijaZaokruzivanje = "";
    boolean posebneAkcije = false;
    boolean opcija_multilevel = false;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtKol;
    Timer timer;
    boolean opcKasaFiskal = false;
    private JButton btnKredit;
    private boolean sklaProsNabCena=false;
    String sklaOznaka = "";

    private void traziBodove(){
        if(saradnikid!=0){
            Runnable zadatakZaNit = new Runnable() {
                public void run() {
                    // Fields are cleared first so values of the previous partner are not shown
                    // while the lookup runs.
                    txtLbZ.setText("");
                    txtLbO.setText("");
                    txtGbZ.setText("");
                    txtGbO.setText("");

                    // getYear() counts from 1900 and getMonth() from 0, hence the offsets.
                    Double[] brojTrenutnihBodova = Procedure.brojTrenutnihBodova(saradnikid, saradnikid,
                            datum_kasa.getYear()+1900,datum_kasa.getMonth()+1,new Double[]{0.00,0.00,0.00,0.00});

                    txtLbZ.setText(""+NumberUtil.round(brojTrenutnihBodova[0],2));
                    txtLbO.setText(""+NumberUtil.round(brojTrenutnihBodova[1],2));
                    txtGbZ.setText(""+NumberUtil.round(brojTrenutnihBodova[2],2));
                    txtGbO.setText(""+NumberUtil.round(brojTrenutnihBodova[3],2));
                }
            };
            Thread threadBodovi = new Thread(zadatakZaNit);
            threadBodovi.start();
        }
    }

    private void podesiSkladiste() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // Citaj skladiste
        CursorTableModel rs = readTab("skla");
        // An empty store read leaves ids at 0 and texts empty.
        sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        veznoid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
        sklaOznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
        sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        naziv_skla = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        vrsta_skla = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
        // Ako je aktivan Multilevel marketing
        if (opcija_multilevel) {
            int brojDana = (!rs.isEmpty() ? rs.getIntAtCol("VALUTAPL") : 0);
            txtBr_dana.setText(""+brojDana);
            if(brojDana!=0){
                // 24L makes the product long before it overflows int: 30 days is 2,592,000,000 ms,
                // above the int limit of 2,147,483,647. With zero days the due date and its field
                // are left as they were.
                valuta = new Date(datum_kasa.getTime() + ((brojDana) * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));
            }
        }
        // Pocetni broj dokumenta
        pocetni_dok_gr = 0;
        pocetni_dok_iz = 0;
        if (Procedure.provjeriPrviOd) {
            String tabelaZaGR = "promet";
            // With value 1 the table name carries the store id, e.g. sklaid 5 gives "kasa5". The
            // IZ lookup below always uses promet.
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
                tabelaZaGR = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            }
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina){
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "GR");
            dodajUslov("TABELA", tabelaZaGR);
            rs = readTab("prviod");
            // The next document number is one past BROJ_OD, or 0 when no row exists.
            pocetni_dok_gr = (!rs.isEmpty() ? rs.getIntAtCol("BROJ_OD") + 1 : 0);

            // The conditions are added again right before each read.
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina){
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "IZ");
            dodajUslov("TABELA", "promet");
            rs = readTab("prviod");
            pocetni_dok_iz = (!rs.isEmpty() ? rs.getIntAtCol("BROJ_OD") + 1 : 0);
        }
        // Fiscal printing is turned off for any store mark other than "F" or empty.
        if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
            opcKasaFiskal = false;
        }
        // Dnevna akcija
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DATUM", datum_kasa);
            CursorTableModel rs_akcija = readTab("dnevna_akcija");
            dnevnaAkcija = !rs_akcija.isEmpty();
            // A percent and rounding are taken only from a single row with group, subgroup and
            // item all 0, i.e. a store-wide action. With several rows dnevnaAkcija is true but the
            // percent stays 0, so the title shows "AKCIJE %%".
            dnevnaAkcijaProcenat = ((dnevnaAkcija  && rs_akcija.getRowCount()==1) ? (rs_akcija.getIntAtCol("GRUPAID")==0 && rs_akcija.getIntAtCol("PODGRUPAID")==0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getDoubleAtCol("PROCENAT") : 0):0);
            dnevnaAkcijaZaokruzivanje = ((dnevnaAkcija  && rs_akcija.getRowCount()==1) ?(rs_akcija.getIntAtCol("GRUPAID")==0 && rs_akcija.getIntAtCol("PODGRUPAID")==0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getStringAtCol("ZAOKRUZIVANJE") : "###.##"):"###.##");
        }

        // Popust za penzionere
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DATUM", datum_kasa);
            CursorTableModel rs_kasapopust = readTab("kasapopust");
            kasaPopustProcenat = (!rs_kasapopust.isEmpty() ? rs_kasapopust.getDoubleAtCol("PROCENAT") : 0.0);
            kasaPopustZaokruzivanje = (!rs_kasapopust.isEmpty() ? rs_kasapopust.getStringAtCol("ZAOKRUZIVANJE") : "###.##");
        }

        // Posebne akcije
        if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA)) {
            String iznosRacunaSQL = "SELECT * FROM posebne_akcije " +
                    " WHERE SKLAID=? AND ( ? BETWEEN DATUM_OD AND DATUM_DO ) ";
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(datum_kasa);
            CursorTableModel rs_provjere = DataCollector.vratiKursorZa(iznosRacunaSQL, params);
            posebneAkcije = !rs_provjere.isEmpty();
            txtKol.setEditable(!posebneAkcije);
            btnKredit.setVisible(!posebneAkcije);
        }

        // Naslovi forme
        String tekstZaNaslov = Nazivi.SMJENA(true) + smjena_kasa + " - " + Util.formatDate(datum_kasa) + " | "+sifras+" - "+naziv_skla;
        // Branches are tried in order and the first match wins, e.g. fw 1.05 and length 50 cuts to
        // 42 characters. Lengths at or under a branch's limit fall through to the next one.
        String skraceniStr = tekstZaNaslov.length() > 42 && Procedure.fw < 1.10 ? tekstZaNaslov.substring(0, 42)
                : tekstZaNaslov.length() > 53 && Procedure.fw < 1.15 ? tekstZaNaslov.substring(0, 53)
                : tekstZaNaslov.length() > 63 && Procedure.fw < 1.3 ? tekstZaNaslov.substring(0, 63)
                : tekstZaNaslov.length() > 73 && Procedure.fw < 1.4 ? tekstZaNaslov.substring(0, 73)
                : tekstZaNaslov.length() > 88 && Procedure.fw < 1.57 ? tekstZaNaslov.substring(0, 88) : tekstZaNaslov;
        lNaziv.setText(skraceniStr);
        SystemOut.println("podesiSkladiste-poljaZaNaslov--"+(panelPoljaZaNaslov!=null));
        podesiNaslov(Procedure.fh < 1.0  ? 12 :(opcijaBoja == 2 || opcijaBoja == 3  ?  22 : 17),
                (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) && dnevnaAkcija? (dnevnaAkcijaProcenat > 0.00 ? ( (""+dnevnaAkcijaProcenat).endsWith(".0") ? "AKCIJA: " : "Akcija: ")+NumberUtil.formatNumber(dnevnaAkcijaProcenat,  (""+dnevnaAkcijaProcenat).endsWith(".0") ? "##0" : "##0.0#") + "%"  : "AKCIJE %%" ):""));
    }

    private void postaviImenaTabelaZaKasu(){
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            // This reads sklaid, so the names are right only after podesiSkladiste has set it.
            // Only GR output uses the kasa tables.
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            TABELA = "promet";
            TABELAS = "promets";
        }
    }
    private void podesiFiskalnuPutanju(){
        fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
        dodajUslov("SKLAID", sklaid);
        dodajUslov("RACUNAR", Procedure.computername);
        CursorTableModel fis_lok = readTab("fis_lok");
        // A per-computer fis_lok row overrides both the printer type taken from the option name
        // and the folder. Without a row, the option description or c:\temp\ is used.
        fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
        opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length()>0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\"));
        if(!(new File(opcFiskalPutanja).exists())){
            SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
        }else{
            File file = new File(opcFiskalPutanja+(fisk_galeb ? "FROM_FP/" : ""));
            if (file.exists() && file.isDirectory()) {
                // Leftover .err and .ok files are removed at start so the polling timer does not
                // report results from an earlier session.
                File[] fList = file.listFiles();
                for (int i = 0; i < fList.length; i++) {
                    if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                        fList[i].delete();
                    }
                }
            }
        }
        // The archive folder is created even when the printer folder is missing.
        File file = new File(opcFiskalPutanja+(fisk_galeb ? "FROM_FP/" : "")+"greske");
        if (!file.exists()) {
            file.mkdir();
        }
        Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);

        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                traziGresku();
            }
        };
        // Polls the output folder every 50 ms. The Swing timer runs traziGresku on the event
        // thread, where it can show dialogs.
        timer = new Timer(50, taskPerformer);
        timer.start();
    }

    private void traziGresku() {
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    java.util.Date datumw = new java.util.Date();
                    // The archive name is hour, minute+1 and second+1, e.g. 14:05:09 gives
                    // Greska140610.err.
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"
                            + NumberUtil.formatNumber(datumw.getHours(), "00")
                            + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00")
                            + ".err";
                    File fileGreske = new File(opcFiskalPutanja+(fisk_galeb ? "FROM_FP/" : "")+"greske");
                    if (!fileGreske.exists()) {
                        fileGreske.mkdir();
                    }
                    // The file is deleted only after a successful copy, so an error that could not
                    // be archived is shown again on the next tick.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

}
