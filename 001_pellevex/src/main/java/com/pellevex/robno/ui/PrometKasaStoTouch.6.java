package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

public class PrometKasaStoTouch extends ServisFrame {

    private int sklaid = 0;
    private JTabbedPane karticaNaruceno;
    private JTabbedPane karticaProdato;
    private JLabelShadow lblSaldo1;
    private JLabelShadow lblKusur;

    int sifraArtikla = 0;
    String nomenNaziv = "";
    double kol = 0;
    double malcen = 0;
    CursorTableModel kursorNaruceno = new CursorTableModel();
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<String> kolone = null;
    
    private JPanel jPanelNaruceno;
    private JPanel jPanelProdato;
    private JPanel panelNarucenoRow;
    private JPanel panelProdatoRow;

    private int prodatoRow = 0;
    private int narucenoRow = 0;
    private int pozicijaScrollRow = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    private String izlaz_kasa = "GR";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private int predracid = 0;
    
    boolean fisk_ESIR = false;
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    Timer timer;

    Timer timerOdjava;
    boolean opcKasaFiskal = false;
    int korisnik = 0;

    private JCheckBox checkStorno;
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    private double saldo = 0;
    private double ukSaldo = 0;
    
    int kliknutiArtikalSifra = 0; // sifra poslednje kliknutog artikla

    private ServisFrame prometKasaStoTouchArtikli;

    private JLabel templblSaldoStola =null;

    /**
     * Reads the warehouse, decides fiscal mode and printer type, prepares the printer folders,
     * starts error polling and picks the document tables.
     */
    public void pronadjiSkladiste() {
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        fisk_ESIR = opcKasaFiskal && (Opcije.verzija.equalsIgnoreCase("S")
                || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES")
                || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));

        fisk_galeb = opcKasaFiskal && (
        Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA")
        );
        SystemOut.println("fisk_ESIR----->" + fisk_ESIR);

