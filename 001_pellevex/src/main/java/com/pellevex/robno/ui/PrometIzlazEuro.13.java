package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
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
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Issue screen for an outgoing document. The fields ending in "id" hold row keys (SKLAID, PRSID,
 * promet ID, komt ID, NOMENID), and the others hold the codes shown on screen. Every table call
 * below gets its own full set of conditions right before it.
 */
public class PrometIzlazEuro extends PrometFrame {
    private int sifras = 0;
    private String vrprom = "";
    private String entitet = "";
    private int dok = 0;
    private Date dpo = null;
    private int sifrak = 0;
    private double izpdv = 0.00D;

    private int rbr = 0;
    private int sifran = 0;


    private String serija = "";
    private int prs = 0;

    private double saldovrednost = 0.00D;
    private double saldomarza = 0.00D;
    private double saldorabat = 0.00D;
    private double saldopdv = 0.00D;
    private double saldoosnovica = 0.00D;
    private double zaplacanje = 0.00D;

    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int godina = 0;
    private Date rok_trajanja;

    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtSifrakNatpis;
    private JTextField txtRbr;
    private JTextField txtSifranNatpis;

    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JButton btnRabat;

    private DBTableModel mdlSpisak;
    
    boolean opcKasaFiskal = false;
    boolean stampano = false;
    Timer timer;
    
    // III red (trupci)
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;    
    private JTextField txtSirina;
    private JTextField txtDebljina;
        
    
    /**
     * Deletes the items of the current document, and of its linked leveling (NI) document when
     * there is one. A document with no items returns false and nothing is touched, not even the
     * leveling.
     */
    public boolean brisanjeDok() {
        
       int NI_dok = 0;
       
        // The link to the leveling document is read first, while the header for prometid is still
        // known.
        if (Opcije.ni_izlaz){
        
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        
        int rbrW = 0; 
        double iznmaldW = 0.00D;
        int sifranW = 0;
        double nabcenW = 0.00D;
        double izndW = 0.00D;
        double kolW = 0.00D;
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        
        if (!result) {
            return false;
        }
        
        Vector kolone = new Vector();
        kolone.add("RBR");        
        kolone.add("NABCEN");
        
        CursorTableModel pom_brisi = new CursorTableModel(kolone);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
            
                        
            // Each item must pass the "B" stock check first. An item that fails is skipped and the
            // loop goes on with the next one. The returned result only reflects the last step
            // taken.
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
            if (result) {
                  
                Vector red = new Vector();
                red.add(rbrW);
                red.add(nabcenW);

                pom_brisi.addRow(red);

                // The row is written with SIFKOR set to the current user before the row with the
                // same PROMETID and RBR is deleted.
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna); 
                result = insertTab("promets");
                
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
                
                if (result) {
                    // Linked ulaz_kupac rows are removed only for IZ documents, in version S, with
                    // TRIGEMA switched on.
                    if (vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {                        
                        dodajUslov("PROMETID_IZ", prometid);
                        dodajUslov("RBR_IZ", rbrW);
                        deleteTab("ulaz_kupac");
                    }
                }
                
            }

        }
        
        // The leveling header is found by the same store, year (when several years are kept),
        // PRSID and the NI_DOK number. Its items are removed without the stock check.
        if ( Opcije.ni_izlaz && NI_dok != 0) {  // Brisanje stavki pripadajuce nivelacije
            
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            
            SystemOut.println("nivelacije--------5**************" + vrprom);
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                
               dodajUslov("PROMETID", promIdNi);
               CursorTableModel rs1 = readTab("promets");
               int j = 0;
            
            
            boolean resultAt = !rs1.isEmpty();
            
        if (promIdNi != 0 && resultAt) {
            
            for (j = 0; j < rs1.getRowCount(); j++) {
                 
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
            
            // Returns the outcome of the last leveling delete. With no NI header or no NI rows,
            // control falls through and returns the item-loop result.
            return result;
            
        }
        
        }
        
         return result; 
            
        
        
    }

    public void deleteDokPressed(Component control) {
       
        // The record is read again, so deleting is refused when the document number on screen does
        // not exist.
        citanje();
        if(!slogPronadjen){
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
        
    }

    
    /**
     * Column totals are rounded to 2 decimals. Example: SALDO 120, PDV 20, RABAT 10. For store
     * type M or Q, value 100, base 90, to pay 110. For any other type, value 120, base 110, to pay
     * 130.
     */
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDO", "RABAT", "AKC_RABAT","PDV", "MARZA"});
        saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
        saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
        double akcijskiRabat = NumberUtil.round(saldaKolona.get("AKC_RABAT"),2);
        saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
        saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
        
        // The discount button is hidden as soon as any promotional discount is present on the
        // items.
        if(akcijskiRabat != 0.0){
            btnRabat.setVisible(false);
        } else {
            btnRabat.setVisible(true);
        }
        
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
        }

        saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
        zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);
        txtSaldomarza.setBackground(saldomarza < 0.00D ? Color.red : pozadina);
        txtSaldomarza.setText(saldomarza + "");
        txtSaldovrednost.setText(saldovrednost + "");
        txtSaldorabat.setText(saldorabat + "");
        txtSaldopdv.setText(saldopdv + "");
        txtSaldoosnovica.setText(saldoosnovica + "");
        txtZaplacanje.setText(zaplacanje + "");
        // Here the screen shows the base as the amount to pay, and PDV as 0. The zaplacanje field
        // itself keeps the amount that includes PDV.
        if (Opcije.robnomat) {
            txtZaplacanje.setText(saldoosnovica + "");
            saldopdv = 0.00D;
            txtSaldopdv.setText(saldopdv + "");
        }
        
        // Called last, so the parent sees the totals already set.
        super.podesiSaldo();
    }

    public void printPressed(Component aControl, String aName, String aReport) {
                
        // Fields are taken from the screen first, because every branch below uses sklaid, dok,
        // prsid and the other values.
        saEkrana();
       
        if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Zab. prenos MP")) {
            ArrayList params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            // Parameter order must match the four placeholders: SKLAID, VRPROM, DOK, PRSID.
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            
            // A non-empty RAZMENA means the document was already exported, so the user must
            // confirm a repeat.
            if(!rs_provjera.getStringAtCol("RAZMENA").equals("")){
                if(!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?"))
                return;
            }
            
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P'  WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if(result){
                SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
            }else{
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
           
            return;
        }
       
         if (aName.equalsIgnoreCase("Istorija")) {
           application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
           return;
        }
       
        if (aName.equalsIgnoreCase("Analitika komitenta")) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application,godina, sifrak));
            return;
        }
        
        if (aName.equalsIgnoreCase("Kartica")) {
            application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
            return;
        }

        if (aName.equalsIgnoreCase("Zalihe")) {
            application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
            return;
        }
        
        if (aName.equalsIgnoreCase("Artikal za kupca")) {
         application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application,  sifras, godina, sifrak, sifran, vrprom));
            return;
        }
        if (aName.equalsIgnoreCase("Promet kupca")) {
         application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application,  sifras, godina, sifrak, 0, vrprom));
            return;
        }
        
        if (aName.equalsIgnoreCase("Pregled dugovanja")) {         
         application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak,txtSifrakNatpis.getText().trim(),godina, dpo));
            return;
        }
        
        // Needs a partner. The browser opens only for partners of entity SRB with an IDENTBROJ.
        // For any other partner, execution falls through to the checks below.
        if (aName.equalsIgnoreCase("NBS")) {
            if (komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
                return;
            }
            dodajUslov("ID", komtid);
            CursorTableModel rsKomt = readTab("komt");
            String identbroj = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "" ;
            // This local entitet shadows the field, and the field is left unchanged.
            String entitet = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "" ;
            if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB"))  {
                try {
                    // IDENTBROJ is URL-encoded in UTF-8 before it goes into the query string.
                    Desktop.getDesktop().browse(new URI(("http://www.nbs.rs//rir_pn/pn_rir.html.jsp?type=rir_results&amp;lang=SER_CIR&amp;konverzija=no&pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8"))));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return;
            }    
        }
        
        // A document flagged STAMPANO asks for confirmation before it is printed on the POS again.
        if (aReport.equalsIgnoreCase("fiskalni")) { // Stampa dokumenata za POS 
			
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = findCol("promet", "STAMPANO");
            stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;
            
            if(stampano){
               boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ ODŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
                // When the user declines, the form is reset: the record is marked not found,
                // totals are recalculated, the amount to pay is cleared, and focus returns to the
                // document number.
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
       

        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
            
      //---------------------------------------DODJELA NOVIH REDNIH BROJEVA      
            
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            
            ArrayList<Object> paramsUpdate;

            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("promets");
                       
            // Items are numbered 1..n in the order readTab returns them.
            for (int i = 0; i < rs.getRowCount(); i++) {
                paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(prometid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
            }
                      
            //ispravka rednih brojeva PI za povrat PU
            if (vrprom.equalsIgnoreCase("PU")) {
                
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                rs = findCol("promet", "ID");  // ID DOKUMENTA
                boolean result = !rs.isEmpty();
                int prometid1 = result ? rs.getIntAtCol("ID") : 0;
                
                dodajUslov("PROMETID", prometid1);
                
                rs = readTab("promets");
                
                for (int i = 1; i < rs.getRowCount(); i++) {
                    paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }

            }
            // The screen and totals are refreshed after renumbering.
            onShow();
            podesiSaldo();
        }
        
        if (aName.equalsIgnoreCase("Opis")) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }
        
        if (aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid, txtRbr, txtDpo);
            application.showFrame(form);
        }
        
    }
    
    

    public void onClose() {
        
        
        // With option value 401, closing marks the document for exchange ('P') unless it is
        // already 'Z'. Nothing is done when the document row is not found.
        if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ){
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if(!rs_provjera.isEmpty()){
                if(!rs_provjera.getStringAtCol("RAZMENA").equals("Z")){
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
            }
        }
        
        // The timer is stopped only when the fiscal option is on and the document was not printed.
        if(opcKasaFiskal && !stampano){
                timer.stop();  
        }
        // Removes this workstation's kontrola rows for the same store and document type, keeping
        // rows with DOK 0.
        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);        
        dodajUslov("SIFKOR", Procedure.computername);
        // The operator is part of the key, so the condition is DOK not equal to 0.
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");

    }

    protected void pozoviPdv() {
        saEkrana();
        Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application,
        sifras, txtSifrasNatpis.getText().trim(),
        txtSifrasVrsta.getText().trim(), vrprom,
        txtVrpromNatpis.getText().trim(),
        0, " ", " ", dok, rbr, sifran, txtSifranNatpis.getText().trim(), serija, (rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja, 0, 0, izpdv, prometid);
        
        application.showFrame(frame);
    }

    // Skriva polja i labele reda za trupce
    private void trupciRedSetUnvisible() {
        lblKolobroj.setVisible(false);
        lblBrojKomada.setVisible(false);
        lblDuzina.setVisible(false);
        lblPrecnik.setVisible(false);
        lblSirina.setVisible(false);
        lblDebljina.setVisible(false);
        txtKolobroj.setVisible(false);
        txtRedniKoloBroj.setVisible(false);
        txtBrojKomada.setVisible(false);
        txtDuzina.setVisible(false);
        txtPrecnik.setVisible(false);
        txtSirina.setVisible(false);
        txtDebljina.setVisible(false);
    }

    
    
}