        dodajUslov("SIFRAP", Procedure. sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // A missing skla row gives sklaid 0 and an empty mark, and an empty mark keeps fiscal mode
        // on.
        String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        // fiskalna kasa samo za skladista bez oznake ili sa oznakom F
        if (
        !(sklaOznaka.equalsIgnoreCase("F")
        || sklaOznaka.equalsIgnoreCase(""))) {
            opcKasaFiskal = false;
        }
        
        setTitle(opcKasaFiskal?"Fiskalna Kasa":"Kasa");

        if (opcKasaFiskal) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure. computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            
            if (Opcije.verzija.equalsIgnoreCase("S"))
            {
            } else {
                // For version S, fisk_ESIR keeps the value taken from the option; otherwise a
                // fis_lok row for this warehouse and computer decides it by STAMPAC "ES", and with
                // no row the option value stays.
                fisk_ESIR = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
            }
            fisk_galeb = 
              !fis_lok.isEmpty()?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA"):fisk_galeb;

            // The printer folder comes first from fis_lok LOKACIJA, then from the option
            // description, and only then from a default that depends on the printer type.
            opcFiskalPutanja = !fis_lok.isEmpty()
                    ? fis_lok.getStringAtCol("LOKACIJA")
                    : (
                        !Opcija.opis(Opcija.FISKALNA_KASA).isEmpty()
                        && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)
                        ? Opcija.opis(Opcija.FISKALNA_KASA)
                        : fisk_ESIR
                            ? Opcije.verzija.equalsIgnoreCase("S")
                                ? "C:/POS/IN/"
                                : "C:\\ESIR\\"
                            : "c:\\temp\\";

            // A missing folder only shows a notice; the setup below still runs.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem...");
            } else
            if (!fisk_ESIR) {
                // brisanje starih odgovora stampaca
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/":""));
                if (file.exists() && file.isDirectory()) {
                    File fList[] = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err")
                                || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }
            // The error folder is OUT/greske for ESIR, FROM_FP/greske for Galeb, and greske
            // directly under the path otherwise; mkdir creates only the last level, so nothing is
            // created when the base folder is absent.
            File file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
             if(!fisk_ESIR){
            Procedure.naStampacBeep(opcFiskalPutanja +  (fisk_galeb ?"TO_FP/":""), fisk_galeb, false);
            }
            // periodicno trazi greske fiskalnog stampaca
            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                  traziGresku();
                }
              };
           // A Swing Timer fires on the event dispatch thread, so traziGresku runs there every 50
           // ms and blocks the UI for as long as it takes.
           timer = new Timer(50, traziGreske);
           timer.start();
        }
        // The option value is cut to int; 1 puts the warehouse id in the table names, e.g. sklaid
        // 3 gives kasa3 and kasas3.
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
     
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        }else{
            TABELA = "promet"; 
            TABELAS = "promets";
        }

        // This must come after the table choice, because it is passed the final TABELA and
        // TABELAS.
        if (fisk_ESIR) {
            Procedure.odgovorESIR(TABELA, TABELAS, sifras, sklaid);
        }
    }

    public void ciscenjeKursoraNaruceno() {
        kursorNaruceno = new CursorTableModel(this.kolone);
    }

    public void ciscenjeKursoraProdato() {
        kursorProdato = new CursorTableModel(this.kolone);
    }

    public void ciscenjePanelaNaruceno() {
        jPanelNaruceno.removeAll();
        jPanelNaruceno.repaint();
        karticaNaruceno.repaint();
    }

    public void ciscenjePanelaProdato() {
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }

    @Override
    public void onActivate() {

        // timerOdjava must already exist here; it is started only for authorization level 6.
        if (Procedure.kor_ovlascenje1 == 6) {
            timerOdjava.start();
        }
        super.onActivate();
    }

    @Override
    public void onClose() {

        // timer exists only when fiscal mode was on in pronadjiSkladiste.
        if (opcKasaFiskal && lblSaldo1 != null) {
            ukSaldo = 0; // Ocisti kad se gasi fiskalna kasa

            timer.stop();
        }

        if (fisk_ESIR) {
            // On close, ESIR answers are processed against promet and promets whatever TABELA
            // holds.
            Procedure.odgovorESIR("promet", "promets", sifras, sklaid);
        }
        // These conditions apply to the deleteTab below: kontrola rows of this warehouse, exit
        // type and computer with a nonzero DOK.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ",0);
        deleteTab("kontrola");
        
    }

    public void stampaPosNefiskalna(boolean pozivSaFiskalne, boolean aPozivSaNarudzbe) {
        
        dodajUslov("SIFRAP", Procedure. sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(predracid));
        
        // For predrac only items with OZN2 blank, those not yet printed, are read; newest first by
        // RBR.
        String where = !TABELA.equalsIgnoreCase("predrac")
                ? " WHERE  P.ID = ? ORDER BY PS.RBR DESC"
                : " WHERE  P.ID = ? and OZN2=' ' ORDER BY PS.RBR DESC";

        String sql = "SELECT "
                + "S.SIFRA SIFRAS,"
                + "P.VRPROM,"
                + "S.SIFRA PRS,"
                + "P.DOK,"
                + "PS.RBR,"
                + "N.SIFRA SIFRAN,"
                + "K.SIFRA SIFRAK,"
                + "P.DPO,"
                + "PS.KOL,"
                + "PS.MALCEN,"
                + "PS.IZNMALD,"
                + "P.VALUTA,"
                + "PS.RABVEL,"                
                + " (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,"
                + "POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,"
                + "P.DPOR,"
                + " (ROUND(PS.IZPDV/1,2)) IZPDV,"
                + "PS.PDV,"
                + "(N.NAZIV) ARTIKAL,"
                + "N.JM,"
                + "N.BAR_KOD,"
                + "(K.NAZIV)NAZIV_KOMT,"
                + "K.ADRESA,"
                + "K.TEL,"
                + "K.IDENTBROJ,"
                + "K.ZIRORAC,"
                + "P.KOMTID,"
                + "K.PDVBROJ,"
                + "K.MATICNI,"
                + "K.OPIS1,"
                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                + "(ME.NAZIV)MESTO,"
                + "P.OPIS,"
                + " P.RACUN,"
                + "N.KOMPAK,"
                + "N.TEZINA,"
                + "N.ZAPREMINA,"
                + "PS.AKCIZA,"
                + "PO.NAZIV ISTOVAR,"
                + "K.PUTNIK,"
        + "PS.AKC_RABAT,"
        + "PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,"
        + "S.OZNAKA"
                + " FROM  "
                + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (
                TABELA.equalsIgnoreCase("predrac")
                ? "PS.PREDRACID"
                : "PS.PROMETID")
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
        + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID";


        CursorTableModel data = new CursorTableModel();
        if(aPozivSaNarudzbe){
        
                    data = com.pellevex.robno.db.DataCollector.vratiKursorZa(sql + where, params);
                        if (data.getRowCount()>0)
                        Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, Boolean.TRUE), kasa_sat, kasa_min, 
                                        (TABELA.equalsIgnoreCase("predrac")? "Narudžba za sto: " +dok : ""));
        }
        
        // Kitchen and bar printing run only for predrac and not from the fiscal path; at the end
        // of this block OZN2 becomes N for every item of the bill, even when neither printer
        // option is on.
        if (TABELA.equalsIgnoreCase("predrac") && !pozivSaFiskalne) {
            //opcija stampac kuhinja
            boolean stampa_kuhunja = Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
            int aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA);
            
            // Kitchen takes items whose OPISN is not 100 (OPISN 0 always passes), limited to the
            // option's group, or to PROIZVOD 'P' when the group is 0.
            if (stampa_kuhunja) {
                where = " WHERE  P.ID = ? and OZN2=' '  AND IF(N.OPISN<>0, N.OPISN<>100, 1=1) "
                              + (aGrupaid!=0?"and N.GRUPAID= "+aGrupaid:"and N.PROIZVOD = 'P' " )
                              + " ORDER BY PS.RBR DESC";
                data = com.pellevex.robno.db.DataCollector.vratiKursorZa(sql + where, params);
               if (data.getRowCount()>0){
                   // The printer name is GENERIC unless the option description holds one; a name
                   // ending in TERMAL selects the thermal layout.
                   String imeStapaca="GENERIC";
                   if(Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length()!=0)imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
               Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, Boolean.TRUE), kasa_sat, kasa_min, 
                       (TABELA.equalsIgnoreCase("predrac")? "Narudžba kuhinji za sto: " +dok : ""),imeStapaca,Opcija.naziv(Opcija.POS_STAMPA_KUHINJA,"").endsWith("TERMAL"));
               }
            }
            //opcija stampac sank
            boolean stampa_sank = Opcija.ukljuceno(Opcija.POS_STAMPA_SANK);
            aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_SANK);
            
                // Bar takes the option's group, or every other group when majstor_za_pivo is on;
                // with group 0 it takes PROIZVOD other than 'P', the opposite of the kitchen
                // default.
                if (stampa_sank) {
                where = " WHERE  P.ID = ? and OZN2=' ' "
                              +(aGrupaid!=0?(Dodatak.majstor_za_pivo()?" and N.GRUPAID<> "+aGrupaid:" and N.GRUPAID= "+aGrupaid):"and N.PROIZVOD <> 'P' " )
                              + " ORDER BY PS.RBR DESC";
                data = com.pellevex.robno.db.DataCollector.vratiKursorZa(sql + where, params);
               if (data.getRowCount()>0){
                   String imeStapaca="GENERIC";
                   if(Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length()!=0)imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
               Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, Boolean.TRUE), kasa_sat, kasa_min, 
                       (TABELA.equalsIgnoreCase("predrac")? "Narudžba šanku za sto: " +dok : ""),imeStapaca,Opcija.naziv(Opcija.POS_STAMPA_SANK,"").endsWith("TERMAL"));
               }
            }

            // stavke su odstampane, oznaci ih
            IzmjenaPoljaZaDokument.izmjeniPolje("N", "predracs", "OZN2", " where PREDRACID = ? ", params);

        }
        

        if (pozivSaFiskalne) {
            return;
        }

        

    }

    // iscrtava narucene i prodate stavke i racuna saldo
    public void citajKursor(boolean aBrisanje) {
        
        ciscenjePanelaNaruceno();
        saldo = 0;
        String nomenDisplej = "";
        double cijenaDisplej = 0.00;
        double kolicinaDisplej = 0.00;
        narucenoRow = 0;
        for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {

            sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
            kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
            malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");
            
            if (kol != 0) {

                postavljanjeDugmetaArtikalNaruceno();
                // The last clicked article gets the highlighted quantity button, and its row
                // becomes the scroll target.
                if(sifraArtikla != kliknutiArtikalSifra ) 
                    postavljanjeDugmetaKolicinaNaruceno();
                else{
                    postavljanjeDugmetaKolicinaTrenutnaNaruceno();
                    pozicijaScrollRow = narucenoRow;
                }
            }
            // The total is rounded to 2 decimals after each row, e.g. 0.335 + 2 × 1.10 gives 2.54
            // rather than 2.535.
            saldo = NumberUtil.round(saldo + kol * malcen, 2);
        }
        lblKusur.setText(NumberUtil.formatNumber(NumberUtil.round(saldo, 2), "######0.00######").trim());
        
        // Scrolling happens only above 9 rows; each row is taken as its preferred height plus 2,
        // so with height 40 row 3 spans 126 to 168.
        if(kursorNaruceno.getRowCount()>9)
            scrollVertically(jPanelNaruceno, pozicijaScrollRow*(panelNarucenoRow.getComponent(0).getPreferredSize().height+2), (pozicijaScrollRow+1)*(panelNarucenoRow.getComponent(0).getPreferredSize().height+2));
        // prodato
        ciscenjePanelaProdato();
        ukSaldo = 0;
        nomenDisplej = "";
        cijenaDisplej = 0.00;
        kolicinaDisplej = 0.00;
        prodatoRow = 0;
        for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {

            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            
            if (kol != 0) {

                postavljanjeDugmetaArtikal();
                if(sifraArtikla != kliknutiArtikalSifra ) 
                    postavljanjeDugmetaKolicina();
                else{
                    postavljanjeDugmetaKolicinaTrenutna();
                    // The customer display is not updated while deleting, and never for ESIR.
                    if(!aBrisanje){
                nomenDisplej = nomenNaziv;
                // KOL is nonzero here, so this is MALCEN rounded to 2, e.g. KOL 3 and MALCEN 2.50
                // give 2.50.
                cijenaDisplej = NumberUtil.round(kol * malcen / kol, 2);
                kolicinaDisplej = kol;
                if (!fisk_ESIR) {
                    Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej,
                            NumberUtil.round(kolicinaDisplej * cijenaDisplej, 2),
                            sklaid, fisk_galeb, opcFiskalPutanja);

                     }
                    }
                    pozicijaScrollRow = prodatoRow;
                }
            }
            ukSaldo = NumberUtil.round(ukSaldo + kol * malcen, 2);
        }
        lblSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(this.ukSaldo, 2), "######0.00######").trim());
        // The table's total label stays blank when nothing is owed.
        templblSaldoStola.setText(ukSaldo!=0? NumberUtil.formatNumber(NumberUtil.round(this.ukSaldo, 2), "######0.00######").trim():"");
        if(kursorProdato.getRowCount()>9)
            scrollVertically(jPanelProdato, pozicijaScrollRow*(panelProdatoRow.getComponent(0).getPreferredSize().height+2), (pozicijaScrollRow+1)*(panelProdatoRow.getComponent(0).getPreferredSize().height+2));

        // Storno can be ticked only while nothing has been sold.
        checkStorno.setEnabled(kursorProdato.getRowCount()==0);
        // The articles frame may close only while the ordered total is exactly 0.
        prometKasaStoTouchArtikli.setCanClose(saldo ==0);
    }

}
